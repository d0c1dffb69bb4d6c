/*
 * Hosts the Cocos2d-x game and bridges it to the Syvinex, SQwan and KTPlay SDKs. Game code posts
 * messages to AppConfig.mainHandler. The handler built in onCreate stores arg1 and arg2 in
 * AppConfig, then switches on what to pay, exit, log in, show more games or initialise the SDK.
 * SDK results go back into the engine through Cocos2dxHelper calls posted with runOnGLThread. The
 * static syvinex field is set only by initSDK, so message 4 has to be handled before messages 0 to
 * 3 are used.
 */
package com.welvotia.sqsy.ahcz.dj;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.ktplay.open.KTAccountManager;
import com.ktplay.open.KTError;
import com.ktplay.open.KTPlay;
import com.ktplay.open.KTRewardItem;
import com.ktplay.open.KTUser;
import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQAppConfig;
import com.sqwan.msdk.api.SQResultListener;
import com.welvotia.analytics.util.AppConfig;
import com.welvotia.analytics.util.FileUtils;
import com.welvotia.popstarsuoerver.market.Good;
import com.welvotia.popstarsuoerver.market.GoodsTable;

import java.io.File;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity {

	private Handler mHandler;

	private int gameId = 1030;

	private String appkey = "YOUR_APP_KEY";

	private String account = "";

	private SQAppConfig config;
	
	/**
	 * Null until initSDK runs, which is why the lifecycle methods below check it.
	 */
	private static Syvinex syvinex;
	
	/**
	 * Taken from msg.obj on a pay request, and placed at the end of the callInfo string built in
	 * payMoney.
	 */
	private String wndName="";

	/**
	 * Copies the engine library out of the assets into the app's private libs directory and loads
	 * it by absolute path.
	 */
	private void loadso() {
		File dir = this.getDir("libs", MODE_PRIVATE);

		File soFile = new File(dir, "libcocos2dcpp.so");

		FileUtils.getInstance().assetToFile(this, "lib/libcocos2dcpp.so",
				soFile);

		try {
			System.load(soFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first so the SDK callbacks below can cast AppConfig.context back to this activity
		// and reach runOnGLThread.
		AppConfig.context = this;

		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				
				// arg1 and arg2 are stored for every message, but only the pay path reads them:
				// goodSrc is echoed to the engine on success, and payIndex picks the good in test
				// pay mode.
				AppConfig.goodSrc = msg.arg1;
				
				Log.v("aktest", "wndName="+wndName);
				
				AppConfig.payIndex = String.valueOf(msg.arg2);
				
				switch (msg.what) {
				case 0:
					wndName = msg.obj.toString();

					payMoney();

					break;
				case 1:
					logout();

					break;
				case 2:
					// Only SDK_DX packages show the Syvinex login first. Either way, loginAccount
					// then reads the user id from syvinex.
					if(AppConfig.packageType == AppConfig.SDK_DX){
						syvinex.login(AppActivity.this, new SyvinexListener() {

							@Override
							public void onSuccess(Bundle data) {
								// 登录成功时被调用
								Toast.makeText(AppActivity.this, "登录成功",
										Toast.LENGTH_SHORT).show();

								loginAccount();
							}

							@Override
							public void onFailure(int code, String msg) {
								// 当用户未登录或登录失败时被调用
							}
						});
					}else{
						loginAccount();
					}


					break;
				case 3:
					moreGame();

					break;
					
				case 4:
					initSDK();
					
					break;
				default:
					break;
				}
				// Returning false lets the Handler go on to its own handleMessage after this
				// callback.
				return false;
			}
		});

		AppConfig.mainHandler = mHandler;

		changeAccount();
	}

	private void initSDK() {
		
		// Views and KTPlay start only after the SDK reports success. On failure a toast shows the
		// code and message, and nothing else is set up.
		syvinex = new Syvinex(this, gameId, new SyvinexListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				
				// 初始化成功
				initViews();
			}
			@Override
			public void onFailure(int code, String msg) {
				// 初始化失败
				Toast.makeText(AppActivity.this, "初始化失败, "+code +" -> " +msg, Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	private void initViews() {
		
		syvinex.isMusicEnable();
		
		syvinex.showBBS(this);
		
		
		
		KTPlay.startWithAppKey(this, "YOUR_KTPLAY_APP_KEY", "YOUR_KTPLAY_APP_SECRET");
		sendReward();
		
	}

	private void changeAccount() {
		SQwanCore.getInstance().setSwitchAccountListener(
				new SQResultListener() {

					@Override
					public void onSuccess(Bundle bundle) {
						// The new user id replaces account, so later pay requests carry it in
						// callInfo.
						account = bundle.getString("userid");

						Toast.makeText(AppActivity.this, "切换账号成功",
								Toast.LENGTH_LONG).show();

						((Cocos2dxActivity) AppConfig.context)
								.runOnGLThread(new Runnable() {

									@Override
									public void run() {
										Cocos2dxHelper.changeAccount(
												"37consolegame", account);

									}
								});

						KTAccountManager.loginWithGameUser(account,
								new KTAccountManager.KTGameUserLoginListener() {
									@Override
									public void onLoginResult(
											boolean isSuccessful,
											String gameUserId, KTUser user,
											KTError error) {
										if (!isSuccessful) {
											Toast.makeText(AppActivity.this,
													"Login Failed",
													Toast.LENGTH_SHORT).show();
										}
									}

								});

					}

					@Override
					public void onFailture(int code, String msg) {
						System.out.println(msg);
						Toast.makeText(AppActivity.this, msg, Toast.LENGTH_LONG).show();
					}
				});
	}
	
	private void loginAccount() {
		
		// The engine is told of the id on the GL thread, and KTPlay is logged in with the same id;
		// its result is ignored.
		account = syvinex.getUserId(AppActivity.this);

		((Cocos2dxActivity) AppConfig.context)
				.runOnGLThread(new Runnable() {

					@Override
					public void run() {
						Cocos2dxHelper.loginEnable("37consolegame", account);

					}
				});
		
		KTAccountManager.loginWithGameUser(account, new KTAccountManager.KTGameUserLoginListener() {
			@Override
			public void onLoginResult(boolean successful,
					String userID, KTUser user, KTError error) {

				}
			});

	}


	
	private void moreGame() {

		syvinex.moreGame(this);

	}
	
	private void payMoney() {

		Good good;
		// Outside test pay mode good "1" is always bought, whatever arg2 said. In test mode
		// payIndex chooses the good, and an index with no entry sends nothing, so no callback
		// reaches the engine.
		if (!AppConfig.testPay) {

			good = GoodsTable.get("1");

		} else {
			good = GoodsTable.get(AppConfig.payIndex);
		}

		if (good != null) {

			// For example, account u1 buying good 1 in an SDK_DX build gives "u1,钻石,001,6,"
			// followed by the window name.
			String callInfo = account + "," + "钻石," + good.payCode + ","
					+ good.value + "," + wndName;
			
			Log.v("aktest", "payMoney");

			syvinex.pay(AppActivity.this, good.payCode, callInfo,
					AppConfig.PAY_TYPE, new SyvinexListener() {

						public void onSuccess(Bundle data) {

							AppActivity.this.runOnGLThread(new Runnable() {

								@Override
								public void run() {

									Cocos2dxHelper.payCallback(
											AppConfig.goodSrc, "37consolegame");

								}
							});
						}

						// On failure the message is shown and the engine closes its pay window
						// instead of receiving payCallback.
						public void onFailure(int code, String msg) {
							
							Toast.makeText(AppActivity.this, msg, Toast.LENGTH_LONG).show();
							
							AppActivity.this.runOnGLThread(new Runnable() {

								@Override
								public void run() {

									Cocos2dxHelper.unshowPayWnd();

								}
							});
							
							
						}
					});

		}

	}

	private void logout() {
		// Only a successful exit closes the activity and kills the process. A failure shows a
		// cancel toast and the game keeps running.
		syvinex.exit(this, new SyvinexListener() {
			@Override
			public void onSuccess(Bundle data) {
				AppActivity.this.finish();
				android.os.Process.killProcess(android.os.Process
						.myPid());
				System.exit(0);
			}

			@Override
			public void onFailure(int code, String msg) {

				Toast.makeText(AppActivity.this, "取消退出",
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	private void sendReward(){
		KTPlay.setOnDispatchRewardsListener(new KTPlay.OnDispatchRewardsListener() {
			
			@Override
			public void onDispatchRewards(ArrayList<KTRewardItem> rewards) {
				// Reset on each dispatch so rewards from an earlier call are not sent again.
				AppConfig.cdkAward = "";
				
				// Builds id,count pairs: rewards (3, 50) and (7, 2) give "3,50,7,2," before
				// trimming. parseInt throws if a type id is not numeric.
				for (KTRewardItem reward : rewards) {
					int cdkId = Integer.parseInt(reward.getTypeId());
					int cdkNum = (int)reward.getValue();
					AppConfig.cdkAward += cdkId +","+cdkNum+",";
				}
				
				
				// 去掉末尾的逗号
				if (AppConfig.cdkAward.length() > 0) {
					// The length check leaves an empty reward list as an empty string, since
					// substring(0, -1) would throw.
					AppConfig.cdkAward = AppConfig.cdkAward.substring(0, AppConfig.cdkAward.length()-1);
				}
				
				Log.v("aktest", "award="+AppConfig.cdkAward);

                ((Cocos2dxActivity) AppConfig.context)
                        .runOnGLThread(new Runnable() {

                            @Override
                            public void run() {
                                Cocos2dxHelper.ktPlayReward(AppConfig.cdkAward);
                            }
                        });
				
			}
		});
	}

	protected void onResume() {
		super.onResume();
		if (syvinex != null) {
			syvinex.onResume();
		}
		
		KTPlay.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		if (syvinex != null) {
			syvinex.onPause();
		}

		KTPlay.onPause(this);
		
	}

	protected void onStop() {
		super.onStop();
		if (syvinex != null) {
			syvinex.onStop();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that come back without an Intent are not forwarded to SQwanCore.
		if (data != null) {
			SQwanCore.getInstance().onActivityResult(requestCode, resultCode,
					data);
		}
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SQwanCore.getInstance().onNewIntent(intent);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		// Asks for RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// TestCpp should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// 监听音量下移键
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Repeat events while the key is held are skipped, so one press lowers the music
			// stream by one step, for example from 5 to 4. Returning true for every volume-down
			// event, release included, stops the system from changing the volume as well.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				// 获取运行时的音频服务（AudioMnager）并减少音量
				AudioManager audioManager = (AudioManager) this
						.getSystemService(AUDIO_SERVICE);
				int currentVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume - 1, AudioManager.FLAG_SHOW_UI);
			}
			return true;
		}
		// 监听音量上移键
		else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			// Mirrors the volume-down case, raising STREAM_MUSIC one step per press.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				// 获取运行时的音频服务（AudioMnager）并增大音量
				AudioManager audioManager = (AudioManager) this
						.getSystemService(AUDIO_SERVICE);
				int currentVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume + 1, AudioManager.FLAG_SHOW_UI);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
}

package com.syvinex.sdk.offlinegame.api.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.syvinex.sdk.offlinegame.GameConfig;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.util.SdkHelper;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Payment backed by the Unicom WO pay loader. Fee points and the hotline come from the JSON held
 * in GameConfig.unicomConfig.
 */
public class UnicomPayment implements Payment
{
	/**
	 * 计费点
	 */
	private static Map<String, String> operatorPoints = new HashMap<String, String>(2);
	
	private SyvinexListener listener;
	private Context context = null;
	private boolean initialized = false;
	private String hotline = "";
	
	/**
	 * Expects "wopay_fee" as "point#operatorPoint" pairs joined by "|", plus "hotline". For example,
	 * "a#1|b#2" maps a to 1 and b to 2. A missing key or a pair without "#" ends in the catch and
	 * reports 200. With no config it returns false and the listener is not called.
	 */
	private boolean initUnicom(Context context)
	{
		SdkHelper.log("开始初始化联通.");
		if (GameConfig.unicomConfig == null || GameConfig.unicomConfig.length() == 0)
		{
			SdkHelper.log("未配置联通参数.");
			return initialized;
		}

		this.context = context;
		JSONObject param = SdkHelper.parseJson(GameConfig.unicomConfig);
		try 
		{
			String payFees = param.getString("wopay_fee");
			hotline = param.getString("hotline");

			if (payFees == null || payFees.length() <= 0)
			{
				throw new RuntimeException("参数有误");
			}

			// The map is cleared before refilling, so a repeated init drops points from an earlier
			// config. It is static, so every instance shares the latest one.
			operatorPoints.clear();
			String[] feeArray = payFees.split("\\|");
			for(String fee : feeArray)
			{
				try
				{
					String[] feeInfos = fee.split("#");
					String point = feeInfos[0];
					String operatorPoint = feeInfos[1];
					
					operatorPoints.put(point, operatorPoint);
				}
				catch(Exception e)
				{
					throw e;
				}
			}

			initialized = true;
			SdkHelper.log(String.format("联通初始化成功, 计费文件类型: %s.", GameConfig.uniFeeFileType));

			if (this.listener != null)
			{
				this.listener.onSuccess(new Bundle());
			}
			return initialized;
		}
		catch(Exception e)
		{
			SdkHelper.log(String.format("联通初始化出错了: %s", e.getMessage()));

			if (this.listener != null)
			{
				this.listener.onFailure(200, "初始化出错");
			}
		}
		return false;
	}
	
	@Override
	public void gamePause(Context context)
	{
		
	}

	@Override
	public boolean init(Context context, SyvinexListener listener)
	{
		this.context = context;
		this.listener = listener;
		
		return initUnicom(context);
	}

	@Override
	public boolean isInit()
	{
		return this.initialized;
	}

	@Override
	public Boolean isMusicEnable()
	{
		return true;
	}

	@Override
	public void login(Context context, final SyvinexListener listener)
	{
		listener.onSuccess(new Bundle());
	}

	@Override
	public void exit(final Context context, final SyvinexListener listener)
	{
		listener.onSuccess(new Bundle());
	}

	@Override
	public void pay(final Context context, String payPoint, final String orderNo, SyvinexListener listener) 
	{
		float fee = GameConfig.getFeeRate(payPoint);
		// Only pay points listed in wopay_fee can be paid. Any other point fails with 202.
		final String operatorPoint = operatorPoints.get(payPoint);
		this.context = context;
		
		if (operatorPoint == null)
		{
			listener.onFailure(202, "暂未开放");
			return;
		}

		SdkHelper.log(String.format("使用WO支付, 计费点 -> %s, 运营商计费点 -> %s, 金额 -> %s", payPoint, operatorPoint, fee));
		
		// The context must be an Activity. The loader call runs on its UI thread.
		((Activity) context).runOnUiThread(new PayOnlineTask(this, orderNo, context, operatorPoint, listener));
	}

	@Override
	public String getUserId(Context context)
	{
		return String.valueOf(SdkHelper.getClientId(context));
	}

	@Override
	public String getFeeTips(String payPoint)
	{
		// Every pay point gets the same hotline. It is empty until init has parsed the config.
		return hotline;
	}

	@Override
	public void onResume()
	{
		// This forwards to the loader only once init or pay has stored a context.
		if (this.context != null)
		{
			Utils.getInstances().onResume(this.context);
		}
	}

	@Override
	public void onPause()
	{
		if (this.context != null)
		{
			Utils.getInstances().onPause(this.context);
		}
	}

	@Override
	public void onStop()
	{
		
	}

	@Override
	public void moreGame(Context context)
	{
	
	}

	/**
	 * payType is ignored: this channel pays through Unicom alone.
	 */
	@Override
	public void pay(Context context, String payPoint, String orderNo,
			int payType, SyvinexListener listener)
	{
		pay(context, payPoint, orderNo, listener);		
	}
}

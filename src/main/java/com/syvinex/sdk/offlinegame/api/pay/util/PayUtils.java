/*
 * Helpers for paying through a separately installed plugin activity and for keeping that plugin
 * current. startPay stores the callback statically, packs the client, game and channel ids and the
 * order details into a Bundle, and starts SQpayPlugin. checkPlugin returns true only when the
 * plugin is installed and no newer bundled copy forces an update. Otherwise it prompts
 * installation of the APK bundled in assets and returns false. The other methods wrap preferences,
 * toasts, asset copying, version lookup and install intents.
 */
package com.syvinex.sdk.offlinegame.api.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.util.SdkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

public class PayUtils {

	/**
	 * Static and overwritten on every startPay call, so only the most recent payment's callback is
	 * held; it is set before the plugin activity starts.
	 */
	public static PayCallback callback = null;
	
	/**
	 * productName, orderNo, extra and payType must be Strings, or the casts throw
	 * ClassCastException; fee may be any object whose string form parses as a float, so a missing
	 * fee ("null") throws NumberFormatException.
	 */
	public static void startPay(Activity activity,Map<String,Object> params,PayCallback cb){
		callback = cb;
		
		Bundle bundle = new Bundle();
		// 客户端唯一标识
		bundle.putInt("ClientId", SdkHelper.getClientId(activity));
		// 游戏ID
		bundle.putInt("GameId", SdkHelper.getGameId(activity));
		// 渠道ID
		bundle.putInt("ChannelId", SdkHelper.getChannelId(activity));
		// 版本号
		bundle.putInt("Version", 24);
		// 商品名称
		bundle.putString("ProductName", (String)params.get("productName"));
		// 订单号
		bundle.putString("OrderNo", (String)params.get("orderNo"));
		// 金额 注：金额以分为单位。
		float fee = Float.parseFloat(String.valueOf(params.get("fee")));
		// Converts to fen, rounded to the nearest: 5.4 held as 5.3999996 still becomes 540.
		bundle.putInt("Fee", Math.round(fee * 100));
		// 自定义字段
		bundle.putString("Extra", (String)params.get("extra"));
		// 支付方式
		bundle.putString("PayType", (String)params.get("payType"));
		
		Intent intent = new Intent();
		intent.setClass(activity, SQpayPlugin.class);
		intent.putExtra("PayInfo", bundle);
		activity.startActivity(intent);
	}
	
	//保存int的 sharedPreferences
	public static void saveInt(Context context,String key,int value) {
		// commit writes synchronously and its boolean result is ignored; getIntPref reads the same
		// private file.
		SharedPreferences prefs = context.getSharedPreferences("sqPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * app_version stores this app's own version code, so the copy-and-compare runs once per app
	 * upgrade. Example: stored 0 and app code 5 stores 5, then a bundled APK at 3 against an
	 * installed plugin at 2 prompts an update and returns false. Later calls at code 5 skip the
	 * block and return true.
	 */
	public static boolean checkPlugin(Context context) {
		if (isPackageInstalled(context,SQpayPlugin.PLUGIN_PACKAGE)) {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)){
				int targetCode = PayUtils.getIntPref(context, "app_version", 0);
				int nowCode = PayUtils.getVersionCode(context, context.getPackageName());
				if (nowCode > targetCode){
					PayUtils.saveInt(context, "app_version", nowCode);
					String path = PayUtils.copyAssetToStorage(context, "37sy_Offline_Pay.apk");
					int nowVerCode = PayUtils.getVersionCode(context, SQpayPlugin.PLUGIN_PACKAGE);
					// If the copy failed, the path is empty and this yields 1, so an update is
					// offered only when the installed plugin reports below 1.
					int apkVerCode = PayUtils.getApkVersionCode(context, path);
					
					if (apkVerCode > nowVerCode){
						PayUtils.showToast(context, "您安装的插件版本较低，需要更新");
						PayUtils.installApk(context, path);
						return false;
					}
				}
			}
			// Also reached when storage is not mounted, so the installed plugin is accepted
			// without a version check.
			return true;
		}else{
			showToast(context, "您没有安装支付插件，需要先安装");
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)){
				// The result is ignored; false is returned whether or not the installer was
				// launched.
				installApkFromAssets(context, "37sy_Offline_Pay.apk");
			}else{
				showToast(context, "没有发现存储设备,或已经连接USB存储模式");
			}
			return false;
		}
	}
	
	/**
	 * 检查包是否已安装
	 * @param packageName 包名
	 * @return 是否已安装
	 */
	public static boolean isPackageInstalled(Context context,String packageName) {
		PackageInfo info = null;
		try { 
			info = context.getPackageManager().getPackageInfo(packageName, 0); 
		}catch(PackageManager.NameNotFoundException e) {}
		
		if (info == null) {
			return false;
		}
		return true;
	}
	
	//获取int的SharedPreferences
	public static int getIntPref(Context context,String key,int defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences("sqPrefs", Context.MODE_PRIVATE);
		return prefs.getInt(key, defaultValue);
	}
	
	//Toast显示信息
	public static void showToast(Context context,String msg){
		Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 安装Assets目录下的Apk文件
	 * @param fileName Assets目录里的文件名
	 * @return 是否安装完成
	 */
	public static boolean installApkFromAssets(Context context,String fileName) {
		try {
	       	//生成一个Intent的Intent对象
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//设置Intent的动作为View
			intent.setAction("android.intent.action.VIEW");
			
			//读取Assets文件夹下的 插件.apk文件
	    	InputStream is = context.getAssets().open(fileName);
	        //生成一个文件名字为 插件.apk的File对象
	        File file = context.getFileStreamPath(fileName);
	        // The asset is written into app-private files under the same name in 1 KB chunks,
	        // replacing any earlier copy.
	        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
	        byte[] buffer = new byte[1024];
	        int len = 0;
	        //读取插件.apk的全部内容
	        while ((len = is.read(buffer)) !=  -1) {
	            fos.write(buffer, 0, len);
	        }
	        
	        //清除缓存
	        fos.flush();
	        //关闭插件.apk和插件.apk文件
	        is.close();
	        fos.close();
	        
	        //首先判断插件.apk文件是否存在 
	        file = context.getFileStreamPath(fileName);
	        
	        // true is returned as soon as the installer is started, without waiting for the
	        // install, and also when the file is absent; only an exception gives false.
	        if (file.exists()) {
		        //设置Intent的数据类型和数据
		        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		        //启动Intent
		        context.startActivity(intent);
	        }
	        
	        return true;
		}catch(Exception ex) {
			return false;
		}
	}
	
	/**
	 * 复制Assets目录下的文件到应用私有存储
	 * @param assetFileName Assets目录里的文件名
	 * @return 复制后的文件目录
	 */
	public static String copyAssetToStorage(Context context,String assetFileName) {
		try {
	    	InputStream is = context.getAssets().open(assetFileName);
	        File file = context.getFileStreamPath(assetFileName);
	        FileOutputStream fos = context.openFileOutput(assetFileName, Context.MODE_WORLD_READABLE);
	        byte[] buffer = new byte[1024];
	        int len = 0;
	        while ((len = is.read(buffer)) !=  -1) {
	            fos.write(buffer, 0, len);
	        }
	        
	        //清除缓存
	        fos.flush();
	        //关闭插件.apk和插件.apk文件
	        is.close();
	        fos.close();
	        
	        //首先判断copy的文件是否存在 
	        file = context.getFileStreamPath(assetFileName);
	        
	        // An empty string, not null, signals failure; getApkVersionCode treats it as version
	        // 1.
	        if (file.exists()) {
	        	return file.getAbsolutePath();
	        }
	        return "";
		}catch(Exception ex) {
			return "";
		}
	}
	
	/**
	 * 获取程序的版本号
	 * @param pkName 包名
	 * @return 版本号
	 */
	public static int getVersionCode(Context context,String pkName) {
		PackageInfo packInfo = null;
		try {
			packInfo = context.getPackageManager().getPackageInfo(pkName,0);
		}catch(PackageManager.NameNotFoundException e) {}
		
		if (packInfo != null) {
			return packInfo.versionCode;
		}
		// Returns the same fallback as getApkVersionCode, so a missing package and an unreadable
		// archive compare as equal.
		return 1;
	}
	
	/**
	 * 获取程序的版本号
	 * @param fullpath apk文件的全路径
	 * @return 版本号
	 */
	public static int getApkVersionCode(Context context,String fullpath) {
		if (fullpath == null || "".equals(fullpath)){
			return 1;
		}
		
		// Reads the archive's manifest without installing it; a null result for an unreadable file
		// gives 1.
		PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(fullpath, PackageManager.GET_ACTIVITIES);
		if (pi != null){
			return pi.versionCode;
		}
		
		return 1;
	}
	
	/**
	 * 安装Apk文件
	 * @param path apk文件的全路径
	 * @return 是否安装完成
	 */
	public static boolean installApk(Context context,String path) {
		try {
	       	//生成一个Intent的Intent对象
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//设置Intent的动作为View
			intent.setAction("android.intent.action.VIEW");
			
	        File file = new File(path);
	        
	        // Only existing paths ending in .apk launch the installer; otherwise true is still
	        // returned, just as after a launch.
	        if (file.exists() && path.endsWith(".apk")) {
		        //设置Intent的数据类型和数据
		        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		        //启动Intent
		        context.startActivity(intent);
	        }
	        
	        return true;
		}catch(Exception ex) {
			return false;
		}	
	}
	
}

/*
 * Application start-up that loads GameConfig and then sets up a billing component for each
 * non-empty carrier config string. A non-empty andGameConfig loads a native library, mmConfig
 * installs a packaged jar through DexHelper, and unicomConfig initializes Utils with a
 * UnicomPayResultListener. Each step catches its own exceptions, so a failing step does not stop
 * the steps after it.
 */
package com.syvinex.sdk.offlinegame;

import android.app.Application;
import android.text.TextUtils;

import com.syvinex.sdk.offlinegame.util.SdkHelper;
import com.secneo.sdkp.DexHelper;
import com.unicom.dcLoader.Utils;

public class SyvinexApplication extends Application {

    @Override
    public void onCreate() {
        // loadConfig has to run before the checks below, because they read the strings it fills.
        super.onCreate();

        // 读取配置
        GameConfig.loadConfig(this);

        // 加载so库
        if (!TextUtils.isEmpty(GameConfig.andGameConfig)) {
            try {
                System.loadLibrary("megjb");
            } catch (Exception e) {
                SdkHelper.log("加载SO库出错了: " + e.getMessage());
                e.printStackTrace();
            }
        }

        // 注册mm计费类
        if (!TextUtils.isEmpty(GameConfig.mmConfig)) {
            try {
                DexHelper.install(SyvinexApplication.this,
                        "mmbilling.3.1.8.jar.protected.jar");
            } catch (Exception e) {
                SdkHelper.log("MM注册组件失败");
                e.printStackTrace();
            }
        }

        // 注册联通游戏计费类
        if (!TextUtils.isEmpty(GameConfig.unicomConfig)) {
            try {
                Utils.getInstances().initSDK(SyvinexApplication.this,
                        new UnicomPayResultListener(SyvinexApplication.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}

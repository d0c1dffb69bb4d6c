package com.syvinex.sdk.offlinegame;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syvinex.sdk.offlinegame.util.SdkHelper;

public class SplashActivity extends Activity {

    /**
     * Called when the activity is first created.
     * 
     * @param savedInstanceState If the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     * recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            SdkHelper.log("splash view id: "
                    + SdkHelper.getResourceId("syvinex_splash", "layout", 
                            getPackageName(), this));
            SdkHelper.log("splash imageview id: "
                    + SdkHelper.getResourceId("syvinex_splash", "id", 
                            getPackageName(), this));
            setContentView(SdkHelper.getResourceId("syvinex_splash", "layout", 
                    getPackageName(), this));
            ImageView splashImageView = findViewById(
                    SdkHelper.getResourceId("syvinex_splash", "id", 
                            getPackageName(), this)
                    );
            SdkHelper.log("splash imageview is null ? "
                    + (splashImageView == null));

            new Handler().post(new SplashAnimationRunner(this, splashImageView));
        } catch (Exception e) {
            SdkHelper.log("SplashActivity error: " + e.getMessage());
            finish();
        }

    }
    
}

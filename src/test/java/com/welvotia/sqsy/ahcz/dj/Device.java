package com.welvotia.sqsy.ahcz.dj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.dj37.Danji37;
import com.dj37.gamecenter.FloatWindowManager;
import com.ktplay.open.KTPlay;
import com.unicom.dcLoader.Utils;
import com.welvotia.analytics.util.AppConfig;

import java.util.function.BooleanSupplier;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * The phone and the game's engine around the app, for the tests: the SIM, the stand-in server,
 * the game's activity and its messages.
 */
public class Device {

    public static final String CHINA_MOBILE = "460001234567890";
    public static final String UNICOM = "460011234567890";
    public static final String TELECOM = "460031234567890";

    public final Application app = RuntimeEnvironment.getApplication();
    public final StubServer server;
    public final ActivityController<AppActivity> controller;
    public final AppActivity game;

    /**
     * The app started again with this SIM (null: none), the server running, the game open; the
     * stand-ins as new, whatever an earlier test left.
     */
    public Device(String imsi) throws Exception {
        Purchase.paid = false;
        GameInterface.paid = false;
        EgamePay.paid = false;
        EgamePay.cancelExit = false;
        Utils.paid = false;
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "smallWindow", null);
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "bigWindow", null);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
        ShadowToast.reset();
        app.onCreate();
        Cocos2dxHelper.calls.clear();
        KTPlay.calls.clear();
        server = new StubServer().start();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();
    }

    /** The game's request, as its native side sends it. */
    public void send(int what, int arg1, int arg2, Object obj) {
        Message.obtain(AppConfig.mainHandler, what, arg1, arg2, obj).sendToTarget();
    }

    /** SDK init (what=4), up to initViews. */
    public void init() {
        send(4, 0, 0, null);
        await(() -> KTPlay.calls.contains("startWithAppKey(YOUR_KTPLAY_APP_KEY)"));
    }

    /** Runs the main thread until done holds, while the network and the engine's thread work. */
    public void await(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Opens the next activity of this type that the app starts, as the phone would. */
    public <T extends Activity> T launch(Class<T> type) {
        Intent[] started = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(type.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    public void stop() {
        Danji37.getInstance().hideGameCenter(game);
        server.stop();
    }

}

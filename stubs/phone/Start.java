package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.ktplay.open.KTPlay;
import com.ktplay.open.KTRewardItem;
import com.sqwan.msdk.SQwanCore;
import com.welvotia.analytics.util.AppConfig;
import com.welvotia.sqsy.ahcz.dj.AppActivity;

import cn.egame.terminal.paysdk.EgamePay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * Stand-in for the phone and the game's engine: runs the app under Robolectric as a phone would.
 * The stand-in server runs, the SIM's IMSI is the setting imsi, the app starts
 * (SyvinexApplication, then AppActivity), and the game's messages go to AppConfig.mainHandler one
 * after the other, with what the phone's user does beside them. It prints what the app does: log
 * lines, toasts, started and finished activities (a finished one is destroyed), windows, and (the
 * stand-ins print them) the calls that reach Cocos2dxHelper and the other SDKs.
 *
 * Arguments: settings as key=value (imsi, plugin=1: the pay plug-in is installed,
 * server.smsIndex, ... see StubServer), then messages: init, login, pay:GOOD:SOURCE, moregame,
 * exit, exit:cancel, rewards:ID:NUM[:ID:NUM...], for the game center gc:open, gc:GROUP (1-4,
 * expand or collapse), gc:close, and from the phone switch:USERID, key:up, key:down, pause,
 * resume, newintent, result:REQUEST:RESULT.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.Sim.class)
public class Start {

    /** The SIM: every TelephonyManager answers the IMSI of the setting imsi. */
    @Implements(TelephonyManager.class)
    public static class Sim extends ShadowTelephonyManager {
        @Implementation
        protected String getSubscriberId() {
            // Answers the imsi setting, or null when it is unset, with no permission check,
            // whereas Android's TelephonyManager throws a SecurityException to an app lacking
            // READ_PHONE_STATE.
            return System.getProperty("imsi");
        }
    }

    public static void main(String[] args) {
        StringBuilder messages = new StringBuilder();
        for (String arg : args) {
            String[] setting = arg.split("=", 2);
            if (setting.length == 2) {
                System.setProperty(setting[0], setting[1]);
            } else {
                messages.append(arg).append(' ');
            }
        }
        System.setProperty("start.messages", messages.toString().trim());
        System.setProperty("robolectric.logging", "stdout");
        Thread processEnded = new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("phone: the process ended");
            }
        });
        Runtime.getRuntime().addShutdownHook(processEnded);
        Result result = JUnitCore.runClasses(Start.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        Runtime.getRuntime().removeShutdownHook(processEnded);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final List<ActivityController<? extends Activity>> activities =
            new ArrayList<ActivityController<? extends Activity>>();
    private String screen = "";
    private int toasts = 0;

    @Test
    public void run() throws Exception {
        new StubServer().start();
        if ("1".equals(System.getProperty("plugin"))) {
            PayPlugin.install(RuntimeEnvironment.getApplication());
        }
        launch(new Intent(RuntimeEnvironment.getApplication(), AppActivity.class));
        settle();
        for (String message : System.getProperty("start.messages").split(" +")) {
            if (message.isEmpty()) {
                continue;
            }
            print("> " + message);
            send(message.split(":"));
            settle();
        }
    }

    private void send(String[] message) {
        ActivityController<? extends Activity> game = activities.get(0);
        switch (message[0]) {
        case "init":
            AppConfig.mainHandler.sendEmptyMessage(4);
            break;
        case "login":
            AppConfig.mainHandler.sendEmptyMessage(2);
            break;
        case "pay":
            Message.obtain(AppConfig.mainHandler, 0, Integer.parseInt(message[2]),
                    Integer.parseInt(message[1]), "shop").sendToTarget();
            break;
        case "moregame":
            AppConfig.mainHandler.sendEmptyMessage(3);
            break;
        case "exit":
            EgamePay.cancelExit = message.length > 1 && "cancel".equals(message[1]);
            AppConfig.mainHandler.sendEmptyMessage(1);
            break;
        case "switch":
            Bundle user = new Bundle();
            user.putString("userid", message[1]);
            SQwanCore.getInstance().switchAccountListener.onSuccess(user);
            break;
        case "key":
            int key = "up".equals(message[1]) ? KeyEvent.KEYCODE_VOLUME_UP
                    : KeyEvent.KEYCODE_VOLUME_DOWN;
            game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            print("music volume " + game.get().getSystemService(AudioManager.class)
                    .getStreamVolume(AudioManager.STREAM_MUSIC));
            break;
        case "pause":
            game.pause().stop();
            break;
        case "resume":
            game.restart().resume();
            break;
        case "newintent":
            game.newIntent(new Intent(Intent.ACTION_MAIN));
            break;
        case "result":
            shadowOf(game.get()).callOnActivityResult(Integer.parseInt(message[1]),
                    Integer.parseInt(message[2]), new Intent("result"));
            break;
        case "rewards":
            ArrayList<KTRewardItem> rewards = new ArrayList<KTRewardItem>();
            for (int i = 1; i + 1 < message.length; i += 2) {
                rewards.add(new KTRewardItem(message[i], Long.parseLong(message[i + 1])));
            }
            KTPlay.rewardsListener.onDispatchRewards(rewards);
            break;
        case "gc":
            String name = "open".equals(message[1]) ? null
                    : "close".equals(message[1]) ? "dj37_gc_close" : "dj37_gc_header" + message[1];
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                View view = name == null ? window : window.findViewById(window.getResources()
                        .getIdentifier(name, "id", window.getContext().getPackageName()));
                if (view != null && view.hasOnClickListeners() && !window.getClass()
                        .getSimpleName().equals("DecorView")) {
                    view.performClick();
                    break;
                }
            }
            break;
        default:
            print("unknown message " + message[0]);
        }
    }

    /** Lets time pass on the main thread for 3 s (0.6 s of real time), printing what happens. */
    private void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            // Main-thread delays pass at once here, unlike on a phone; the GL thread is a real
            // thread, so only the 20 ms sleep gives its tasks time to run before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity()) != null) {
                launch(intent);
            }
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                print("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
            }
            for (ActivityController<? extends Activity> activity
                    : new ArrayList<ActivityController<? extends Activity>>(activities)) {
                if (activity.get().isFinishing()) {
                    activities.remove(activity);
                    print("finished: " + activity.get().getClass().getSimpleName());
                    activity.pause().stop().destroy();
                }
            }
            StringBuilder now = new StringBuilder();
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                now.append(' ').append(window.getClass().getSimpleName());
                if (!window.getClass().getSimpleName().equals("DecorView")) {
                    List<String> texts = new ArrayList<String>();
                    describe(window, texts);
                    now.append(texts.isEmpty() ? "" : texts.toString());
                }
            }
            if (!now.toString().equals(screen)) {
                screen = now.toString();
                print("windows:" + screen);
            }
        }
    }

    /** The texts a window shows. */
    private static void describe(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void launch(Intent intent) throws Exception {
        String target = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        // Intents for other packages or with no component are only printed, not started as a phone
        // would; one for the pay plug-in's package is answered at once by PayPlugin with a
        // cancelled result to the newest activity.
        if (target == null || !RuntimeEnvironment.getApplication().getPackageName()
                .equals(intent.getComponent().getPackageName())) {
            print("started: " + intent);
            if (PayPlugin.PACKAGE.equals(intent.getPackage())) {
                PayPlugin.pay(activities.get(activities.size() - 1).get(), intent);
            }
            return;
        }
        print("started: " + target);
        activities.add(Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class),
                intent).setup());
    }

    private static void print(String line) {
        System.out.println("phone: " + line);
    }

}

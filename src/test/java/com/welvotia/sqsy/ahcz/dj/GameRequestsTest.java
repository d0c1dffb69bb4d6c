package com.welvotia.sqsy.ahcz.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ktplay.open.KTPlay;
import com.ktplay.open.KTRewardItem;
import com.sqwan.msdk.SQwanCore;
import com.unicom.dcLoader.Utils;
import com.welvotia.analytics.util.AppConfig;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The game's requests, the activity's life and the account switch. */
@RunWith(RobolectricTestRunner.class)
public class GameRequestsTest {

    @Test
    public void loginHandsTheUserIdToTheGame() throws Exception {
        Device device = new Device(Device.CHINA_MOBILE);
        device.init();
        device.send(2, 0, 0, null);
        // Waits until the native side is told of the login with platform 37consolegame and user
        // 10001; message 2 is the login request, as Start's login message also sends it.
        device.await(() -> Cocos2dxHelper.calls.contains("loginEnable(37consolegame, 10001)"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        device.stop();

        device = new Device(Device.CHINA_MOBILE);
        device.init();
        // With packageType 0 instead of SDK_DX the login still reaches the game but no toast is
        // shown; the type goes back to SDK_DX before the assertion, so a failed assertion does not
        // leave it changed.
        AppConfig.packageType = 0;
        device.send(2, 0, 0, null);
        device.await(() -> Cocos2dxHelper.calls.contains("loginEnable(37consolegame, 10001)"));
        AppConfig.packageType = AppConfig.SDK_DX;
        assertEquals(0, ShadowToast.shownToastCount());
        device.stop();
    }

    @Test
    public void confirmedExitFinishesAndEndsTheProcess() throws Exception {
        Device device = new Device(Device.CHINA_MOBILE);
        device.init();
        // checkPermission is left empty so that only exit is refused; the default manager's
        // permission checks could otherwise fail the test's own and Robolectric's calls.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception carrying the status, so the test JVM
                // survives and the status can be compared with 0.
                throw new SecurityException("exit " + status);
            }
        });
        String exit = "";
        try {
            device.send(1, 0, 0, null);
            // The condition never holds, so the wait ends only through the SecurityException from
            // the app's exit; had no exit happened, exit would stay empty and the assertion would
            // fail.
            device.await(() -> false);
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Removed in finally so the refusal of exit does not outlive this test, whether or not
            // the exception came.
            System.setSecurityManager(null);
        }
        assertEquals("exit 0", exit);
        // The exit call threw and stopped the app's code, so a finishing activity shows finish()
        // ran before the exit attempt.
        assertTrue(device.game.isFinishing());
        device.stop();
    }

    @Test
    public void cancelledExitToastsAndStays() throws Exception {
        Device device = new Device(Device.TELECOM);
        EgamePay.cancelExit = true;
        device.init();
        device.send(1, 0, 0, null);
        device.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
        assertFalse(device.game.isFinishing());
        device.stop();
    }

    @Test
    public void moreGamesReachTheOperatorSdk() throws Exception {
        Device device = new Device(Device.TELECOM);
        device.init();
        // Cleared so that a moreGame() left in the static list by an earlier test cannot satisfy
        // the wait.
        EgamePay.calls.clear();
        device.send(3, 0, 0, null);
        device.await(() -> EgamePay.calls.contains("moreGame()"));
        device.stop();
    }

    @Test
    public void rewardsBecomeTheAwardString() throws Exception {
        Device device = new Device(Device.CHINA_MOBILE);
        device.init();
        KTPlay.rewardsListener.onDispatchRewards(new ArrayList<KTRewardItem>(Arrays.asList(
                new KTRewardItem("1", 5), new KTRewardItem("2", 10))));
        // Read right after the dispatch, so the listener sets cdkAward before returning: items (1,
        // 5) and (2, 10) give id and value pairs joined by commas, "1,5,2,10"; the call to the
        // native side may come later, hence the wait.
        assertEquals("1,5,2,10", AppConfig.cdkAward);
        device.await(() -> Cocos2dxHelper.calls.contains("ktPlayReward(1,5,2,10)"));
        // An empty reward list gives an empty award string and ktPlayReward with no argument.
        KTPlay.rewardsListener.onDispatchRewards(new ArrayList<KTRewardItem>());
        assertEquals("", AppConfig.cdkAward);
        device.await(() -> Cocos2dxHelper.calls.contains("ktPlayReward()"));
        device.stop();
    }

    @Test
    public void volumeKeysStepTheMusicVolume() throws Exception {
        Device device = new Device(Device.CHINA_MOBILE);
        AudioManager audio = device.game.getSystemService(AudioManager.class);
        // Starting at 5 makes one step up read 6, and one step down read 5 again.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(device.game.dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        device.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The release does not step again: down then up takes the volume from 6 to 5, not 4.
        device.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        device.stop();
    }

    @Test
    public void accountSwitchReachesTheGame() throws Exception {
        Device device = new Device(Device.CHINA_MOBILE);
        // No init here: the switch listener is already set once the Device is built, or the call
        // below would throw a NullPointerException.
        Bundle user = new Bundle();
        user.putString("userid", "20002");
        SQwanCore.getInstance().switchAccountListener.onSuccess(user);
        assertEquals("切换账号成功", ShadowToast.getTextOfLatestToast());
        device.await(() -> Cocos2dxHelper.calls.contains("changeAccount(37consolegame, 20002)"));
        device.stop();
    }

    @Test
    public void lifecycleReachesTheSdks() throws Exception {
        Device device = new Device(Device.UNICOM);
        device.init();
        Utils.calls.clear();
        device.controller.pause().resume();
        // The Unicom loader sees exactly the pause and resume just made, in that order.
        assertEquals(Arrays.asList("onPause()", "onResume()"), Utils.calls);
        // KTPlay.calls is not cleared: the expected list puts the activity's own onResume ahead of
        // startWithAppKey from init, then the pause and resume just made.
        assertEquals(Arrays.asList("onResume()", "startWithAppKey(YOUR_KTPLAY_APP_KEY)",
                "onPause()", "onResume()"),
                KTPlay.calls);
        device.stop();

        device = new Device(Device.TELECOM);
        device.init();
        EgameAgent.calls.clear();
        device.controller.pause().resume();
        assertEquals(Arrays.asList("onPause()", "onResume()"), EgameAgent.calls);

        SQwanCore.getInstance().calls.clear();
        // Two results go in but SQwanCore records one onActivityResult before the new intent, so
        // only one of them is passed on; Activity.RESULT_OK appears as -1.
        device.game.onActivityResult(7, Activity.RESULT_OK, null);
        device.game.onActivityResult(7, Activity.RESULT_OK, new Intent("pay"));
        device.controller.newIntent(new Intent("game"));
        assertEquals(2, SQwanCore.getInstance().calls.size());
        assertTrue(SQwanCore.getInstance().calls.get(0).startsWith("onActivityResult(7, -1, "));
        assertTrue(SQwanCore.getInstance().calls.get(1).startsWith("onNewIntent("));
        device.stop();
    }

}

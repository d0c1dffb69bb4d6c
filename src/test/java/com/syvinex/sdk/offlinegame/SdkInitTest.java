/*
 * Tests SDK start-up. Device.init sends message 4 and waits for KTPlay to start. The server's init
 * answer is then read back through SdkHelper and through the Syvinex instance kept in a static
 * field of AppActivity. Other tests cover the splash fade, start without a SIM, an operator SDK
 * that fails to start, and an unreachable server. The last test writes binary replies with
 * DataOutputStream (a writeUTF type, then the fields) and checks what ResponseParser reads from
 * each.
 */
package com.syvinex.sdk.offlinegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.syvinex.sdk.offlinegame.model.ClientConfig;
import com.syvinex.sdk.offlinegame.model.ParsedResponse;
import com.syvinex.sdk.offlinegame.model.PayResponse;
import com.syvinex.sdk.offlinegame.util.ResponseParser;
import com.syvinex.sdk.offlinegame.util.SdkHelper;
import com.welvotia.sqsy.ahcz.dj.AppActivity;
import com.welvotia.sqsy.ahcz.dj.Device;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** SDK start-up from the game's message, the server exchange, the splash. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    private static Syvinex syvinex() {
        // The field is read by reflection, so a rename in AppActivity breaks every test that uses
        // it.
        return ReflectionHelpers.getStaticField(AppActivity.class, "syvinex");
    }

    @Test
    public void initStoresTheServersAnswerForEachOperator() throws Exception {
        // hotlines is indexed in step with sims: each operator's fee tips for pay point 001 is its
        // own number.
        String[] hotlines = {"400-000-0001", "400-000-0002", "400-000-0003"};
        String[] sims = {Device.CHINA_MOBILE, Device.UNICOM, Device.TELECOM};
        for (int i = 0; i < sims.length; i++) {
            Device device = new Device(sims[i]);
            // Set before init, since the init answer carries these values.
            device.server.channel = 205;
            device.server.shieldPaymentType = "14#19";
            device.init();
            assertEquals(SplashActivity.class.getName(),
                    shadowOf(device.app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(1, SdkHelper.getClientId(device.app));
            assertEquals(10001, SdkHelper.getUserId(device.app));
            assertEquals(205, SdkHelper.getChannelId(device.app).intValue());
            // "14#19" is split on '#' into the list [14, 19].
            assertEquals(Arrays.asList(14, 19), GameConfig.shieldList);
            // The stored int user id 10001 reaches the game as the string "10001".
            assertEquals("10001", syvinex().getUserId(device.game));
            assertTrue(syvinex().showBBS(device.game));
            assertTrue(syvinex().isMusicEnable());
            assertEquals(hotlines[i], syvinex().getFeeTips("001"));
            device.stop();
        }
    }

    @Test
    public void splashFadesInAndCloses() throws Exception {
        Device device = new Device(Device.CHINA_MOBILE);
        device.init();
        // The choreographer is paused so the animation can be inspected before it runs. After it
        // resumes, three seconds of looper time finish the splash.
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = device.launch(SplashActivity.class);
        ImageView image = splash.findViewById(SdkHelper.getResourceId("syvinex_splash", "id",
                splash.getPackageName(), splash));
        assertTrue(image.getAnimation() instanceof AlphaAnimation);
        assertEquals(3000, image.getAnimation().getDuration());
        assertFalse(splash.isFinishing());
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        device.stop();
    }

    @Test
    public void initWithoutSimWarnsAndGoesOn() throws Exception {
        Device device = new Device(null);
        // The toast is shown during construction, from app.onCreate, before any init. Init still
        // goes on and stores the user id.
        assertEquals("sim卡状态有误, 请检测sim卡!", ShadowToast.getTextOfLatestToast());
        device.init();
        assertEquals(10001, SdkHelper.getUserId(device.app));
        device.stop();
    }

    @Test
    public void failedOperatorInitToastsTheGame() throws Exception {
        Device device = new Device(Device.UNICOM);
        // Message 4 is sent directly rather than through init, because this test waits for the
        // failure toast and not for KTPlay. The toast joins code 200 and the message.
        GameConfig.unicomConfig = "{}";
        device.send(4, 0, 0, null);
        device.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("初始化失败, 200 -> 运营商支付SDK初始化失败", ShadowToast.getTextOfLatestToast());
        device.stop();
    }

    @Test
    public void serverOutOfReachStillEndsInInitViewsWithNothingStored() throws Exception {
        Device device = new Device(Device.CHINA_MOBILE);
        device.server.stop();
        // init still returns, since it only waits for KTPlay. Client id and user id stay 0 and BBS
        // is off.
        device.init();
        assertEquals(0, SdkHelper.getClientId(device.app));
        assertEquals(0, SdkHelper.getUserId(device.app));
        assertFalse(syvinex().showBBS(device.game));
        device.stop();
    }

    @Test
    public void parsesEachReplyTypeAndRefusesABrokenOne() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(Syvinex.MSG_TYPE_INIT);
        // The five ints are read in order: client id 7, uid 10002, channel 300, show game center
        // 1, show BBS 0. The shield string follows as writeUTF.
        for (int value : new int[] {7, 10002, 300, 1, 0}) {
            out.writeInt(value);
        }
        out.writeUTF("3#14");
        ClientConfig config = (ClientConfig) ResponseParser.parse(bytes.toByteArray())
                .getContent();
        assertEquals(7, config.getClientId());
        assertEquals(10002, config.getSdkUid());
        assertEquals(300, config.getChannelId());
        assertEquals(1, config.getShowGameCenter());
        assertEquals(0, config.getShowBBS());
        assertEquals("3#14", config.getShieldPaymentType());

        bytes.reset();
        out.writeUTF(Syvinex.MSG_TYPE_PAY);
        // As the assertions below show, these bytes read as status 0, smsIndex 19 and order number
        // "427".
        out.write(new byte[] {0, 19, 0, 3, '4', '2', '7'});
        PayResponse pay = (PayResponse) ResponseParser.parse(bytes.toByteArray()).getContent();
        assertEquals(0, pay.getStatus());
        assertEquals(19, pay.getSmsIndex());
        assertEquals("427", new String(pay.getOrderNo(), "US-ASCII"));

        bytes.reset();
        out.writeUTF(Syvinex.MSG_TYPE_PAY_RESULT);
        // A pay-result reply carries a single byte after its type, and that byte is the content.
        out.writeByte(1);
        ParsedResponse ack = ResponseParser.parse(bytes.toByteArray());
        assertEquals((byte) 1, ack.getContent());

        // The pay-result reply cut to 5 bytes, and a complete type "xyz" that matches no message
        // type, must each throw IOException.
        byte[] broken = Arrays.copyOf(bytes.toByteArray(), 5);
        for (byte[] reply : new byte[][] {broken, {0, 3, 'x', 'y', 'z'}}) {
            try {
                ResponseParser.parse(reply);
                fail();
            } catch (IOException expected) {
            }
        }
    }

}

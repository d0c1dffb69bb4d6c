/*
 * Tests what the app's start does for each SIM, and the parsing rules of GameConfig. Building a
 * Device restarts the app with the given IMSI, after which GameConfig's static fields are checked.
 * The private parsers are called by reflection, with a null receiver since they are static.
 */
package com.syvinex.sdk.offlinegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.secneo.sdkp.DexHelper;
import com.unicom.dcLoader.Utils;
import com.welvotia.analytics.util.AppConfig;
import com.welvotia.sqsy.ahcz.dj.Device;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start, with the SIM of each operator, and the rules of GameConfig. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithTheSimOfEachOperator() throws Exception {
        Device device = new Device(Device.CHINA_MOBILE);
        assertEquals(1, GameConfig.operatorType);
        assertTrue(GameConfig.mmConfig.contains("YOUR_MM_APP_ID"));
        assertTrue(GameConfig.telecomConfig.contains("telepay_fee"));
        assertEquals(1, GameConfig.showSplash);
        assertEquals(1, GameConfig.pluginPayFlag);
        assertEquals("狼人的祝福", GameConfig.getFeePoint("001"));
        // The China Mobile start records this protected jar as installed by DexHelper, and
        // AppConfig.context is the game activity itself.
        assertTrue(DexHelper.installed.contains("mmbilling.3.1.8.jar.protected.jar"));
        assertSame(device.game, AppConfig.context);
        assertTrue(device.game.findViewById(android.R.id.content) != null);
        // The first child of the game's content view is the Cocos2dx GL surface.
        assertTrue(((android.view.ViewGroup) device.game.findViewById(android.R.id.content))
                .getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        device.stop();

        // Utils.calls is cleared first, so initSDK() must come from the Unicom start. Each Device
        // is stopped at once because only its start matters.
        Utils.calls.clear();
        new Device(Device.UNICOM).stop();
        assertEquals(2, GameConfig.operatorType);
        assertTrue(Utils.calls.contains("initSDK()"));

        new Device(Device.TELECOM).stop();
        assertEquals(3, GameConfig.operatorType);
    }

    @Test
    public void operatorTypeFollowsTheImsi() throws Exception {
        Map<String, Integer> types = new HashMap<String, Integer>();
        // The two digits after 460 decide the type: 00, 02 and 07 give 1, 01 gives 2, 03 gives 3,
        // and 99 gives 0.
        types.put("460001234567890", 1);
        types.put("460021234567890", 1);
        types.put("460071234567890", 1);
        types.put("460011234567890", 2);
        types.put("460031234567890", 3);
        types.put("460991234567890", 0);
        for (Map.Entry<String, Integer> type : types.entrySet()) {
            new Device(type.getKey()).stop();
            // The IMSI is the assertion message, so a failure names it.
            assertEquals(type.getKey(), type.getValue().intValue(),
                    GameConfig.getOperatorType(RuntimeEnvironment.getApplication()));
        }
        // None of these full-length IMSIs, the unknown 99 included, shows the SIM toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // An IMSI as short as "4600" gives type 0 and the SIM toast.
        new Device("4600").stop();
        assertEquals(0, GameConfig.operatorType);
        assertEquals("sim卡状态有误, 请检测sim卡!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parsesFeePointsAndFeeRates() throws Exception {
        Method feeRates = GameConfig.class.getDeclaredMethod("parseFeeRates", String.class);
        feeRates.setAccessible(true);
        // Entries are split on '|' and code from rate on '#'. "003" has no rate and "004#x" has no
        // number, so neither is stored, and the size is 2. getFeeRate returns 0 for a code that is
        // absent.
        feeRates.invoke(null, "001#6|002#30.5|003|004#x");
        assertEquals(6f, GameConfig.getFeeRate("001"), 0f);
        assertEquals(30.5f, GameConfig.getFeeRate("002"), 0f);
        assertEquals(0f, GameConfig.getFeeRate("003"), 0f);
        assertEquals(2, GameConfig.feeRates.size());
        // An empty string adds nothing and leaves the existing entries in place.
        feeRates.invoke(null, "");
        assertEquals(2, GameConfig.feeRates.size());

        Method feePoints = GameConfig.class.getDeclaredMethod("parseFeePoints", String.class);
        feePoints.setAccessible(true);
        // "002" without a name gives an empty name.
        feePoints.invoke(null, "001#钻石|002");
        assertEquals("钻石", GameConfig.getFeePoint("001"));
        assertEquals("", GameConfig.getFeePoint("002"));
        // feeRates is static and also filled by PayTest, so it is emptied for the next test.
        GameConfig.feeRates.clear();
    }

}

/*
 * Tests the pay flow end to end. payFor sets which channel the server picks, runs init and sends
 * the game's pay message (what 0, arg1 3, arg2 2, obj "shop"). assertEnds polls until
 * Cocos2dxHelper records the expected callback and the server has a pay report, checks the first
 * report, then stops the device. The Device constructor resets each SDK's paid flag, so a test
 * that wants a success sets its flag after construction. GameConfig.feeRates is static and is
 * cleared by hand.
 */
package com.syvinex.sdk.offlinegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.pay.util.SQpayPlugin;
import com.welvotia.sqsy.ahcz.dj.Device;

import cn.egame.terminal.paysdk.EgamePay;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The game pays for a good through each channel, and back. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * These are call strings recorded in Cocos2dxHelper.calls, and assertEnds waits for one of
     * them.
     */
    private static final String PAID = "payCallback(3, 37consolegame)";
    private static final String UNPAID = "unshowPayWnd()";

    /** Init, then the game asks to pay for good 2 from source 3. */
    private static Device payFor(Device device, int smsIndex) {
        // The server's smsIndex chooses the channel on China Mobile: 1, 14 and 19 give payType 1,
        // 14 and 19 in the report. Unicom and Telecom report payType 2 and 3 for smsIndex 1.
        device.server.smsIndex = smsIndex;
        device.init();
        device.send(0, 3, 2, "shop");
        return device;
    }

    private static void assertEnds(Device device, String call, String report) {
        // The callback and the report come back in either order, so both conditions are polled
        // together.
        device.await(() -> Cocos2dxHelper.calls.contains(call) && !device.server.payReports.isEmpty());
        // The report is also the failure message, so a mismatch shows its actual text.
        assertTrue(device.server.payReports.get(0), device.server.payReports.get(0).contains(report));
        device.stop();
    }

    @Test
    public void paysThroughEachChannelAndEndsUnpaid() throws Exception {
        // Each row is a SIM, an smsIndex and the expected report. With every paid flag false, each
        // channel ends unpaid with its own code and a toast starting with the pay-failed text.
        Object[][] channels = {
                {Device.CHINA_MOBILE, 1, "payType 1, status 1, order 103000000001, extra , code 401"},
                {Device.CHINA_MOBILE, 14, "payType 14, status 1, order 103000000001, extra , code 2"},
                {Device.UNICOM, 1, "payType 2, status 1, order 103000000001, extra , code 1"},
                {Device.TELECOM, 1, "payType 3, status 1, order 103000000001, extra , code -1"}};
        for (Object[] channel : channels) {
            Device device = payFor(new Device((String) channel[0]), (Integer) channel[1]);
            assertEnds(device, UNPAID, (String) channel[2]);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        }

        Device device = payFor(new Device(Device.CHINA_MOBILE), 19);
        // No plug-in package is installed, so the plug-in activity fails. Its message becomes both
        // the report's code and the toast.
        device.launch(SQpayPlugin.class);
        assertEnds(device, UNPAID, "payType 19, status 1, order 103000000001, extra , code 支付插件不可用");
        assertEquals("支付插件不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidOrderReachesTheGame() throws Exception {
        Device device = new Device(Device.TELECOM);
        // Set after the Device constructor, which resets EgamePay.paid to false.
        EgamePay.paid = true;
        assertEnds(payFor(device, 1), PAID, "payType 3, status 2");
    }

    @Test
    public void pluginGetsThePayInfoAndAnswers() throws Exception {
        // With rate 4.2 for pay point 002, the server request below carries fee 420, while the
        // plug-in's bundle gets Fee 378.
        GameConfig.feeRates.put("002", 4.2f);
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.sy37.gamebox.pay";
        Device device = new Device(Device.CHINA_MOBILE);
        // Installing the plug-in package lets SQpayPlugin start it for a result instead of
        // failing.
        shadowOf(device.app.getPackageManager()).installPackage(plugin);
        payFor(device, 19);
        SQpayPlugin activity = device.launch(SQpayPlugin.class);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.sy37.gamebox.pay", request.getPackage());
        Bundle info = request.getBundleExtra("PayInfo");
        assertTrue(device.server.payRequests.get(0).contains("fee 420,"));
        assertEquals(378, info.getInt("Fee"));
        assertEquals("男爵的遗产", info.getString("ProductName"));
        assertEquals("103000000001", info.getString("OrderNo"));
        assertEquals("all", info.getString("PayType"));
        assertEquals(1, info.getInt("ClientId"));
        assertEquals(1030, info.getInt("GameId"));

        // The phone turns while the plug-in shows: the screen made again asks for no second pay.
        shadowOf(device.app).clearNextStartedActivities();
        // Building the activity again with the same intent and a non-null saved Bundle acts like a
        // rotation. The started activities were cleared first, so any new start would be seen.
        SQpayPlugin again = Robolectric.buildActivity(SQpayPlugin.class, activity.getIntent())
                .setup(new Bundle()).get();
        assertNull(shadowOf(again).getNextStartedActivityForResult());

        // A RESULT_OK answer finishes the activity and reports the order paid on payType 19.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEnds(device, PAID, "payType 19, status 2");
        GameConfig.feeRates.clear();
    }

    @Test
    public void serverStatusDecidesBeforeAnyChannel() throws Exception {
        Device device = new Device(Device.TELECOM);
        device.init();
        // payStatus is set after init because only the pay answer reads it. Status 1 pays at once
        // with no channel, and status 2 refuses.
        device.server.payStatus = 1;
        device.send(0, 3, 2, "shop");
        device.await(() -> Cocos2dxHelper.calls.contains(PAID));

        device.server.payStatus = 2;
        device.send(0, 3, 2, "shop");
        device.await(() -> Cocos2dxHelper.calls.contains(UNPAID));
        assertEquals("用户受限", ShadowToast.getTextOfLatestToast());
        // A refusal from the server sends no pay report.
        assertTrue(device.server.payReports.isEmpty());

        device.server.stop();
        device.send(0, 3, 2, "shop");
        // The count is 2 because the refusal's toast came first. The network-error toast is the
        // second one.
        device.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("网络异常, 请稍候重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadyOperatorSdkLeavesThePayToTheOther() throws Exception {
        Device device = new Device(Device.CHINA_MOBILE);
        // With the AndGame config emptied before start, smsIndex 14 still ends as payType 1.
        // Emptying mmConfig makes the pay end as payType 14.
        GameConfig.andGameConfig = "";
        device.server.smsIndex = 14;
        device.init();
        device.send(0, 3, 2, "shop");
        assertEnds(device, UNPAID, "payType 1, status 1");

        device = new Device(Device.CHINA_MOBILE);
        GameConfig.mmConfig = "";
        device.init();
        device.send(0, 3, 2, "shop");
        assertEnds(device, UNPAID, "payType 14, status 1");
    }

}

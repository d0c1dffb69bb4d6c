/*
 * Tests the rules inside the pay classes on a China Mobile device. Answers records each listener
 * callback as a string, so a whole sequence of outcomes is compared as one list. The tests cover
 * MobilePayment's init results, each channel's refusal of an unknown pay point, and how MM billing
 * codes become handler messages. They also cover how PayResultHandler turns a bill into an answer
 * plus a server report, and PayUtils.checkPlugin with and without the plug-in package.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.pay.util.PayUtils;
import com.welvotia.sqsy.ahcz.dj.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the payments rest on. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

    /** Keeps what a payment answered: "ok", or the failure's code and message. */
    static class Answers implements SyvinexListener {
        /**
         * Holds "ok" or "code message". Comparing the list's toString checks count and order
         * together.
         */
        final List<String> answers = new ArrayList<String>();

        @Override
        public void onSuccess(Bundle data) {
            answers.add("ok");
        }

        @Override
        public void onFailure(int code, String msg) {
            answers.add(code + " " + msg);
        }
    }

    private Device device;
    /**
     * JUnit builds a new test instance for each test, so the list starts empty every time.
     */
    private final Answers answers = new Answers();

    @Before
    public void start() throws Exception {
        device = new Device(Device.CHINA_MOBILE);
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void initResultFailsOnlyWhileNoSdkIsReady() {
        MobilePayment payment = new MobilePayment();
        payment.init(device.game, answers);
        // Cleared so that only the onInitResult answers below are checked.
        answers.answers.clear();
        // Each call gives one answer in order: the three false results each fail with code 200,
        // and the two true results each give ok. Source 1 sets mmReady and source 2 sets
        // operatorReady.
        payment.onInitResult(14, false);
        payment.onInitResult(1, true);
        assertTrue(payment.mmReady);
        payment.onInitResult(1, false);
        payment.onInitResult(2, true);
        assertTrue(payment.operatorReady);
        payment.onInitResult(2, false);
        assertEquals("[200 运营商支付SDK初始化失败, ok, 200 运营商支付SDK初始化失败, ok, "
                + "200 运营商支付SDK初始化失败]", answers.answers.toString());
    }

    @Test
    public void unknownPayPointIsRefusedByEachChannel() {
        Payment[] payments = {new MmPayment(), new AndGamePayment(), new UnicomPayment()};
        for (Payment payment : payments) {
            // The init listener is null. The unknown pay point 009 gets 205 from the first two
            // channels, with different messages, and 202 from Unicom.
            payment.init(device.game, null);
            payment.pay(device.game, "009", "1", answers);
        }
        assertEquals("[205 暂未开放, 205 没有对应计费点, 202 暂未开放]",
                answers.answers.toString());
    }

    @Test
    public void mmBillingCodesMakeTheStatus() {
        List<Message> messages = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles msg after handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        MmPurchaseListener listener = new MmPurchaseListener(device.game, handler);
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("TradeID", "t1");
        // Billing codes 1030000, 1020000 and 1090003 give SUCCESS and 401 gives FAIL, all with
        // what 10001. The query codes give what 10002 with an empty tradeId.
        for (String code : new String[] {"1030000", "1020000", "1090003", "401"}) {
            listener.onBillingFinish(code, result);
        }
        listener.onQueryFinish("1050000", result);
        listener.onQueryFinish("401", result);
        // The listener posts to the main looper, so idling delivers the messages.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> statuses = new ArrayList<String>();
        for (Message message : messages) {
            statuses.add(message.what + " " + ((JSONObject) message.obj).optString("status")
                    + " " + ((JSONObject) message.obj).optString("tradeId"));
        }
        assertEquals("[10001 SUCCESS t1, 10001 SUCCESS t1, 10001 SUCCESS t1, 10001 FAIL t1, "
                + "10002 SUCCESS , 10002 FAIL ]", statuses.toString());
    }

    @Test
    public void mmBillWithoutTradeIdIsAFailure() throws Exception {
        MmPayment owner = new MmPayment();
        // The fields are set directly, without init, because only the result handling is tested.
        owner.listener = answers;
        owner.context = device.game;
        owner.orderNo = "42";
        PayResultHandler handler = new PayResultHandler(owner);
        String[] bills = {
                "{status: 'SUCCESS', code: '1030000', payCode: 'MM001'}",
                "{status: 'SUCCESS', code: '1030000', payCode: 'MM001', tradeId: 't1'}",
                "{status: 'SUCCESS', code: '1030000'}"};
        for (String bill : bills) {
            // handleMessage is called directly, so the answers come back in order. No tradeId
            // gives 205, a tradeId gives ok, and no payCode and no tradeId gives 203.
            handler.handleMessage(handler.obtainMessage(10001, new JSONObject(bill)));
        }
        assertEquals("[205 支付失败, ok, 203 支付失败]", answers.answers.toString());
        // Reports go over the network and can arrive in any order, so all three are awaited and
        // then matched by contains.
        device.await(() -> device.server.payReports.size() == 3);
        String reports = device.server.payReports.toString();
        assertTrue(reports, reports.contains("payType 1, status 1, order 42, extra , code 1030000")
                && reports.contains("payType 1, status 2, order 42, extra , code 1030000")
                && reports.contains("payType 1, status 1, order 42, extra , code 3701"));
    }

    @Test
    public void checkPluginInstallsAMissingPlugin() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted and no plug-in package installed, checkPlugin returns false and
        // shows exactly one toast.
        assertFalse(PayUtils.checkPlugin(device.game));
        assertEquals("您没有安装支付插件，需要先安装", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.sy37.gamebox.pay";
        plugin.versionCode = 1;
        shadowOf(device.app.getPackageManager()).installPackage(plugin);
        // Once the package is installed with versionCode 1, checkPlugin returns true.
        assertTrue(PayUtils.checkPlugin(device.game));
    }

}

package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the MM billing SDK. Init answers onInitFinish; an order answers onBillingFinish
 * with a failure code, unless a test sets paid.
 */
public class Purchase {

    public static final String INIT_FINISHED = "100";
    public static final String BILLING_PAID = "1030000";
    public static final String BILLING_FAILED = "401";

    public static boolean paid = false;

    private static final Purchase instance = new Purchase();
    private static int trades = 0;

    public static Purchase getInstance() {
        return instance;
    }

    public static String getReason(String code) {
        return "code " + code;
    }

    public void setAppInfo(String appId, String appKey, int skin) {
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish(INIT_FINISHED);
    }

    /**
     * Answers on the calling thread before returning and shows no order screen, unlike the MM SDK;
     * each paid order gets the next TradeID, trade1, trade2, for the whole run.
     */
    public void order(Context context, String payCode, int quantity, String orderNo,
            boolean needInput, OnPurchaseListener listener) {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("Paycode", payCode);
        result.put("OrderId", orderNo);
        if (paid) {
            result.put("TradeID", "trade" + (++trades));
            listener.onBillingFinish(BILLING_PAID, result);
        } else {
            listener.onBillingFinish(BILLING_FAILED, result);
        }
    }

}

/*
 * Declares callbacks for init, query, billing, unsubscribe, apply and download.
 */
package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the MM billing SDK's listener.
 */
public interface OnPurchaseListener {

    void onAfterApply();

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();

    void onBillingFinish(String code, HashMap result);

    void onInitFinish(String code);

    void onQueryFinish(String code, HashMap result);

    void onUnsubscribeFinish(String code);

}

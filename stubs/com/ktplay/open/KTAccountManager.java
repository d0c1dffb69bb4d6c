package com.ktplay.open;

/**
 * Stand-in for KTPlay's accounts: a game user's login answers with a KTPlay user of that id.
 */
public class KTAccountManager {

    public interface KTGameUserLoginListener {
        void onLoginResult(boolean isSuccessful, String gameUserId, KTUser user, KTError error);
    }

    public static void loginWithGameUser(String gameUserId, KTGameUserLoginListener listener) {
        listener.onLoginResult(true, gameUserId, new KTUser(gameUserId), null);
    }

}

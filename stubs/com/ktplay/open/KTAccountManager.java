package com.ktplay.open;

/**
 * Stand-in for KTPlay's accounts: a game user's login is printed and answers with a KTPlay
 * user of that id.
 */
public class KTAccountManager {

    public interface KTGameUserLoginListener {
        void onLoginResult(boolean isSuccessful, String gameUserId, KTUser user, KTError error);
    }

    public static void loginWithGameUser(String gameUserId, KTGameUserLoginListener listener) {
        System.out.println("KTAccountManager.loginWithGameUser(" + gameUserId + ")");
        listener.onLoginResult(true, gameUserId, new KTUser(gameUserId), null);
    }

}

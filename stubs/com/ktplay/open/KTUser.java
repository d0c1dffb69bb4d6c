package com.ktplay.open;

/**
 * Stand-in for a KTPlay user.
 */
public class KTUser {

    public final String userId;

    public KTUser(String userId) {
        this.userId = userId;
    }

}

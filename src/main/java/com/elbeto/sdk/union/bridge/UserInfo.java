/*
 * Immutable pair of the user id and token from the verify reply, passed to the login listener.
 */
package com.elbeto.sdk.union.bridge;

public class UserInfo {

    private final String mUserId;
    private final String mToken;

    public UserInfo(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }
}

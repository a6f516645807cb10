/*
 * Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId. Tokens are issued by Google's
 * servers, which nothing here reaches, so no token is issued: getToken() answers null, as the
 * real one does before a token exists.
 */
package com.google.firebase.iid;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}

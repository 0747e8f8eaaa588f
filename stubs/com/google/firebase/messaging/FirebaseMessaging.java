// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the device's registration token.
// There is no messaging server here, so the token is made on this device and answered
// synchronously; it stays the same until it is deleted.
package com.google.firebase.messaging;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    public synchronized void deleteToken() {
        token = null;
    }
}

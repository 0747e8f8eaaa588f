// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the service the platform hands
// push messages and new registration tokens to. Here nothing delivers them; a test or a run calls
// onMessageReceived / onNewToken itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Creates and looks up the app's notification channels on API 26 and later, where supportsChannels
 * is true; on older versions the other methods do nothing or return null. The alert channel takes
 * its lights, vibration and sound from AlertPreferences, while the push channel only gets a name
 * and description. getAlertChannel creates the alert channel before reading it back, and
 * openChannelSettings opens the system page for that same id. For this to work, the
 * "bpressolite_alert" literal must stay identical in all three places.
 */
package com.braneren.bloodpressure.managers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.AlertPreferences;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class NotificationChannelManager
{
    public static boolean supportsChannels()
    {
        return( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O );
    }

    public static void createAlertChannel( Context context, NotificationManager manager )
    {
        if( supportsChannels() && manager != null )
        {
            String channelId = "bpressolite_alert";
            String name = context.getString( R.string.alert_channel_name );
            String description = context.getString( R.string.alert_channel_description );
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel( channelId, name, importance );
            channel.setDescription( description );
            // High importance, with green lights switched on or off by the preference.
            channel.enableLights( AlertPreferences.areLightsEnabled() );
            channel.setLightColor( Color.GREEN );
            channel.enableVibration( AlertPreferences.isVibrationEnabled() );

            // There are three cases. If the ringtone is enabled and the path is non-empty, the
            // channel uses that sound. If it is enabled but the path is empty, the channel's
            // default sound is left untouched. If it is disabled, the sound is removed entirely.
            boolean hasRingtone = AlertPreferences.isRingtoneEnabled();
            if( hasRingtone )
            {
                String ringtonePath = AlertPreferences.getRingtonePath();
                Uri ringtoneUri = !Toolkit.isEmpty( ringtonePath ) ? Uri.parse( ringtonePath ) : null;
                if( ringtoneUri != null )
                {
                    // The audio attributes are passed as null.
                    channel.setSound( ringtoneUri, null );
                }
            }
            else
            {
                channel.setSound( null, null );
            }

            // Once a channel exists, Android keeps its sound, lights and vibration, so calling
            // this again after a preference change does not change those settings on the existing
            // channel.
            manager.createNotificationChannel( channel );
        }
    }

    public static void createPushChannel( Context context, NotificationManager manager )
    {
        if( supportsChannels() && manager != null )
        {
            String channelId = "bpressolite_push";
            String name = context.getString( R.string.push_channel_name );
            String description = context.getString( R.string.push_channel_description );
            // Default importance, with no custom sound, light or vibration settings.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel( channelId, name, importance );
            channel.setDescription( description );

            manager.createNotificationChannel( channel );
        }
    }

    public static void openChannelSettings( Context context )
    {
        if( context != null && supportsChannels() )
        {
            Intent intent = new Intent( Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS );
            intent.putExtra( Settings.EXTRA_APP_PACKAGE, context.getPackageName() );
            // This id must match the one used in createAlertChannel so that the settings page
            // opens on the alert channel.
            intent.putExtra( Settings.EXTRA_CHANNEL_ID, "bpressolite_alert" );
            context.startActivity( intent );
        }
    }

    public static NotificationChannel getAlertChannel( Context context )
    {
        NotificationChannel channel = null;

        if( context != null && supportsChannels() )
        {
            NotificationManager notificationManager;
            notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
            if( notificationManager != null )
            {
                // Creating the channel first makes sure it exists before getNotificationChannel
                // reads it. Null is still returned when channels are unsupported or the
                // notification service is unavailable.
                createAlertChannel( context, notificationManager );
                channel = notificationManager.getNotificationChannel( "bpressolite_alert" );
            }
        }

        return channel;
    }

}

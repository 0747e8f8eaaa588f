package com.braneren.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.managers.data.DataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The calls the paid version makes: the provider (J49) and the wipe broadcast (J50). */
public class TransferTest extends AppTestBase {

    private static final String PERMISSION = "com.braneren.bloodpressure.permission.TRANSFER";

    /** Queries the provider declared in the manifest, as the paid version does. */
    private static int storedResult() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
            Uri.parse("content://com.braneren.bloodpressure.transfer"), null, "preferenceslite", null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        int result = cursor.getInt(cursor.getColumnIndexOrThrow("result"));
        cursor.close();
        return result;
    }

    @Test
    public void providerAnswersWhetherUserValuesAreStored() {
        BloodPressure splash = launchApp();
        click(splash, R.id.button_skip_intro);
        // The first commit's TransferManager dummy offers no transfer on the choice screen
        assertFalse(splash.findViewById(R.id.row_transfer_lite_button).isShown());
        assertEquals(0, storedResult());

        click(splash, R.id.button_skip_choice);
        click(dialog(splash).getDialog().findViewById(R.id.button_positive));
        assertEquals(1, storedResult());
    }

    @Test
    public void broadcastForTargetVersionTwoWipesTheData() {
        startThroughIntro();
        Context context = RuntimeEnvironment.getApplication();
        Database.readDatabase();
        assertTrue(context.getDatabasePath("database").exists());

        // The paid version holds the signature permission the receiver asks of its sender
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        Intent transfer = new Intent("com.braneren.bloodpressure.TRANSFER");
        context.sendBroadcast(transfer.putExtra("targetVersion", 1));
        idle();
        assertTrue(DataManager.hasStoredUserValues(context));

        context.sendBroadcast(transfer.putExtra("targetVersion", 2));
        idle();
        assertFalse(DataManager.hasStoredUserValues(context));
        assertFalse(context.getDatabasePath("database").exists());
    }
}

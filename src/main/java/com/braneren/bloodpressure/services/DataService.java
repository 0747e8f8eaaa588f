/*
 * Applies data changes off the caller's thread: entries, medications, medication groups and items,
 * orderings, pro data, weight units, pressure and time-of-day ranges, and alerts. Each static
 * request method packs an action name, an optional integer code and the data into an Intent
 * addressed to HubSynchronizationService. startDataService then either starts that service (before
 * Android O) or runs executeIntentAction on a new thread under a class-wide lock and wake lock.
 * executeIntentAction sends each action to one handler, which calls the matching data manager or
 * database class and in most cases posts a completion event.
 */
package com.braneren.bloodpressure.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.database.DatabaseEntries;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.managers.data.AlertDataManager;
import com.braneren.bloodpressure.managers.data.EntryDataManager;
import com.braneren.bloodpressure.managers.data.MedicationDataManager;
import com.braneren.bloodpressure.managers.data.MedicationGroupDataManager;
import com.braneren.bloodpressure.managers.data.MedicationItemDataManager;
import com.braneren.bloodpressure.managers.data.ProDataManager;
import com.braneren.bloodpressure.managers.hub.HubInterfaceManager;
import com.braneren.bloodpressure.models.Alert;
import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.models.MedicationGroup;
import com.braneren.bloodpressure.models.MedicationItem;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.models.Time;
import com.braneren.bloodpressure.models.TimeOfDayRanges;
import com.braneren.bloodpressure.models.actions.AlertDataOperationCompleted;
import com.braneren.bloodpressure.models.actions.EntryDataOperationCompleted;
import com.braneren.bloodpressure.models.actions.MedicationDataOperationCompleted;
import com.braneren.bloodpressure.models.actions.MedicationGroupDataOperationCompleted;
import com.braneren.bloodpressure.models.actions.PressureRangesActionCompleted;
import com.braneren.bloodpressure.models.actions.TimeOfDayActionCompleted;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.events.MedicationOrderChangedEvent;
import com.braneren.bloodpressure.models.events.UnitsRecalculatedEvent;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public abstract class DataService extends IntentService {
    /**
     * Action names double as dispatch keys and are compared case-insensitively. Extras are always
     * read under "actionRequest", "primaryActionData" and, for pressure ranges,
     * "secondaryActionData".
     */
    private static final String MEDICATION_OPERATION = "medicationDataOperation";
    private static final String ENTRY_OPERATION = "entryDataOperation";
    private static final String MEDICATION_GROUP_OPERATION = "medicationGroupDataOperation";
    private static final String MEDICATION_ITEM_OPERATION = "medicationItemDataOperation";
    private static final String MEDICATION_ITEM_ORDER_OPERATION = "medicationItemOrderDataOperation";
    private static final String MEDICATION_ORDER_OPERATION = "medicationOrderDataOperation";
    private static final String PRO_OPERATION = "proDataOperation";
    private static final String UNIT_OPERATION = "unitDataOperation";
    private static final String PRESSURE_RANGES_OPERATION = "pressureRangesDataOperation";
    private static final String TIME_OF_DAY_RANGES_OPERATION = "timeOfDayRangesDataOperation";
    private static final String ALERT_OPERATION = "alertDataOperation";

    /**
     * Subclasses supply the worker-thread name that IntentService uses.
     */
    protected DataService(String name) {
        super(name);
    }

    /**
     * The medication, entry, group and item requests all go through sendDataOperationRequest with
     * their own action name.
     */
    public static void requestMedicationDataOperation(Medication medication, int actionRequest) {
        sendDataOperationRequest(MEDICATION_OPERATION, actionRequest, medication);
    }

    public static void requestEntryDataOperation(Entry entry, int actionRequest) {
        sendDataOperationRequest(ENTRY_OPERATION, actionRequest, entry);
    }

    public static void requestMedicationGroupDataOperation(MedicationGroup medicationGroup, int actionRequest) {
        sendDataOperationRequest(MEDICATION_GROUP_OPERATION, actionRequest, medicationGroup);
    }

    public static void requestMedicationItemDataOperation(MedicationItem medicationItem, int actionRequest) {
        sendDataOperationRequest(MEDICATION_ITEM_OPERATION, actionRequest, medicationItem);
    }

    /**
     * The whole list travels as a parcelable ArrayList and is passed unchanged to
     * DatabaseMedications.reorderGroupItems. No request code is attached.
     */
    public static void requestMedicationItemOrderDataOperation(ArrayList<MedicationItem> items) {
        final Context context = BloodPressureApplication.getAppContext();
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(MEDICATION_ITEM_ORDER_OPERATION);
        intent.putExtra("primaryActionData", items);
        startDataService(context, intent);
    }

    /**
     * This works like the item-order request, but the handler also posts a
     * MedicationOrderChangedEvent afterwards.
     */
    public static void requestMedicationOrderDataOperation(ArrayList<Medication> medications) {
        final Context context = BloodPressureApplication.getAppContext();
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(MEDICATION_ORDER_OPERATION);
        intent.putExtra("primaryActionData", medications);
        startDataService(context, intent);
    }

    public static void requestProDataOperation(int actionRequest) {
        // Delegates with null data, so ProDataManager receives a null Parcelable for code-only
        // requests.
        requestProDataOperation(null, actionRequest);
    }

    /**
     * The unit travels under the primaryActionData key, and the handler treats -1 as no
     * conversion.
     */
    public static void requestUnitDataOperation(int primaryActionData) {
        final Context context = BloodPressureApplication.getAppContext();
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(UNIT_OPERATION);
        intent.putExtra("primaryActionData", primaryActionData);
        startDataService(context, intent);
    }

    public static void requestPressureRangesDataOperation(float[] primaryActionData, float[] secondaryActionData) {
        final Context context = BloodPressureApplication.getAppContext();
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(PRESSURE_RANGES_OPERATION);
        intent.putExtra("primaryActionData", primaryActionData);
        intent.putExtra("secondaryActionData", secondaryActionData);
        startDataService(context, intent);
    }

    public static void requestTimesOfDayRangesDataOperation(Time[] primaryActionData) {
        final Context context = BloodPressureApplication.getAppContext();
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(TIME_OF_DAY_RANGES_OPERATION);
        // The array is copied into an ArrayList because the handler reads it back with
        // getParcelableArrayListExtra.
        intent.putExtra("primaryActionData", new ArrayList<>(Arrays.asList(primaryActionData)));
        startDataService(context, intent);
    }

    public static void requestAlertDataOperation(Alert primaryActionData, int actionRequest) {
        final Context context = BloodPressureApplication.getAppContext();
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(ALERT_OPERATION);
        intent.putExtra("actionRequest", actionRequest);
        intent.putExtra("primaryActionData", primaryActionData);
        startDataService(context, intent);
    }

    public static void requestProDataOperation(Parcelable primaryActionData, int actionRequest) {
        final Context context = BloodPressureApplication.getAppContext();
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(PRO_OPERATION);
        intent.putExtra("actionRequest", actionRequest);
        intent.putExtra("primaryActionData", primaryActionData);
        startDataService(context, intent);
    }

    private static void sendDataOperationRequest(String type, Integer actionRequest, Parcelable primaryActionData) {
        // Every request builds its intent from the application context, so callers need no Context
        // of their own.
        final Context context = BloodPressureApplication.getAppContext();
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(type);
        intent.putExtra("actionRequest", actionRequest);
        intent.putExtra("primaryActionData", primaryActionData);
        startDataService(context, intent);
    }

    public static void startDataService(final Context context, final Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs the action on a worker thread instead of starting the service
            new Thread(() -> {
                // Locking on DataService.class lets only one data action started here run at a
                // time, so two such writes never overlap. Threads waiting on the lock may still
                // run out of request order.
                synchronized (DataService.class) {
                    final PowerManager.WakeLock wakeLock = Toolkit.acquireWakeLock(context, DataService.class.getName());
                    executeIntentAction(intent);
                    Toolkit.releaseWakeLock(wakeLock);
                }
            }).start();
        } else {
            // Before Android O the system queues the intent and runs onHandleIntent on the
            // service's worker thread.
            context.startService(intent);
        }
    }

    @Override protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // This path runs without the wake lock that startDataService takes on the thread path.
            executeIntentAction(intent);
        }
    }

    /**
     * Static, so the service path and the thread path share one dispatcher that reads only the
     * intent and no service state.
     */
    private static void executeIntentAction(@NonNull Intent intent) {
        String action = intent.getAction();

        // An unknown or null action matches nothing, and the intent is dropped without any event.
        if (MEDICATION_OPERATION.equalsIgnoreCase(action)) {
            handleMedicationDataOperation(intent);
        } else if (ENTRY_OPERATION.equalsIgnoreCase(action)) {
            handleEntryDataOperation(intent);
        } else if (PRESSURE_RANGES_OPERATION.equalsIgnoreCase(action)) {
            handlePressureRangesDataOperation(intent);
        } else if (TIME_OF_DAY_RANGES_OPERATION.equalsIgnoreCase(action)) {
            handleTimeOfDayDataOperation(intent);
        } else if (MEDICATION_GROUP_OPERATION.equalsIgnoreCase(action)) {
            handleMedicationGroupDataOperation(intent);
        } else if (MEDICATION_ITEM_OPERATION.equalsIgnoreCase(action)) {
            handleMedicationItemDataOperation(intent);
        } else if (MEDICATION_ITEM_ORDER_OPERATION.equalsIgnoreCase(action)) {
            handleMedicationItemOrderDataOperation(intent);
        } else if (MEDICATION_ORDER_OPERATION.equalsIgnoreCase(action)) {
            handleMedicationOrderDataOperation(intent);
        } else if (ALERT_OPERATION.equalsIgnoreCase(action)) {
            handleAlertDataOperation(intent);
        } else if (PRO_OPERATION.equalsIgnoreCase(action)) {
            handleProDataOperation(intent);
        } else if (UNIT_OPERATION.equalsIgnoreCase(action)) {
            handleUnitDataOperation(intent);
        }
    }

    private static void handleMedicationDataOperation(Intent intent) {
        final int actionRequest = intent.getIntExtra("actionRequest", -1);
        // getParcelableExtra yields null when the extra is absent or was sent as null.
        final Medication primaryActionData = intent.getParcelableExtra("primaryActionData");
        final String recordId;

        // Invalid input skips the write but still posts the completion event with a null record
        // id, so subscribers get a completion for every request. For example, a missing Medication
        // gives (actionRequest, null).
        if (actionRequest == -1 || primaryActionData == null) {
            recordId = null;
        } else {
            recordId = primaryActionData.getId();
            MedicationDataManager.applyMedicationOperation(actionRequest, primaryActionData);
        }

        EventBusToolkit.postSticky(new MedicationDataOperationCompleted(actionRequest, recordId));
    }

    private static void handleMedicationGroupDataOperation(Intent intent) {
        final int actionRequest = intent.getIntExtra("actionRequest", -1);
        final MedicationGroup primaryActionData = intent.getParcelableExtra("primaryActionData");
        final String recordId;

        // The rule is the same as for medications: a -1 code or a missing group gives a null
        // record id and no write, and the event is still posted.
        if (actionRequest == -1 || primaryActionData == null) {
            recordId = null;
        } else {
            recordId = primaryActionData.getId();
            MedicationGroupDataManager.applyMedicationGroupOperation(actionRequest, primaryActionData);
        }

        EventBusToolkit.postSticky(new MedicationGroupDataOperationCompleted(actionRequest, recordId));
    }

    private static void handleProDataOperation(Intent intent) {
        final int actionRequest = intent.getIntExtra("actionRequest", -1);
        // Nothing is checked here. A -1 code or null data goes to ProDataManager as is, and no
        // event is posted.
        Parcelable primaryActionData = intent.getParcelableExtra("primaryActionData");
        ProDataManager.applyProOperation(actionRequest, primaryActionData);
    }

    private static void handleUnitDataOperation(Intent intent) {
        final int primaryActionData = intent.getIntExtra("primaryActionData", -1);

        // -1 marks a missing unit. The conversion is skipped, but UnitsRecalculatedEvent is still
        // posted.
        if (primaryActionData != -1) {
            DatabaseEntries.convertWeightUnit(primaryActionData);
        }

        EventBusToolkit.postSticky(new UnitsRecalculatedEvent());
    }

    private static void handleEntryDataOperation(Intent intent) {
        final int actionRequest = intent.getIntExtra("actionRequest", -1);
        final Entry primaryActionData = intent.getParcelableExtra("primaryActionData");
        final String recordId;

        // For example, a valid entry with code 2 is written and the event carries (2, entry id). A
        // missing code gives (-1, null) with no write.
        if (actionRequest == -1 || primaryActionData == null) {
            recordId = null;
        } else {
            recordId = primaryActionData.getId();
            EntryDataManager.applyEntryOperation(actionRequest, primaryActionData);
        }

        EventBusToolkit.postSticky(new EntryDataOperationCompleted(actionRequest, recordId));
    }

    private static void handleMedicationItemDataOperation(Intent intent) {
        final int actionRequest = intent.getIntExtra("actionRequest", -1);
        final MedicationItem primaryActionData = intent.getParcelableExtra("primaryActionData");

        // Both checks must pass for the write. Unlike the other record handlers, this one posts no
        // completion event.
        if (actionRequest != -1 && primaryActionData != null) {
            MedicationItemDataManager.applyMedicationItemOperation(actionRequest, primaryActionData);
        }
    }

    private static void handleMedicationItemOrderDataOperation(Intent intent) {
        ArrayList<MedicationItem> primaryActionData = intent.getParcelableArrayListExtra("primaryActionData");
        // The list is passed as read, and no event follows the item reorder.
        DatabaseMedications.reorderGroupItems(primaryActionData);
    }

    private static void handleMedicationOrderDataOperation(Intent intent) {
        ArrayList<Medication> primaryActionData = intent.getParcelableArrayListExtra("primaryActionData");
        DatabaseMedications.reorderMedications(primaryActionData);
        // Posted through the default EventBus without stickiness, unlike the completion events
        // sent through EventBusToolkit.postSticky. Only subscribers registered at this moment
        // receive it.
        EventBus.getDefault().post(new MedicationOrderChangedEvent());
    }

    private static void handlePressureRangesDataOperation(Intent intent) {
        float[] primaryActionData = intent.getFloatArrayExtra("primaryActionData");
        float[] secondaryActionData = intent.getFloatArrayExtra("secondaryActionData");
        // Both arrays go to PressureRanges unchecked. The ranges are updated before the hub is
        // told they changed and before the completion event, so a subscriber reacting to the event
        // finds the new ranges in place.
        PressureRanges.updateRanges(primaryActionData, secondaryActionData);
        HubInterfaceManager.markRangesChanged();
        EventBusToolkit.postSticky(new PressureRangesActionCompleted());
    }

    private static void handleTimeOfDayDataOperation(Intent intent) {
        ArrayList<Time> primaryActionData = intent.getParcelableArrayListExtra("primaryActionData");
        // Same order as pressure ranges: update, mark the change for the hub, then post the
        // completion event.
        TimeOfDayRanges.updateRanges(primaryActionData);
        HubInterfaceManager.markTimeOfDayChanged();
        EventBusToolkit.postSticky(new TimeOfDayActionCompleted());
    }

    private static void handleAlertDataOperation(Intent intent) {
        final int actionRequest = intent.getIntExtra("actionRequest", -1);
        final Alert primaryActionData = intent.getParcelableExtra("primaryActionData");
        final String recordId;

        // Only missing data is checked. A -1 code is still passed to AlertDataManager, and the
        // event carries whatever code arrived.
        if (primaryActionData == null) {
            recordId = null;
        } else {
            recordId = primaryActionData.getId();
            AlertDataManager.applyAlertOperation(actionRequest, primaryActionData);
        }

        EventBusToolkit.postSticky(new AlertDataOperationCompleted(actionRequest, recordId));
    }
}

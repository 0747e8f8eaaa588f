package com.braneren.bloodpressure.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.managers.HubDownloadedDataManager;
import com.braneren.bloodpressure.managers.hub.HubDataManager;
import com.braneren.bloodpressure.managers.network.HubClient;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.events.DataChangedEvent;
import com.braneren.bloodpressure.models.events.HubUploadCompleteEvent;
import com.braneren.bloodpressure.models.events.HubUploadStartEvent;
import com.braneren.bloodpressure.models.exceptions.FactoryResetException;
import com.braneren.bloodpressure.models.network.HubError;
import com.braneren.bloodpressure.models.network.UploadRequest;
import com.braneren.bloodpressure.models.network.UploadResponse;
import com.braneren.bloodpressure.models.network.nodes.DownloadNode;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Runs the data operations of DataService and the Hub synchronization: one upload of the local
 * changes, whose response carries the download that is applied to the local data.
 */
public class HubSynchronizationService extends DataService {
    private static final String SYNCHRONIZATION_ACTION = "hubSynchronization";
    private static final String KEY_MODE = "mode";

    public HubSynchronizationService() {
        super("HubSynchronizationService");
    }

    /**
     * Modes: 1 regular, 2 scheduled, 3 before logout or as an offline retry, 4 first sync of a
     * device (sends every local entry and medication). Like the data operations, from API 26 on
     * the sync runs on a worker thread instead of the service, one at a time with them.
     */
    public static void requestSynchronization(final int mode) {
        final Context context = BloodPressureApplication.getAppContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new Thread(() -> {
                synchronized (DataService.class) {
                    final PowerManager.WakeLock wakeLock = Toolkit.acquireWakeLock(context, HubSynchronizationService.class.getName());
                    synchronize(mode);
                    Toolkit.releaseWakeLock(wakeLock);
                }
            }).start();
        } else {
            Intent intent = new Intent(context, HubSynchronizationService.class);
            intent.setAction(SYNCHRONIZATION_ACTION);
            intent.putExtra(KEY_MODE, mode);
            context.startService(intent);
        }
    }

    @Override protected void onHandleIntent(Intent intent) {
        if (intent != null && SYNCHRONIZATION_ACTION.equals(intent.getAction())) {
            synchronize(intent.getIntExtra(KEY_MODE, 1));
        } else {
            super.onHandleIntent(intent);
        }
    }

    /**
     * Posts HubUploadStartEvent, then HubUploadCompleteEvent with the outcome. Local error codes:
     * -1 HTTP status, -2 connection, -5 empty response, -6 no download, -7 download not applied,
     * -8 logged out by a Hub command, 0 any other failure. A factory reset ends it with no
     * complete event, as in NetworkCallback.
     */
    private static void synchronize(int mode) {
        EventBusToolkit.postSticky(new HubUploadStartEvent(mode));
        Debug.saveHubLog("Upload: started (mode " + mode + ")");

        final Long previousUploadTimestamp = HubUser.getLastUploadTimestamp();
        final HubDownloadedDataManager dataManager = new HubDownloadedDataManager();
        UploadRequest request = null;
        HubError error = null;
        boolean success = false;

        try {
            request = new UploadRequest(mode == 4);
            Response<UploadResponse> response = HubClient.upload(request);
            UploadResponse uploadResponse = response.body();

            if (!response.isSuccessful()) {
                error = new HubError(-1, UploadResponse.class, request);
            } else if (uploadResponse == null) {
                error = new HubError(-5, UploadResponse.class, request);
            } else if (uploadResponse.executeCommands()) {
                error = new HubError(-8, UploadResponse.class, request);
            } else if (!uploadResponse.isSuccess()) {
                error = uploadResponse.getError(request);

                // A credential error drops the token and keeps the data.
                if (uploadResponse.isOfflineModeRequested()) {
                    HubDataManager.clearTokenAndLogout();
                }
            } else {
                uploadResponse.updateAdsData();
                DownloadNode downloadNode = uploadResponse.getDownloadNode();

                if (downloadNode == null) {
                    error = new HubError(-6, UploadResponse.class, request);
                } else {
                    success = dataManager.applyDownload(downloadNode);

                    if (!success) {
                        error = new HubError(-7, UploadResponse.class, request);
                    }
                }
            }
        } catch (FactoryResetException e) {
            Debug.saveHubLog("Upload: factory reset");
            dataManager.close();
            return;
        } catch (IOException e) {
            Debug.printStackTrace(e);
            error = new HubError(-2, UploadResponse.class, request);
        } catch (Exception e) {
            Debug.printStackTrace(e);
            error = new HubError(0, UploadResponse.class, request);
        }

        dataManager.uploadLogs(previousUploadTimestamp);
        dataManager.close();
        Debug.saveHubLog("Upload: completed (mode " + mode + ", success " + success + ")");

        if (success) {
            EventBus.getDefault().post(new DataChangedEvent());
        }

        EventBusToolkit.postSticky(new HubUploadCompleteEvent(mode, success, error));
    }
}

/*
 * Applies a server download to the local SQLite database and keeps a record of what went wrong.
 * applyDownload runs one transaction that first saves server-to-local id mappings, then deletes,
 * inserts or updates medications and entries, replaces the medication order and groups, clears the
 * change log, and saves the timestamp and ranges. Server ids are translated through the
 * hubiddictionary table: entries by a query per entry, and medications through an in-memory cache
 * loaded once from that table, with at most one fallback request to the server when a medication
 * id is missing. Failures are collected as ErrorLogNode records and HubError objects rather than
 * thrown. uploadLogs should follow applyDownload so the nodes carry its timestamp, and close
 * releases the database.
 */
package com.braneren.bloodpressure.managers;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.database.DatabaseHub;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.managers.hub.HubPreferencesManager;
import com.braneren.bloodpressure.managers.network.HubClient;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.models.TimeOfDayRanges;
import com.braneren.bloodpressure.models.network.ErrorLogUploadRequest;
import com.braneren.bloodpressure.models.network.FallbackRequest;
import com.braneren.bloodpressure.models.network.FallbackResponse;
import com.braneren.bloodpressure.models.network.HubError;
import com.braneren.bloodpressure.models.network.HubResponse;
import com.braneren.bloodpressure.models.network.nodes.DownloadNode;
import com.braneren.bloodpressure.models.network.nodes.EntryNode;
import com.braneren.bloodpressure.models.network.nodes.EntryNode.Medication;
import com.braneren.bloodpressure.models.network.nodes.EntryNode.Weight;
import com.braneren.bloodpressure.models.network.nodes.ErrorLogNode;
import com.braneren.bloodpressure.models.network.nodes.MedicationGroupsNode;
import com.braneren.bloodpressure.models.network.nodes.MedicationGroupsNode.DefaultOrderNode;
import com.braneren.bloodpressure.models.network.nodes.MedicationGroupsNode.GroupItemNode;
import com.braneren.bloodpressure.models.network.nodes.MedicationGroupsNode.GroupNode;
import com.braneren.bloodpressure.models.network.nodes.MedicationNode;
import com.braneren.bloodpressure.models.network.nodes.PressureRangeNode;
import com.braneren.bloodpressure.models.network.nodes.TimeOfDayNode;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.StatementWrapper;
import com.braneren.bloodpressure.toolkits.Toolkit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Each instance opens its own writable database and keeps compiled statements, id caches, logs and
 * the fallback flag for its whole life; none of them is reset, so the fallback request happens at
 * most once per instance.
 */
public class HubDownloadedDataManager {

    /**
     * Set by every applyDownload call, even one rejected for lacking a timestamp, and later
     * stamped onto error logs by uploadLogs; it is null until a download is applied.
     */
    private Long lastUploadTimestamp;
    private final SQLiteDatabase database;

    /**
     * Statements in this group are compiled lazily on first use and then reused for every row;
     * each use clears bindings first, so no value leaks from one row to the next.
     */
    private StatementWrapper medicationUpdateStatement;
    private StatementWrapper medicationInsertStatement;
    private StatementWrapper idQueryStatement;
    private StatementWrapper idInsertStatement;
    /**
     * Local medication ids in database order, loaded on the first order lookup; a medication's
     * index in this list is its order value. It is set back to null after a fallback so the next
     * lookup reloads it.
     */
    private ArrayList<Long> medicationIds;

    /**
     * Medication-only cache from server id to local id, filled from the type "1" rows of
     * hubiddictionary on first use; entry mappings are never cached and are queried each time
     * instead.
     */
    private LongSparseArray<Long> serverToLocalIds;
    /**
     * Compiled entry statements keyed by entry type, because each type binds its own column list.
     */
    private LongSparseArray<StatementWrapper> entryUpdateStatements;
    private LongSparseArray<StatementWrapper> entryInsertStatements;
    /**
     * Created on the first HubError, so getErrors returns null rather than an empty list when
     * nothing failed.
     */
    private ArrayList<HubError> errors;

    /**
     * Error records gathered during this manager's work; uploadLogs sends them, and any that are
     * still here after the upload attempt are stored in huberrorlog.
     */
    private ArrayList<ErrorLogNode> errorLogs = new ArrayList<>();

    /**
     * Set before the first fallback request, so even a failed request is not repeated by this
     * manager.
     */
    private boolean fallbackFetched = false;

    public HubDownloadedDataManager() {
        // The manager owns this handle; close releases it and the manager cannot be used
        // afterwards.
        database = Database.newWriteDatabase();
    }

    /**
     * Public so callers can add their own codes to the same list that uploadLogs sends.
     */
    public void logErrorCode(final int code) {
        Debug.saveHubLog("Upload: logged error (" + code + " / null / null)");
        ErrorLogNode errorLogNode = new ErrorLogNode(code);
        errorLogs.add(errorLogNode);
    }

    public boolean applyDownload(DownloadNode downloadNode) {
        // Assigned before the null check, so setErrorLogTimestamps later uses the same value even
        // when the download is rejected.
        lastUploadTimestamp = downloadNode.getLastUploadTimestamp();

        // A missing timestamp logs code 2 and returns false without touching the database.
        if (lastUploadTimestamp != null) {
            try {
                database.beginTransaction();

                // Insert, update and delete failures on single rows are caught and logged inside,
                // so they do not roll back the rest of the download; only exceptions that escape
                // reach the catch below.
                applyDownloadNode(downloadNode);
                Debug.saveHubLog("Upload: database updated");

                DatabaseHub.saveLastUploadTimestamp(database, lastUploadTimestamp);
                Debug.saveHubLog("Upload: timestamp saved to database");

                // Range errors are caught inside and logged as 50 or 51, so bad ranges never abort
                // the transaction.
                saveRanges(downloadNode);
                Debug.saveHubLog("Upload: preferences saved");

                HubPreferencesManager.clearUploadTimestamps();
                Debug.saveHubLog("Upload: range change timestamps reset");

                // The commit is marked before the in-memory user timestamp is updated;
                // endTransaction in the finally block then commits.
                database.setTransactionSuccessful();
                Debug.saveHubLog("Upload: database changes saved");

                HubUser.updateLastUploadTimestamp(lastUploadTimestamp);
                Debug.saveHubLog("Upload: timestamp updated");

                return true;
            } catch (Exception e) {
                Debug.printStackTrace(e);
                logError(100, e);

                Debug.saveHubLog("Upload: rollback caused by " + e.getMessage());
            } finally {
                // Runs on every path once the transaction has begun; without the success mark it
                // rolls back.
                database.endTransaction();
            }
        } else {
            logErrorCode(2);
            Debug.saveHubLog("Upload: timestamp is missing!");
        }

        return false;
    }

    public void close() {
        // The isOpen check makes a second call to close harmless.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    // Simplified logging ///////////////////////////////////////////////////////////////////////////

    private void logError(final int code, final Exception exception) {
        // Each logging helper writes a line to the hub debug log and appends an ErrorLogNode; the
        // variants differ only in whether a details text, an exception or both are attached.
        Debug.saveHubLog("Upload: logged error (" + code + " / null / " + exception + ")");
        ErrorLogNode errorLogNode = new ErrorLogNode(code, exception);
        errorLogs.add(errorLogNode);
    }

    private void logErrorText(final int code, final String errorText) {
        Debug.saveHubLog("Upload: logged error (" + code + " / " + errorText + " / null)");
        ErrorLogNode errorLogNode = new ErrorLogNode(code, errorText);
        errorLogs.add(errorLogNode);
    }

    private void logErrorWithException(final int code, final String details, final Exception exception) {
        Debug.saveHubLog("Upload: logged error (" + code + " / " + details + " / " + exception + ")");
        ErrorLogNode errorLogNode = new ErrorLogNode(code, details, exception);
        errorLogs.add(errorLogNode);
    }

    // Errors ///////////////////////////////////////////////////////////////////////////////////////

    private void addHubError(final HubError error) {
        // Lazy creation keeps errors null until the first failure, and getErrors exposes that
        // null.
        if (errors == null) {
            errors = new ArrayList<>();
        }
        errors.add(error);
    }

    // Fallback /////////////////////////////////////////////////////////////////////////////////////

    private boolean fetchFallback() {
        boolean success = false;
        try {
            FallbackRequest fallbackRequest = new FallbackRequest();
            // This network call is reached from medication id resolution inside applyDownloadNode,
            // so it runs while the download transaction is still open.
            FallbackResponse fallbackResponse = HubClient.fallback(fallbackRequest).body();

            // A null body is logged as 302, the same code as an IOException, but with a fixed text
            // instead of an exception message.
            if (fallbackResponse != null) {
                if (fallbackResponse.isSuccess()) {
                    ArrayList<MedicationNode> medications = fallbackResponse.getMedications();
                    // Inserted medications are added to the id cache, which lets the caller's
                    // retried cache lookup succeed; the order list is loaded again with them.
                    updateMedications(medications);
                    medicationIds = null;
                    success = true;
                } else {
                    // An unsuccessful response produces a HubError for getErrors, plus code 300
                    // carrying the server's error code.
                    HubError hubError = fallbackResponse.getError(fallbackRequest);
                    addHubError(hubError);
                    logErrorText(300, "errorCode:" + fallbackResponse.getErrorCode());
                }
            } else {
                logErrorText(302, "empty upload response");
            }
        } catch (IOException e) {
            Debug.printStackTrace(e);
            logErrorText(302, e.getMessage());
        } catch (Exception e) {
            // Any other exception logs 301 and leaves success false, so resolveLocalId gives up on
            // the lookup and returns null.
            Debug.printStackTrace(e);
            logErrorCode(301);
        }

        return success;
    }

    // Primary upload ///////////////////////////////////////////////////////////////////////////////

    private void applyDownloadNode(DownloadNode downloadNode) {
        // Mappings are written before anything reads the medication cache. The cache is loaded
        // from hubiddictionary on its first lookup in updateMedications, so when it has not been
        // loaded yet, medication mappings saved here are included.
        saveIdMappings(downloadNode);
        // Removals come before updates: a removed server id loses its mapping, so if the same id
        // also appears among the updates, it takes the insert path and becomes a new row.
        removeEntries(downloadNode);
        removeMedications(downloadNode);
        // Medications are saved before entries and groups because both resolve medication server
        // ids through the cache, which this step extends with newly inserted medications.
        updateMedications(downloadNode.getMedicationUpdateNodes());
        updateEntries(downloadNode.getEntryUpdateNodes());
        saveMedicationGroupsData(downloadNode);
        // Cleared last and inside the same transaction, so a rollback leaves hubchangelog intact.
        clearChangeLog();
    }

    private void saveIdMappings(DownloadNode downloadNode) {
        // Type "0" marks entry mappings and "1" medication mappings everywhere hubiddictionary is
        // used in this class.
        saveIdMappingsOfType("0", downloadNode.getEntryIdNodes());
        saveIdMappingsOfType("1", downloadNode.getMedicationIdNodes());
    }

    private void removeEntries(DownloadNode downloadNode) {
        final ArrayList<Long> entryRemovalIds = downloadNode.getEntryRemovalIds();
        if (entryRemovalIds != null) {
            removeIds("entries", "0", entryRemovalIds);
        }
    }

    private void removeMedications(DownloadNode downloadNode) {
        final ArrayList<Long> medicationRemovalIds = downloadNode.getMedicationRemovalIds();
        if (medicationRemovalIds != null) {
            removeIds("meds", "1", medicationRemovalIds);
        }
    }

    private void removeIds(String tableName, String type, ArrayList<Long> serverIds) {
        // Both statements are compiled once per call and reused for every id in the list.
        final StatementWrapper removalStatement = DatabaseHub.compileDeleteByServerId(database, tableName, type);
        final StatementWrapper mappingRemovalStatement = StatementWrapper.compileDeletionStatement(database, "hubiddictionary", new String[] {"type", "serverid"});

        for (Long serverId : serverIds) {
            // Null ids are skipped without a log entry.
            if (serverId != null) {
                try {
                    removalStatement.clearBindings();
                    removalStatement.bindNextLong(serverId);
                    final int removedRows = removalStatement.executeDelete();

                    mappingRemovalStatement.clearBindings();
                    mappingRemovalStatement.bindNextString(type);
                    mappingRemovalStatement.bindNextLong(serverId);

                    // Code 20 is logged only when both deletes removed nothing, so a row deleted
                    // without a mapping, or a mapping without a row, passes without a log.
                    if (removedRows + mappingRemovalStatement.executeDelete() == 0) {
                        logErrorText(20, "serverId:" + serverId);
                    }
                } catch (Exception e) {
                    Debug.printStackTrace(e);
                    logErrorWithException(21, "serverId:" + serverId, e);
                }

                // The cache entry is dropped whether or not the deletes succeeded; a later update
                // of this server id by this manager then takes the insert path.
                if ("1".equalsIgnoreCase(type)) {
                    removeFromCache(serverId);
                }
            }
        }
    }

    private void updateMedications(ArrayList<MedicationNode> medications) {
        if (medications != null) {
            for (MedicationNode medication : medications) {
                // Invalid nodes are logged as 30 by name and skipped; valid ones are inserted or
                // updated depending on the cache lookup in updateMedication.
                if (medication.isValid()) {
                    updateMedication(medication);
                } else {
                    logErrorText(30, "name:" + medication.getName());
                }
            }
        }
    }

    private void updateEntries(ArrayList<EntryNode> entries) {
        if (entries != null) {
            for (EntryNode entry : entries) {
                // Correction runs before the null check, but instanceof is false for null, so a
                // null node passes through untouched and is then logged as 40.
                correctEntry(entry);

                // Validity is checked after correction, so isValid sees resolved medication ids
                // and corrected weight units.
                if (entry != null && entry.isValid()) {
                    // Value warnings are logged as 46 each, but the entry is still saved.
                    logValueWarnings(entry);
                    saveEntry(entry);
                } else {
                    final String details = entry != null ? "serverId:" + entry.getServerId() : "entry node is null";
                    logErrorText(40, details);
                }
            }
        }
    }

    private void saveEntry(EntryNode entry) {
        final Long serverId = entry.getServerId();
        // Entries are matched by a query on hubiddictionary rather than the cache: no local id
        // means a new row plus a mapping; otherwise the existing row is updated in place.
        final Long localId = findLocalId(serverId);

        if (localId == null) {
            saveNewEntry(serverId, entry);
        } else {
            updateEntryRow(localId, entry);
        }
    }

    private void correctEntry(EntryNode entry) {
        if (entry instanceof Medication) {
            resolveMedicationIds((Medication) entry);
        } else if (entry instanceof Weight) {
            ((Weight) entry).correctWeightUnit();
        }
    }

    private void logValueWarnings(EntryNode entry) {
        final ArrayList<String> valueWarnings = entry.getValueWarnings();
        if (Toolkit.isNotEmpty(valueWarnings)) {
            for (String errorText : valueWarnings) {
                logErrorText(46, errorText);
            }
        }
    }

    private void resolveMedicationIds(Medication medicationEntry) {
        final ArrayList<Medication.ValueNode> medications = medicationEntry.getMedications();
        if (medications != null) {
            // Unresolved and null value nodes are dropped here, and the remaining ones are sorted
            // and serialised one after another into a single string.
            ArrayList<Medication.ValueNode> valueNodes = resolveValueNodes(medications);
            // Sorting uses ValueNode's own ordering, applied after each node has received its
            // local id and its order from findMedicationOrder.
            Collections.sort(valueNodes);

            StringBuilder medicationData = new StringBuilder();
            for (Medication.ValueNode valueNode : valueNodes) {
                valueNode.appendMedicationData(medicationData);
            }
            // If no node survived, setMedicationIds is not called and the entry keeps whatever ids
            // it already held.
            if (medicationData.length() > 0) {
                medicationEntry.setMedicationIds(medicationData.toString());
            }
        }
    }

    private ArrayList<Medication.ValueNode> resolveValueNodes(ArrayList<Medication.ValueNode> valueNodes) {
        ArrayList<Medication.ValueNode> resolvedNodes = new ArrayList<>(valueNodes.size());

        for (Medication.ValueNode valueNode : valueNodes) {
            if (valueNode != null) {
                final Long serverId = valueNode.getServerId();
                // This lookup may trigger the one-time fallback request when the medication is not
                // cached.
                final Long localId = resolveLocalId(serverId);

                if (localId != null) {
                    valueNode.setLocalId(localId);
                    valueNode.setOrder(findMedicationOrder(localId));
                    resolvedNodes.add(valueNode);
                } else {
                    // Unknown server ids are logged as 45 and left out; null nodes are skipped
                    // without a log entry.
                    logErrorText(45, "serverId:" + serverId);
                }
            }
        }
        return resolvedNodes;
    }

    // Falls back to a one-time medication download when the id is not cached yet
    @Nullable
    private Long resolveLocalId(Long serverId) {
        Long localId = findCachedLocalId(serverId);

        // The second lookup runs only when the fallback succeeded; once the first attempt has been
        // made, fetchFallbackOnce returns false and a cache miss yields null at once.
        if (localId == null && fetchFallbackOnce()) {
            localId = findCachedLocalId(serverId);
        }

        return localId;
    }

    /**
     * The order is the medication's index in the list loaded from the database. For example, with
     * local ids [7, 3, 9], id 9 gets order 2. The list is loaded once per manager, and again after
     * a fallback fetch. An id that is not in it yields null.
     */
    private Integer findMedicationOrder(Long medicationId) {
        if (medicationId != null) {
            if (medicationIds == null) {
                medicationIds = DatabaseMedications.getMedicationIds(database);
            }

            // The contains check makes a missing id return null instead of the -1 that indexOf
            // would give.
            if (medicationIds.contains(medicationId)) {
                return medicationIds.indexOf(medicationId);
            }
        }

        return null;
    }

    private void clearChangeLog() {
        Database.clearTablesIn(database, "hubchangelog");
    }

    // Ranges ///////////////////////////////////////////////////////////////////////////////////////

    private void saveRanges(DownloadNode downloadNode) {
        savePressureRanges(downloadNode);
        saveTimeOfDayRanges(downloadNode);
    }

    private void savePressureRanges(DownloadNode downloadNode) {
        try {
            final ArrayList<PressureRangeNode> pressureRanges = downloadNode.getPressureRanges();
            if (Toolkit.isNotEmpty(pressureRanges)) {
                // Fewer nodes than getRangeCount throws; more are allowed as long as every
                // position fits inside the arrays.
                final int rangeCount = PressureRanges.getRangeCount();
                if (pressureRanges.size() < rangeCount) {
                    throw new Exception("Invalid pressure range count.");
                }

                // Example: with a range count of 3 and nodes at positions 0, 1 and 2, every slot
                // is filled. A node at position 3 throws an index exception that is logged as 50.
                // With exactly three nodes, a repeated position leaves one slot at its default 0f.
                float[] systolicRanges = new float[rangeCount];
                float[] diastolicRanges = new float[rangeCount];
                for (PressureRangeNode rangeNode : pressureRanges) {
                    if (!rangeNode.isValid()) {
                        throw new Exception("Invalid pressure range.");
                    }
                    final int position = rangeNode.getPosition();
                    systolicRanges[position] = rangeNode.getSystolic();
                    diastolicRanges[position] = rangeNode.getDiastolic();
                }
                // Reached only when every node was valid and in range, so the stored ranges are
                // replaced all at once or not at all.
                PressureRanges.updateRanges(systolicRanges, diastolicRanges);
            }
        } catch (Exception e) {
            // This catch covers the count check, the validity check and out-of-range positions
            // alike.
            logError(50, e);
        }
    }

    private void saveTimeOfDayRanges(DownloadNode downloadNode) {
        try {
            final ArrayList<TimeOfDayNode> timeOfDayRanges = downloadNode.getTimeOfDayRanges();
            if (Toolkit.isNotEmpty(timeOfDayRanges)) {
                final int rangeCount = TimeOfDayRanges.getRangeCount();
                // The rules match the pressure ranges: at least getRangeCount nodes, each valid
                // and in range, or nothing is saved and 51 is logged.
                if (timeOfDayRanges.size() < rangeCount) {
                    throw new Exception("Invalid time of day range count.");
                }

                String[] hours = new String[rangeCount];
                for (TimeOfDayNode rangeNode : timeOfDayRanges) {
                    if (!rangeNode.isValid()) {
                        throw new Exception("Invalid time of day range.");
                    }
                    // With a repeated position, a slot that gets no node stays null in the array
                    // passed to updateRanges.
                    hours[rangeNode.getPosition()] = rangeNode.getHour();
                }
                TimeOfDayRanges.updateRanges(hours);
            }
        } catch (Exception e) {
            logError(51, e);
        }
    }

    // Id Mapper ////////////////////////////////////////////////////////////////////////////////////

    private void saveIdMappingsOfType(String type, ArrayList<DownloadNode.IdNode> mappings) {
        if (mappings != null) {
            for (DownloadNode.IdNode mapping : mappings) {
                // Invalid mappings are logged as 10 with both ids and skipped. The insert result
                // is ignored here, and the medication cache is not updated.
                if (mapping.isValid()) {
                    insertIdMapping(type, mapping.getLocalId(), mapping.getServerId());
                } else {
                    logErrorText(10, "type:" + type + ";serverId:" + mapping.getServerId() + ";localId:" + mapping.getLocalId());
                }
            }
        }
    }

    private boolean insertIdMapping(String type, Long localId, Long serverId) {
        boolean success = false;
        try {
            StatementWrapper statement = getIdInsertStatement();
            statement.clearBindings();
            // The bind order must match the column list in getIdInsertStatement: type, localid,
            // serverid, timestamp.
            statement.bindNextNonEmptyString(type);
            statement.bindNextLong(localId);
            statement.bindNextLong(serverId);
            // The timestamp is the insertion time in epoch milliseconds.
            statement.bindNextLong(System.currentTimeMillis());

            // Only a result of -1 counts as failure and logs 11; an exception logs 12 instead;
            // both cases return false.
            if (statement.executeInsert() != -1) {
                success = true;
            }

            if (!success) {
                logErrorText(11, "type:" + type + ";serverId:" + serverId + ";localId:" + localId);
            }

        } catch (Exception e) {
            Debug.printStackTrace(e);
            logErrorWithException(12, "type:" + type + ";serverId:" + serverId + ";localId:" + localId, e);
        }
        return success;
    }

    private void saveNewEntry(Long serverId, EntryNode entry) {
        final Long localId = insertEntry(entry);
        // The mapping is written only after a successful insert; without it, a later download of
        // the same server id takes the insert path again.
        if (localId != null) {
            insertIdMapping("0", localId, serverId);
        }
    }

    private void cacheIdMapping(Long serverId, Long localId) {
        // getIdCache loads the full medication cache first when needed, so the put never lands in
        // a map that a later load would replace.
        getIdCache().put(serverId, localId);
    }

    private void removeFromCache(Long serverId) {
        // Before the cache is loaded there is nothing to drop; a later load reads hubiddictionary,
        // whose mapping row has already been deleted.
        if (serverToLocalIds != null) {
            serverToLocalIds.remove(serverId);
        }
    }

    private Long findLocalId(Long serverId) {
        try {
            StatementWrapper statement = getIdQueryStatement();
            statement.clearBindings();
            statement.bindNextLong(serverId);
            // serverid is bound first and type second, following the column order of the query
            // statement; type "0" limits the lookup to entries.
            statement.bindNextString("0");
            return statement.simpleQueryForLong();
        } catch (SQLiteDoneException ex) {
            // SQLiteDoneException means that no row matched.
            return null;
        } catch (Exception e) {
            // Other failures also yield null, which makes saveEntry insert a new entry.
            Debug.printStackTrace(e);
        }
        return null;
    }

    private Long findCachedLocalId(Long serverId) {
        // A null server id returns null without loading the cache.
        return serverId != null ? getIdCache().get(serverId) : null;
    }

    // Medications //////////////////////////////////////////////////////////////////////////////////

    private void updateMedication(MedicationNode medication) {
        final Long serverId = medication.getServerId();
        // Medications are matched through the cache, not through findLocalId, which only looks up
        // entries.
        final Long localId = findCachedLocalId(serverId);

        if (localId == null) {
            linkMedication(serverId, medication);
        } else {
            updateMedicationRow(localId, medication);
        }
    }

    private void linkMedication(Long serverId, MedicationNode medication) {
        final Long localId = insertMedication(medication);

        // The cache is updated only when both the row and its mapping were written, which keeps it
        // consistent with hubiddictionary.
        if (localId != null && insertIdMapping("1", localId, serverId)) {
            cacheIdMapping(serverId, localId);
        }
    }

    private void updateMedicationRow(Long localId, MedicationNode medication) {
        try {
            final StatementWrapper statement = getMedicationUpdateStatement();
            statement.clearBindings();
            medication.bindValues(statement);
            // The local id is bound after the medication's column values and picks the row to
            // update; an update that changes zero rows logs 33.
            statement.bindNextLong(localId);

            if (statement.executeUpdate() == 0) {
                logErrorText(33, "serverId:" + medication.getServerId());
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            logErrorText(34, "serverId:" + medication.getServerId());
        }
    }

    private StatementWrapper getMedicationUpdateStatement() {
        // Compiled once and reused for all medications; callers clear the bindings before each
        // use.
        if (medicationUpdateStatement == null) {
            medicationUpdateStatement = StatementWrapper.compileUpdateStatement(database, "meds", MedicationNode.getMedicationColumns());
        }
        return medicationUpdateStatement;
    }

    private StatementWrapper getMedicationInsertStatement() {
        if (medicationInsertStatement == null) {
            medicationInsertStatement = StatementWrapper.compileInsertStatement(database, "meds", MedicationNode.getMedicationColumns());
        }
        return medicationInsertStatement;
    }

    private Long insertMedication(MedicationNode medication) {
        Long localId = null;
        try {
            final StatementWrapper statement = getMedicationInsertStatement();
            statement.clearBindings();
            medication.bindValues(statement);
            localId = statement.executeInsert();

            // A null id from the insert logs 31; an exception logs 32 and also returns null.
            if (localId == null) {
                logErrorText(31, "serverId:" + medication.getServerId());
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            logErrorText(32, "serverId:" + medication.getServerId());
        }
        return localId;
    }

    private void saveMedicationGroupsData(final DownloadNode downloadNode) {
        final MedicationGroupsNode medicationGroupsData = downloadNode.getMedicationGroupsData();

        if (medicationGroupsData != null) {
            // Present group data replaces medorder, medgroupitems and medgroups completely, even
            // when its lists are empty; absent data leaves those tables unchanged.
            clearMedicationOrder();

            final ArrayList<DefaultOrderNode> defaultOrders = medicationGroupsData.getDefaultMedicationOrder();
            if (Toolkit.isNotEmpty(defaultOrders)) {
                saveDefaultMedicationOrder(defaultOrders);
            }

            final ArrayList<GroupNode> medicationGroups = medicationGroupsData.getMedicationGroups();
            if (Toolkit.isNotEmpty(medicationGroups)) {
                saveMedicationGroups(medicationGroups);
            }
        }
    }

    private void clearMedicationOrder() {
        Database.clearTablesIn(database, "medorder", "medgroupitems", "medgroups");
    }

    private void saveDefaultMedicationOrder(final ArrayList<DefaultOrderNode> defaultOrders) {
        StatementWrapper insertStatement = StatementWrapper.compileInsertStatement(database, "medorder", DefaultOrderNode.getColumns());

        for (DefaultOrderNode node : defaultOrders) {
            final Long medicationServerId = node.getMedicationServerId();
            final Long medicationId;
            try {
                // This lookup may trigger the one-time fallback request when the medication is not
                // cached yet.
                medicationId = resolveLocalId(medicationServerId);

                if (medicationId != null) {
                    insertStatement.clearBindings();
                    // The node's values are bound together with the resolved local medication id;
                    // an unresolved id is logged as 60 instead.
                    node.bindValues(insertStatement, medicationId);

                    if (insertStatement.executeInsert() == null) {
                        logErrorText(61, "serverId:" + medicationServerId);
                    }
                } else {
                    logErrorText(60, "serverId:" + medicationServerId);
                }
            } catch (Exception e) {
                Debug.printStackTrace(e);
                logErrorText(62, "serverId:" + medicationServerId);
            }
        }
    }

    private void saveMedicationGroups(final ArrayList<GroupNode> medicationGroups) {
        StatementWrapper insertGroupStatement = StatementWrapper.compileInsertStatement(database, "medgroups", GroupNode.getColumns());
        StatementWrapper insertGroupItemStatement = StatementWrapper.compileInsertStatement(database, "medgroupitems", GroupItemNode.getColumns());

        for (GroupNode groupNode : medicationGroups) {
            // Each group is inserted first to obtain its row id; its items are skipped if that
            // insert failed, because they need the id.
            final Long groupId = insertMedicationGroup(insertGroupStatement, groupNode);

            if (groupId != null) {
                final ArrayList<GroupItemNode> groupItems = groupNode.getItems();
                if (Toolkit.isNotEmpty(groupItems)) {
                    for (GroupItemNode groupItemNode : groupItems) {
                        insertMedicationGroupItem(insertGroupItemStatement, groupId, groupItemNode);
                    }
                }
            }
        }
    }

    private Long insertMedicationGroup(StatementWrapper insertGroupStatement, GroupNode groupNode) {
        Long groupId = null;
        try {
            insertGroupStatement.clearBindings();
            groupNode.bindValues(insertGroupStatement);
            groupId = insertGroupStatement.executeInsert();

            if (groupId == null) {
                logErrorText(63, "name:" + groupNode.getName());
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            logErrorText(64, "name:" + groupNode.getName());
        }
        return groupId;
    }

    private void insertMedicationGroupItem(StatementWrapper insertGroupItemStatement, Long groupId, GroupItemNode groupItemNode) {
        final Long medicationServerId = groupItemNode.getMedicationServerId();
        final Long medicationId;
        try {
            medicationId = resolveLocalId(medicationServerId);

            if (medicationId != null) {
                insertGroupItemStatement.clearBindings();
                // Items refer to the new group row and to the local medication id, never to the
                // server id.
                groupItemNode.bindValues(insertGroupItemStatement, groupId, medicationId);

                if (insertGroupItemStatement.executeInsert() == null) {
                    logErrorText(66, "serverId:" + medicationServerId);
                }
            } else {
                logErrorText(65, "serverId:" + medicationServerId);
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            logErrorText(67, "serverId:" + medicationServerId);
        }
    }

    // Entries //////////////////////////////////////////////////////////////////////////////////////

    private void updateEntryRow(Long localId, EntryNode entry) {
        try {
            // The statement is chosen by entry type; the entry's column values and then the local
            // id are bound to it.
            final StatementWrapper statement = getEntryUpdateStatement(entry);
            statement.clearBindings();
            entry.bindValues(statement);
            statement.bindNextLong(localId);

            if (statement.executeUpdate() == 0) {
                logErrorText(43, "serverId:" + entry.getServerId());
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            logErrorText(44, "serverId:" + entry.getServerId());
        }
    }

    private StatementWrapper getEntryUpdateStatement(EntryNode entry) {
        if (entryUpdateStatements == null) {
            entryUpdateStatements = new LongSparseArray<>();
        }

        // Keying by type keeps entries of different types from sharing a statement with the wrong
        // column list.
        final Integer entryType = entry.getType();
        StatementWrapper statement = entryUpdateStatements.get(entryType);
        if (statement == null) {
            // Columns come from the first entry of each type, so every entry of that type must
            // report the same column list.
            final String[] columns = entry.getEntryColumns();
            statement = StatementWrapper.compileUpdateStatement(database, "entries", columns);
            entryUpdateStatements.put(entryType, statement);
        }
        return statement;
    }

    private StatementWrapper getEntryInsertStatement(EntryNode entry) {
        if (entryInsertStatements == null) {
            entryInsertStatements = new LongSparseArray<>();
        }

        final Integer entryType = entry.getType();
        StatementWrapper statement = entryInsertStatements.get(entryType);
        if (statement == null) {
            final String[] columns = entry.getEntryColumns();
            statement = StatementWrapper.compileInsertStatement(database, "entries", columns);
            entryInsertStatements.put(entryType, statement);
        }
        return statement;
    }

    private Long insertEntry(EntryNode entry) {
        Long localId = null;
        try {
            final StatementWrapper statement = getEntryInsertStatement(entry);
            statement.clearBindings();
            entry.bindValues(statement);
            localId = statement.executeInsert();

            // A null id logs 41; an exception logs 42 and also returns null.
            if (localId == null) {
                logErrorText(41, "serverId:" + entry.getServerId());
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            logErrorText(42, "serverId:" + entry.getServerId());
        }
        return localId;
    }

    // Cache ////////////////////////////////////////////////////////////////////////////////////////

    private StatementWrapper getIdInsertStatement() {
        if (idInsertStatement == null) {
            // This column order sets the bind order used in insertIdMapping.
            idInsertStatement = StatementWrapper.compileInsertStatement(database, "hubiddictionary", new String[] {"type", "localid", "serverid", "timestamp"});
        }
        return idInsertStatement;
    }

    private StatementWrapper getIdQueryStatement() {
        if (idQueryStatement == null) {
            // Selects localid by serverid and type, which must be bound in that order.
            idQueryStatement = StatementWrapper.compileQueryStatement(database, "hubiddictionary", "localid", new String[] {"serverid", "type"});
        }
        return idQueryStatement;
    }

    private LongSparseArray<Long> getIdCache() {
        if (serverToLocalIds == null) {
            // Assigned before the loop, so the getIdCache call inside fillIdCache returns this map
            // instead of starting another load.
            serverToLocalIds = new LongSparseArray<>();

            // Only type "1" rows are read, so the cache holds medications only.
            final HashCursor hashCursor = Database.queryWhereFrom(database, "hubiddictionary", DatabaseHub.idColumns, "type = ?", new String[] {"1"});
            while (hashCursor.moveToNext()) {
                final Long localId = hashCursor.getLong("localid");
                final Long serverId = hashCursor.getLong("serverid");
                fillIdCache(localId, serverId);
            }
            hashCursor.close();
        }
        return serverToLocalIds;
    }

    private void fillIdCache(Long localId, Long serverId) {
        // Rows with a null server id are skipped.
        if (serverId != null) {
            final LongSparseArray<Long> idCache = getIdCache();
            idCache.put(serverId, localId);
        }
    }

    private void clearErrorLogs() {
        // Empties both the in-memory list and the stored table, so after a successful upload
        // uploadLogs finds nothing left to save.
        errorLogs = new ArrayList<>();
        Database.clearTablesIn(database, "huberrorlog");
    }

    public ArrayList<HubError> getErrors() {
        // Returns null when no HubError was recorded.
        return errors;
    }

    // Error Logs ///////////////////////////////////////////////////////////////////////////////////

    public void uploadLogs(Long previousUploadTimestamp) {
        // Stamps each in-memory node with the current upload timestamp, taken from applyDownload,
        // and the previous one passed in, before the request is built.
        setErrorLogTimestamps(previousUploadTimestamp);
        // The request is built from the database handle and the in-memory list, and hasLogs
        // decides whether anything is sent at all.
        ErrorLogUploadRequest uploadRequest = new ErrorLogUploadRequest(database, errorLogs);

        if (uploadRequest.hasLogs()) {
            uploadErrorLogRequest(uploadRequest);
            // A successful upload empties errorLogs through clearErrorLogs. After a failure, the
            // list still holds the earlier nodes plus the new 400, 401 or 402 record, and all of
            // them go to huberrorlog.
            if (!errorLogs.isEmpty()) {
                Debug.saveHubLog("Upload: saving error logs to database");
                saveErrorLogs();
            }
        } else {
            // With no logs, nothing is sent and nothing is stored.
            Debug.saveHubLog("Upload: error log is empty");
        }
    }

    private void setErrorLogTimestamps(Long previousUploadTimestamp) {
        for (ErrorLogNode node : errorLogs) {
            node.setTimestampCurrent(lastUploadTimestamp);
            node.setTimestampPrevious(previousUploadTimestamp);
        }
    }

    private void uploadErrorLogRequest(ErrorLogUploadRequest uploadRequest) {
        try {
            // The response body may be null, which is logged as 402, the same code as a network
            // IOException.
            final HubResponse uploadResponse = HubClient.uploadErrorLog(uploadRequest).body();

            if (uploadResponse != null) {
                if (uploadResponse.isSuccess()) {
                    clearErrorLogs();
                    Debug.saveHubLog("Upload: error log uploaded and cleared");
                } else {
                    HubError hubError = uploadResponse.getError(uploadRequest);
                    addHubError(hubError);
                    logErrorCode(400);
                }
            } else {
                logErrorText(402, "empty upload response");
            }
        } catch (IOException e) {
            Debug.printStackTrace(e);
            logErrorText(402, e.getMessage());
        } catch (Exception e) {
            Debug.printStackTrace(e);
            logErrorCode(401);
        }
    }

    private void saveErrorLogs() {
        // This is a separate transaction, because applyDownload ends its own transaction before
        // returning.
        database.beginTransaction();

        try {
            final StatementWrapper statementWrapper = StatementWrapper.compileInsertStatement(database, "huberrorlog", ErrorLogNode.getErrorLogColumns());

            for (ErrorLogNode errorLog : errorLogs) {
                try {
                    // A row that fails is printed and skipped, so the remaining rows are still
                    // committed.
                    statementWrapper.clearBindings();
                    errorLog.bindValues(statementWrapper);
                    statementWrapper.execute();
                } catch (Exception e) {
                    Debug.printStackTrace(e);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Debug.printStackTrace(e);
        }

        // Placed outside the try so the transaction always ends; if setTransactionSuccessful was
        // not reached, it rolls back.
        database.endTransaction();
    }

    private boolean fetchFallbackOnce() {
        if (!fallbackFetched) {
            // The first call returns the fetch result; every later call returns false without a
            // network request.
            fallbackFetched = true;
            return fetchFallback();
        }
        return false;
    }
}

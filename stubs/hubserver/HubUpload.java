// Stands in for the Hub sync server that the app's Retrofit HubService calls, written from the
// app's own code (UploadRequest, DownloadNode, EntryNode, MedicationNode, MedicationGroupsNode and
// HubDownloadedDataManager). Merges one upload into a user's data and builds the download.
package hubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One upload of one device. Medications go first so that entries can resolve their medication
 * references; each kind applies added, then updated, then removed nodes.
 */
class HubUpload {
  private static final int ENTRY = 0;
  private static final int MEDICATION = 1;

  private final HubState state;
  private final HubState.User user;
  private final String device;
  private final long rev;
  private final Set<Long> touchedEntries = new HashSet<>();
  private final Set<Long> touchedMedications = new HashSet<>();
  private final JsonArray entryIds = new JsonArray();
  private final JsonArray medicationIds = new JsonArray();

  HubUpload(HubState state, HubState.User user, String device) {
    this.state = state;
    this.user = user;
    this.device = device != null ? device : "default";
    this.rev = user.nextRev();
  }

  /**
   * Applies the upload node and returns the download node for this device.
   */
  JsonObject apply(JsonObject upload) {
    Long since = HubServer.longValue(upload, "lastUploadTimestamp");
    applyChanges(MEDICATION, HubServer.object(upload, "medications"));
    applyChanges(ENTRY, HubServer.object(upload, "entries"));

    JsonObject ranges = HubServer.object(upload, "pressureRanges");
    user.pressureRanges = store(user.pressureRanges, ranges, ranges != null ? ranges.get("values") : null);
    JsonObject times = HubServer.object(upload, "timeOfDayRanges");
    user.timeOfDayRanges = store(user.timeOfDayRanges, times, times != null ? times.get("values") : null);
    JsonObject groups = HubServer.object(upload, "medicationGroupsData");
    user.medicationGroups = store(user.medicationGroups, groups, groups != null ? resolveGroups(groups) : null);
    user.rev = rev;

    JsonObject download = new JsonObject();
    download.addProperty("lastUploadTimestamp", rev);
    if (entryIds.size() > 0 || medicationIds.size() > 0) {
      JsonObject ids = new JsonObject();
      ids.add("entries", entryIds);
      ids.add("medications", medicationIds);
      download.add("ids", ids);
    }
    addChanges(download, "entries", ENTRY, since);
    addChanges(download, "medications", MEDICATION, since);
    addSetting(download, "medicationGroupsData", user.medicationGroups, since);
    addSetting(download, "pressureRanges", user.pressureRanges, since);
    addSetting(download, "timeOfDayRanges", user.timeOfDayRanges, since);
    return download;
  }

  private void applyChanges(int kind, JsonObject node) {
    if (node == null) {
      return;
    }
    for (JsonElement added : HubServer.array(node, "added")) {
      save(kind, added.getAsJsonObject(), true);
    }
    for (JsonElement updated : HubServer.array(node, "updated")) {
      save(kind, updated.getAsJsonObject(), false);
    }
    for (JsonElement removed : HubServer.array(node, "removed")) {
      Long serverId = resolve(kind, removed.getAsJsonObject());
      if (serverId != null) {
        HubState.Row row = rows(kind).get(serverId);
        row.deleted = true;
        row.rev = rev;
        touched(kind).add(serverId);
      }
    }
  }

  /**
   * An added node, or an updated one the server does not know that carries a local id, makes a new
   * row unless the device map already links it (a resend). A deleted row keeps its deletion.
   */
  private void save(int kind, JsonObject node, boolean added) {
    JsonObject values = kind == ENTRY ? entryValues(node) : medicationValues(node);
    if (values == null) {
      // The local row was deleted after this change; its removal follows.
      return;
    }
    Long localId = HubServer.longValue(node, "localId");
    Long serverId = resolve(kind, node);
    HubState.Row row = serverId != null ? rows(kind).get(serverId) : null;
    if (row == null) {
      if (!added && localId == null) {
        return;
      }
      serverId = kind == ENTRY ? ++state.lastEntryId : ++state.lastMedicationId;
      row = new HubState.Row();
      rows(kind).put(serverId, row);
    }
    if (!row.deleted) {
      row.values = values;
      row.rev = rev;
      touched(kind).add(serverId);
    }
    if (localId != null) {
      map(kind).put(localId, serverId);
      JsonObject pair = new JsonObject();
      pair.addProperty("localId", localId);
      pair.addProperty("serverId", serverId);
      (kind == ENTRY ? entryIds : medicationIds).add(pair);
    }
  }

  /**
   * Type 1..6, date and time split from datetime, and every other field verbatim; medication
   * references are resolved to server ids and dropped when unknown.
   */
  private JsonObject entryValues(JsonObject node) {
    JsonElement type = node.get("type");
    String datetime = HubServer.string(node, "datetime");
    if (type == null || !type.isJsonPrimitive() || !type.getAsJsonPrimitive().isNumber()
        || type.getAsInt() < 1 || type.getAsInt() > 6 || datetime == null || datetime.indexOf(' ') < 0) {
      return null;
    }
    JsonObject values = copyValues(node);
    values.remove("datetime");
    values.addProperty("date", datetime.substring(0, datetime.indexOf(' ')));
    values.addProperty("time", datetime.substring(datetime.indexOf(' ') + 1));
    if (node.has("medications")) {
      JsonArray medications = new JsonArray();
      for (JsonElement reference : HubServer.array(node, "medications")) {
        JsonObject resolved = resolveReference(reference.getAsJsonObject());
        if (resolved != null) {
          medications.add(resolved);
        }
      }
      values.add("medications", medications);
    }
    return values;
  }

  private JsonObject medicationValues(JsonObject node) {
    return HubServer.string(node, "name") != null ? copyValues(node) : null;
  }

  private static JsonObject copyValues(JsonObject node) {
    JsonObject values = node.deepCopy();
    values.remove("serverId");
    values.remove("localId");
    values.remove("timestamp");
    return values;
  }

  /**
   * The node's server id, or the one this device's local id maps to; null unless the user has
   * that row.
   */
  private Long resolve(int kind, JsonObject node) {
    Long serverId = HubServer.longValue(node, "serverId");
    if (serverId == null) {
      Long localId = HubServer.longValue(node, "localId");
      serverId = localId != null ? map(kind).get(localId) : null;
    }
    return serverId != null && rows(kind).containsKey(serverId) ? serverId : null;
  }

  /**
   * A medication reference with its server id in place of any local id, or null when it points to
   * no live medication.
   */
  private JsonObject resolveReference(JsonObject reference) {
    Long serverId = resolve(MEDICATION, reference);
    if (serverId == null || user.medications.get(serverId).deleted) {
      return null;
    }
    JsonObject resolved = reference.deepCopy();
    resolved.remove("localId");
    resolved.addProperty("serverId", serverId);
    return resolved;
  }

  private JsonObject resolveGroups(JsonObject node) {
    JsonObject snapshot = new JsonObject();
    JsonArray order = new JsonArray();
    for (JsonElement reference : HubServer.array(node, "defaultMedicationOrder")) {
      JsonObject resolved = resolveReference(reference.getAsJsonObject());
      if (resolved != null) {
        order.add(resolved);
      }
    }
    snapshot.add("defaultMedicationOrder", order);
    JsonArray groups = new JsonArray();
    for (JsonElement element : HubServer.array(node, "medicationGroups")) {
      JsonObject group = element.getAsJsonObject().deepCopy();
      JsonArray items = new JsonArray();
      for (JsonElement reference : HubServer.array(group, "items")) {
        JsonObject resolved = resolveReference(reference.getAsJsonObject());
        if (resolved != null) {
          items.add(resolved);
        }
      }
      group.add("items", items);
      groups.add(group);
    }
    snapshot.add("medicationGroups", groups);
    return snapshot;
  }

  private HubState.Setting store(HubState.Setting stored, JsonObject node, JsonElement values) {
    if (node == null || values == null) {
      return stored;
    }
    Long timestamp = HubServer.longValue(node, "timestamp");
    long clientTimestamp = timestamp != null ? timestamp : 0;
    if (stored != null && clientTimestamp < stored.clientTimestamp) {
      return stored;
    }
    HubState.Setting setting = new HubState.Setting();
    setting.values = values;
    setting.clientTimestamp = clientTimestamp;
    setting.rev = rev;
    return setting;
  }

  /**
   * Rows changed since the device's last sync by anyone but this request; removals only for a
   * device that has synced before.
   */
  private void addChanges(JsonObject download, String name, int kind, Long since) {
    JsonArray updated = new JsonArray();
    JsonArray removedIds = new JsonArray();
    for (Map.Entry<Long, HubState.Row> item : rows(kind).entrySet()) {
      HubState.Row row = item.getValue();
      if ((since != null && row.rev <= since) || touched(kind).contains(item.getKey())) {
        continue;
      }
      if (row.deleted) {
        if (since != null) {
          removedIds.add(item.getKey());
        }
      } else if (kind == MEDICATION || isDownloadable(row.values)) {
        JsonObject node = row.values.deepCopy();
        node.addProperty("serverId", item.getKey());
        updated.add(node);
      }
    }
    if (updated.size() > 0 || removedIds.size() > 0) {
      JsonObject changes = new JsonObject();
      changes.add("updated", updated);
      changes.add("removedIds", removedIds);
      download.add(name, changes);
    }
  }

  /**
   * A medication entry needs at least one medication reference, as EntryNode.Medication.isValid
   * requires.
   */
  private static boolean isDownloadable(JsonObject values) {
    return values.get("type").getAsInt() != 2 || HubServer.array(values, "medications").size() > 0;
  }

  private static void addSetting(JsonObject download, String name, HubState.Setting setting, Long since) {
    if (setting != null && (since == null || setting.rev > since)) {
      download.add(name, setting.values.deepCopy());
    }
  }

  private Map<Long, HubState.Row> rows(int kind) {
    return kind == ENTRY ? user.entries : user.medications;
  }

  private Set<Long> touched(int kind) {
    return kind == ENTRY ? touchedEntries : touchedMedications;
  }

  private Map<Long, Long> map(int kind) {
    return user.deviceMaps.computeIfAbsent(device + "/" + kind, key -> new java.util.HashMap<>());
  }
}

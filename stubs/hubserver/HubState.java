// Stands in for the Hub sync server that the app's Retrofit HubService calls, written from the
// app's own code (the models.network requests, responses and nodes). Everything the server keeps:
// users, tokens, reset codes and each user's synced data; optionally saved to a JSON file.
package hubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The whole server state. Server ids come from one sequence per kind (entries, medications).
 */
class HubState {
  long lastUserId;
  long lastEntryId;
  long lastMedicationId;
  Map<Long, User> users = new LinkedHashMap<>();
  /** Token to user id. Login and registration add one, a confirmed password reset revokes them. */
  Map<String, Long> tokens = new HashMap<>();
  /** One-time password reset code to user id. */
  Map<String, Long> resetCodes = new HashMap<>();

  /**
   * The user with this email, compared case-insensitively, or null.
   */
  User findUser(String email) {
    if (email == null) {
      return null;
    }
    for (User user : users.values()) {
      if (user.email.equalsIgnoreCase(email.trim())) {
        return user;
      }
    }
    return null;
  }

  static HubState load(File file) throws IOException {
    if (file == null || !file.exists()) {
      return new HubState();
    }
    return new Gson().fromJson(Files.readString(file.toPath(), StandardCharsets.UTF_8), HubState.class);
  }

  /**
   * Writes the state to a temporary file beside the target, then moves it over the target.
   */
  void save(File file) throws IOException {
    File temp = new File(file.getAbsoluteFile().getParentFile(), file.getName() + ".tmp");
    Files.writeString(temp.toPath(), new Gson().toJson(this), StandardCharsets.UTF_8);
    Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
  }

  static class User {
    long userId;
    String email;
    String salt;
    String passwordHash;
    long created;
    /** The last sync timestamp handed out; the next one is always greater. */
    long rev;
    Map<Long, Row> entries = new LinkedHashMap<>();
    Map<Long, Row> medications = new LinkedHashMap<>();
    Setting pressureRanges;
    Setting timeOfDayRanges;
    Setting medicationGroups;
    /** "uuid/kind" (kind 0 entries, 1 medications) to local id to server id. */
    Map<String, Map<Long, Long>> deviceMaps = new HashMap<>();
    List<JsonObject> errorLogs = new ArrayList<>();
    String pushToken;

    long nextRev() {
      return Math.max(System.currentTimeMillis(), rev + 1);
    }
  }

  /**
   * An entry or medication as last uploaded: the node's values without its ids and timestamps.
   */
  static class Row {
    JsonObject values;
    long rev;
    boolean deleted;
  }

  /**
   * Pressure ranges, times of day or the medication groups snapshot. Last writer by client change
   * time wins.
   */
  static class Setting {
    JsonElement values;
    long clientTimestamp;
    long rev;
  }
}

// Stands in for the Hub sync server that the app's Retrofit HubService calls, written from the
// app's own code (HubService, HubClient, NetworkCallback and the models.network classes). Every
// reply is computed from the request and the stored state; nothing is canned.
package hubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.regex.Pattern;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Answers the Hub paths (registration, login, password-reset, upload, errorlog, gcm-token and
 * fallback) at the root and under any prefix, on 127.0.0.1 only. Every outcome the app handles is
 * HTTP 200 with success and, on failure, error {code, message}; a body that is no JSON object gets
 * HTTP 400. The state lives in memory and, when the system property hub.dataFile names a file, is
 * loaded from and saved to that file.
 */
public class HubServer {
  private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
  private static final SecureRandom RANDOM = new SecureRandom();

  private final HttpServer server;
  private final HubState state;
  private final File dataFile;

  private HubServer(int port) throws IOException {
    String path = System.getProperty("hub.dataFile");
    dataFile = path != null ? new File(path) : null;
    state = HubState.load(dataFile);
    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    server.createContext("/", this::handle);
  }

  /**
   * Starts a server on the port, or on a free one for 0.
   */
  public static HubServer start(int port) throws IOException {
    HubServer hubServer = new HubServer(port);
    hubServer.server.start();
    return hubServer;
  }

  public static void main(String[] args) throws IOException {
    HubServer hubServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    System.out.println("Hub server listening on " + hubServer.getBaseUrl());
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public String getBaseUrl() {
    return "http://127.0.0.1:" + getPort() + "/";
  }

  public void stop() {
    server.stop(0);
  }

  public synchronized boolean userExists(String email) {
    return state.findUser(email) != null;
  }

  /**
   * True while a password reset of this user waits for its confirmation.
   */
  public synchronized boolean resetRequested(String email) {
    HubState.User user = state.findUser(email);
    return user != null && state.resetCodes.containsValue(user.userId);
  }

  public synchronized String getPushToken(String email) {
    HubState.User user = state.findUser(email);
    return user != null ? user.pushToken : null;
  }

  public synchronized int getErrorLogCount(String email) {
    HubState.User user = state.findUser(email);
    return user != null ? user.errorLogs.size() : 0;
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      String name = path.substring(path.lastIndexOf('/') + 1);
      if (path.endsWith("/password-reset/confirm")) {
        if (!"GET".equals(exchange.getRequestMethod())) {
          send(exchange, 405, "text/plain", "GET only");
        } else {
          confirmReset(exchange);
        }
        return;
      }
      if (!name.matches("registration|login|password-reset|upload|errorlog|gcm-token|fallback")) {
        send(exchange, 404, "text/plain", "unknown path " + path);
        return;
      }
      if (!"POST".equals(exchange.getRequestMethod())) {
        send(exchange, 405, "text/plain", "POST only");
        return;
      }
      JsonObject reply;
      try {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        reply = answer(name, JsonParser.parseString(body).getAsJsonObject());
      } catch (RuntimeException e) {
        // Not JSON, or members of the wrong shape (e.g. a list element that is no object).
        send(exchange, 400, "text/plain", "malformed request: " + e.getMessage());
        return;
      }
      if (dataFile != null) {
        state.save(dataFile);
      }
      send(exchange, 200, "application/json; charset=UTF-8", new Gson().toJson(reply));
    } finally {
      exchange.close();
    }
  }

  private JsonObject answer(String name, JsonObject body) {
    switch (name) {
      case "registration":
        return register(object(body, "registration"));
      case "login":
        return login(object(body, "login"));
      case "password-reset":
        return requestReset(object(body, "passwordReset"));
      default:
        break;
    }
    Long userId = state.tokens.get(string(object(body, "auth"), "token"));
    if (userId == null) {
      return error(502, "invalid token");
    }
    HubState.User user = state.users.get(userId);
    JsonObject reply = success();
    switch (name) {
      case "upload":
        JsonObject upload = object(body, "upload");
        if (upload == null) {
          return error(101, "upload is missing");
        }
        reply.add("download", new HubUpload(state, user, string(object(body, "auth"), "uuid")).apply(upload));
        break;
      case "errorlog":
        if (!body.has("errorLogs")) {
          return error(101, "errorLogs is missing");
        }
        for (JsonElement log : array(body, "errorLogs")) {
          JsonObject received = log.getAsJsonObject().deepCopy();
          received.addProperty("received", System.currentTimeMillis());
          user.errorLogs.add(received);
        }
        break;
      case "gcm-token":
        String gcmToken = string(body, "gcmToken");
        user.pushToken = gcmToken != null && !gcmToken.isEmpty() ? gcmToken : null;
        break;
      default:
        JsonArray medications = new JsonArray();
        user.medications.forEach((serverId, row) -> {
          if (!row.deleted) {
            JsonObject medication = row.values.deepCopy();
            medication.addProperty("serverId", serverId);
            medications.add(medication);
          }
        });
        reply.add("medications", medications);
        break;
    }
    return reply;
  }

  private JsonObject register(JsonObject access) {
    if (access != null && (access.has("socialNetwork") || access.has("socialToken"))) {
      return error(302, "social login is not available on this server");
    }
    String email = string(access, "email");
    String password = string(access, "password");
    if (email == null || password == null) {
      return error(101, "email and password are required");
    }
    if (!EMAIL.matcher(email.trim()).matches()) {
      return error(201, "invalid email");
    }
    if (password.isEmpty()) {
      return error(202, "empty password");
    }
    if (state.findUser(email) != null) {
      return error(301, "email already registered");
    }
    HubState.User user = new HubState.User();
    user.userId = ++state.lastUserId;
    user.email = email.trim();
    user.created = System.currentTimeMillis();
    setPassword(user, password);
    state.users.put(user.userId, user);
    JsonObject reply = accessData(user);
    reply.addProperty("loginRequired", false);
    return reply;
  }

  private JsonObject login(JsonObject access) {
    if (access != null && (access.has("socialNetwork") || access.has("socialToken"))) {
      return error(302, "social login is not available on this server");
    }
    String email = string(access, "email");
    String password = string(access, "password");
    if (email == null || password == null) {
      return error(101, "email and password are required");
    }
    HubState.User user = state.findUser(email);
    if (user == null || !MessageDigest.isEqual(hash(user.salt, password).getBytes(StandardCharsets.UTF_8),
        user.passwordHash.getBytes(StandardCharsets.UTF_8))) {
      return error(501, "wrong email or password");
    }
    return accessData(user);
  }

  /**
   * Records a one-time code for a known email; its confirmation link stands in for the mail.
   */
  private JsonObject requestReset(JsonObject reset) {
    String email = string(reset, "email");
    if (email == null) {
      return error(101, "email is required");
    }
    if (!EMAIL.matcher(email.trim()).matches()) {
      return error(201, "invalid email");
    }
    HubState.User user = state.findUser(email);
    if (user == null) {
      return error(401, "unknown email");
    }
    String code = randomHex(16);
    state.resetCodes.put(code, user.userId);
    System.out.println("Password reset for " + user.email + ": GET " + getBaseUrl() + "password-reset/confirm?code=" + code);
    return success();
  }

  /**
   * Uses up the code: sets a random new password, shows it once and revokes the user's tokens.
   */
  private void confirmReset(HttpExchange exchange) throws IOException {
    String query = exchange.getRequestURI().getQuery();
    Long userId = query != null && query.startsWith("code=") ? state.resetCodes.remove(query.substring(5)) : null;
    if (userId == null) {
      send(exchange, 404, "text/plain", "unknown or used reset code");
      return;
    }
    HubState.User user = state.users.get(userId);
    String password = randomHex(6);
    setPassword(user, password);
    state.tokens.values().removeIf(userId::equals);
    if (dataFile != null) {
      state.save(dataFile);
    }
    send(exchange, 200, "text/plain; charset=UTF-8", "New password for " + user.email + ": " + password + "\n");
  }

  private JsonObject accessData(HubState.User user) {
    String token = randomHex(32);
    state.tokens.put(token, user.userId);
    JsonObject reply = success();
    reply.addProperty("userId", user.userId);
    reply.addProperty("email", user.email);
    reply.addProperty("token", token);
    return reply;
  }

  private static void setPassword(HubState.User user, String password) {
    user.salt = randomHex(16);
    user.passwordHash = hash(user.salt, password);
  }

  private static String hash(String salt, String password) {
    try {
      PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 256);
      return toHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static String randomHex(int bytes) {
    byte[] value = new byte[bytes];
    RANDOM.nextBytes(value);
    return toHex(value);
  }

  private static String toHex(byte[] value) {
    StringBuilder hex = new StringBuilder();
    for (byte b : value) {
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }

  private static JsonObject success() {
    JsonObject reply = new JsonObject();
    reply.addProperty("success", true);
    return reply;
  }

  private static JsonObject error(int code, String message) {
    JsonObject error = new JsonObject();
    error.addProperty("code", code);
    error.addProperty("message", message);
    JsonObject reply = new JsonObject();
    reply.addProperty("success", false);
    reply.add("error", error);
    return reply;
  }

  private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  // Lenient readers of the request tree: a missing, null or mistyped member reads as absent.

  static JsonObject object(JsonObject node, String key) {
    JsonElement value = node != null ? node.get(key) : null;
    return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
  }

  static JsonArray array(JsonObject node, String key) {
    JsonElement value = node != null ? node.get(key) : null;
    return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
  }

  static String string(JsonObject node, String key) {
    JsonElement value = node != null ? node.get(key) : null;
    return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
  }

  static Long longValue(JsonObject node, String key) {
    JsonElement value = node != null ? node.get(key) : null;
    return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? value.getAsLong() : null;
  }
}

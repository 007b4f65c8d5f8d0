/*
 * Stand-in for the app's PHP backend (http://app-host.example/api/... and http://backend.example/api/...,
 * one backend under two names), for the tests and the README start command. A small NanoHTTPD server on
 * 127.0.0.1:80 that answers every "status" the Control.Control classes post, keeps its data in memory and
 * serves the uploaded files under /api/uploads/. Its SMS gateway only prints the code it would send.
 * Phone numbers and codes (Sms, ControlUser) are served over HTTPS alone, on 127.0.0.1:443, with the key
 * that the build makes and the tests' JVM trusts (javax.net.ssl.trustStore).
 * Seed data: sessions 100 and 200, one admin user, one message for ControlUpdate.
 */
package backend;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {

    private static Backend instance;

    private final NanoHTTPD server = server(80), secureServer = server(443);

    // While a test sets it, every request answers 503, as a server that is down.
    public volatile boolean down;

    private final List<JSONObject> accesses = new ArrayList<>();
    private final List<JSONObject> sessions = new ArrayList<>();
    private final List<JSONObject> items = new ArrayList<>();
    private final List<JSONObject> users = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final JSONObject message;
    private final File uploads;
    private int accessID = 0, sessionID = 200, itemID = 0, userID = 1, uploadID = 0;

    private Backend() throws IOException {
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        sessions.add(row("id", 100, "name", "کتابخانه", "userID", 1, "price", "0", "type", 1, "date", today()));
        sessions.add(row("id", 200, "name", "روزانه", "userID", 1, "price", "0", "type", 1, "date", today()));
        users.add(row("id", 1, "name", "مدیر", "family", "سامانه", "phone", "09120000000", "admin", true));
        message = row("code", 1, "title", "پیام جدید", "content", "دوره‌های جدید اضافه شد",
                "zarrin", "11111111-2222-3333-4444-555555555555");
    }

    // Starts the one server (daemon threads) the first time; later calls return the same running one.
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                Backend backend = new Backend();
                backend.server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
                char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                    keys.load(in, password);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password);
                backend.secureServer.makeSecure(NanoHTTPD.makeSSLSocketFactory(keys, keyManagers), null);
                backend.secureServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
                instance = backend;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private NanoHTTPD server(int port) {
        return new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return Backend.this.serve(session, port == 443);
            }
        };
    }

    public synchronized Response serve(IHTTPSession session, boolean secure) {
        try {
            String uri = session.getUri();
            if (uri.startsWith("/api/uploads/")) {
                return upload(uri.substring("/api/uploads/".length()));
            }
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            Map<String, String> p = new HashMap<>();
            Map<String, String> uploaded = new HashMap<>();
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                String name = e.getKey();
                String value = e.getValue().isEmpty() ? null : e.getValue().get(0);
                String temp = files.get(name);
                if (temp != null) {
                    // NanoHTTPD keeps every part with a Content-Type as a file: loopj's plain fields come
                    // without a file name, and a second uploaded file gets a number after its field name.
                    name = name.replaceAll("\\d+$", "");
                    // An empty part has no temp file (path "").
                    if (value == null) {
                        byte[] bytes = temp.isEmpty() ? new byte[0] : Files.readAllBytes(Paths.get(temp));
                        value = new String(bytes, StandardCharsets.UTF_8);
                    } else if (!temp.isEmpty()) {
                        uploaded.put(name, temp);
                    }
                }
                p.put(name, value == null ? "" : value);
            }
            String status = str(p, "status");
            Response response = null;
            if (down) {
                return json(NanoHTTPD.Response.Status.SERVICE_UNAVAILABLE, row("status", false));
            } else if (uri.equals("/api/Control/ControlAccess.php")) {
                response = access(status, p);
            } else if (uri.equals("/api/Control/ControlSession.php")) {
                response = session(status, p);
            } else if (uri.equals("/api/Control/ControlItems.php")) {
                response = items(status, p, uploaded);
            } else if (uri.equals("/api/Control/ControlUpdate.php") && status.equals("update")) {
                response = update(p);
            } else if (uri.equals("/api/Sms/smsSend.php") && status.equals("sms") && secure) {
                response = sms(p);
            } else if (uri.equals("/api/Control/ControlUser.php") && secure) {
                response = user(status, p);
            }
            return response != null ? response : json(NanoHTTPD.Response.Status.NOT_FOUND, row("status", false));
        } catch (IOException | NanoHTTPD.ResponseException e) {
            return json(NanoHTTPD.Response.Status.INTERNAL_ERROR, row("status", false));
        }
    }

    private Response access(String status, Map<String, String> p) {
        int user = num(p, "userID");
        if (status.equals("get")) {
            return result(hasAccess(user, num(p, "sessionID"), null));
        } else if (status.equals("getAll")) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : accesses) {
                if (a.optInt("userID") == user) {
                    list.add(pick(a, "id", "userID", "sessionID", "date"));
                }
            }
            return list(list);
        } else if (status.equals("getAllAccess")) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : accesses) {
                JSONObject u = find(users, a.optInt("userID"));
                String username = u == null ? "" : u.optString("name") + " " + u.optString("family");
                list.add(put(pick(a, "id", "userID", "sessionID", "date"), "username", username));
            }
            return list(list);
        } else if (status.equals("delete")) {
            return result(remove(accesses, num(p, "id")));
        } else if (status.equals("set")) {
            accesses.add(row("id", ++accessID, "userID", user, "sessionID", num(p, "sessionID"),
                    "refID", str(p, "refID"), "date", today()));
            return result(true);
        }
        return null;
    }

    private Response session(String status, Map<String, String> p) {
        if (status.equals("set")) {
            sessions.add(row("id", ++sessionID, "name", str(p, "name"), "userID", num(p, "userID"),
                    "price", str(p, "price"), "type", num(p, "type"), "date", today()));
            return result(true);
        } else if (status.equals("update")) {
            JSONObject s = find(sessions, num(p, "id"));
            if (s != null) {
                put(s, "name", str(p, "name"));
            }
            return result(s != null);
        } else if (status.equals("delete")) {
            return result(remove(sessions, num(p, "id")));
        } else if (status.equals("get")) {
            return list(sessions);
        } else if (status.equals("getSessionUserID") || status.equals("getGiftUserID")) {
            boolean gift = status.equals("getGiftUserID");
            int user = num(p, "userID");
            int type = gift ? 0 : num(p, "type");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject s : sessions) {
                boolean access = hasAccess(user, s.optInt("id"), gift ? "0" : null);
                if ((gift && access) || (!gift && (type == 0 || s.optInt("type") == type))) {
                    list.add(put(pick(s, "id", "name", "userID", "price", "type", "date"),
                            "access", row("status", access)));
                }
            }
            return list(list);
        }
        return null;
    }

    private Response items(String status, Map<String, String> p, Map<String, String> uploaded) throws IOException {
        if (status.equals("getSessionItems")) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject item : items) {
                if (item.optInt("sessionID") == num(p, "sessionID")) {
                    list.add(item);
                }
            }
            return list(list);
        } else if (status.equals("delete")) {
            return result(remove(items, num(p, "id")));
        } else if (status.equals("set")) {
            String pic = store(uploaded.get("pic"), str(p, "pic"));
            String content = store(uploaded.get("content"), str(p, "content"));
            items.add(row("id", ++itemID, "typeID", num(p, "typeID"), "userID", num(p, "userID"),
                    "sessionID", num(p, "sessionID"), "pic", pic, "name", str(p, "name"), "content", content,
                    "view", num(p, "view"), "visible", num(p, "visible"), "date", today()));
            return result(true);
        }
        return null;
    }

    // Copies an uploaded temp file into the uploads folder; answers its path relative to /api/, or "".
    private String store(String temp, String originalName) throws IOException {
        if (temp == null) {
            return "";
        }
        String name = (++uploadID) + "_" + new File(originalName).getName();
        Files.copy(Paths.get(temp), new File(uploads, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return "uploads/" + name;
    }

    private Response upload(String name) throws IOException {
        File file = new File(uploads, name);
        if (!file.isFile() || !uploads.equals(file.getParentFile())) {
            return json(NanoHTTPD.Response.Status.NOT_FOUND, row("status", false));
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/octet-stream",
                new FileInputStream(file), file.length());
    }

    private Response update(Map<String, String> p) {
        if (num(p, "code") < message.optInt("code")) {
            return json(NanoHTTPD.Response.Status.OK, row("status", true, "title", message.optString("title"),
                    "content", message.optString("content"), "zarrin", message.optString("zarrin"),
                    "code", message.optInt("code")));
        }
        return result(false);
    }

    private Response sms(Map<String, String> p) {
        String phone = str(p, "phoneNumber").trim();
        if (phone.isEmpty()) {
            return result(false);
        }
        String code = String.valueOf(10000 + random.nextInt(90000));
        System.out.println("SMS to " + phone + ": " + code);
        return json(NanoHTTPD.Response.Status.OK, row("status", true, "code", code));
    }

    private Response user(String status, Map<String, String> p) {
        if (status.equals("login")) {
            String phone = str(p, "phone").trim();
            if (phone.isEmpty()) {
                return result(false);
            }
            JSONObject user = null;
            for (JSONObject u : users) {
                if (u.optString("phone").equals(phone)) {
                    user = u;
                }
            }
            if (user == null) {
                user = row("id", ++userID, "name", str(p, "name"), "family", str(p, "family"),
                        "phone", phone, "admin", false);
                users.add(user);
            }
            return json(NanoHTTPD.Response.Status.OK,
                    put(pick(user, "id", "name", "family", "phone", "admin"), "status", true));
        } else if (status.equals("get")) {
            return list(users);
        }
        return null;
    }

    private boolean hasAccess(int user, int session, String refID) {
        for (JSONObject a : accesses) {
            if (a.optInt("userID") == user && a.optInt("sessionID") == session
                    && (refID == null || refID.equals(a.optString("refID")))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject find(List<JSONObject> rows, int id) {
        for (JSONObject row : rows) {
            if (row.optInt("id") == id) {
                return row;
            }
        }
        return null;
    }

    private static boolean remove(List<JSONObject> rows, int id) {
        for (Iterator<JSONObject> it = rows.iterator(); it.hasNext(); ) {
            if (it.next().optInt("id") == id) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            put(to, key, from.opt(key));
        }
        return to;
    }

    private static JSONObject row(Object... keysAndValues) {
        return put(new JSONObject(), keysAndValues);
    }

    private static JSONObject put(JSONObject o, Object... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static String str(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(str(p, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    }

    private static Response result(boolean status) {
        return json(NanoHTTPD.Response.Status.OK, row("status", status));
    }

    private static Response list(List<JSONObject> rows) {
        return json(NanoHTTPD.Response.Status.OK,
                row("status", true, "count", rows.size(), "result", new JSONArray(rows)));
    }

    private static Response json(Response.IStatus status, JSONObject body) {
        return NanoHTTPD.newFixedLengthResponse(status, "application/json; charset=UTF-8", body.toString());
    }
}

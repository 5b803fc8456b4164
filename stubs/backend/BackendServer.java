// Stand-in for the delivery back end (a server that can't be had): the HTTPS API under
// /cbt/api/loadTracking/, the two photo uploads, /Interface/domain.xml and the GPS line server.
// Its certificate (stubs/backend/backend.p12, for 127.0.0.1, config.example and mirror.example) is
// its own; a client trusts it through sslContext().
// Its state is read from stubs/backend/seed.json; every answer is computed from the request and
// that state. Times are sent as yyyyMMdd'T'HHmmss; an order's due time (UserDef1) is sent eight
// hours ahead, as the app's reminder expects.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Keeps all state in public in-memory maps and lists filled from the seed file, so a test can read
 * or change it directly. Each HTTPS request goes through handle and then answer, which records the
 * form in requests, turns the session into a user and changes the matching load in place. answer,
 * push, load and the GPS readers all lock this object, so the HTTP and GPS threads see one state.
 * start must run before httpPort, gpsPort and stop, which use the servers it creates.
 */
public final class BackendServer {
    public static final String SEED = "stubs/backend/seed.json";
    private static final String KEYSTORE = "stubs/backend/backend.p12";
    private static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();
    private static final String API = "/cbt/api/loadTracking/";

    /** Users by code; the seed's user objects, with "password", "role", "resetPassword", "warehouses". */
    public final Map<String, JSONObject> users = new HashMap<>();
    /** Sessions to user codes. */
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, JSONObject> warehouses = new HashMap<>();
    /** Loads in the list form of listLoadDetail plus "driver" and "in_process". */
    public final List<JSONObject> loads = new ArrayList<>();
    /** Allocated pictures by PicId: "kind" (check or POD), "user" and, once received, "bytes". */
    public final Map<String, JSONObject> pictures = new HashMap<>();
    /** Every request, as {"op", "user", and the form fields}, in order. */
    public final List<JSONObject> requests = new ArrayList<>();
    /** The session of each LOGIN line from the GPS link, in order. */
    public final List<String> logins = new ArrayList<>();
    /** Positions from the GPS link: {"user", "lat", "lng", "alt"}. */
    public final List<JSONObject> gps = new ArrayList<>();
    private final Map<String, List<PrintWriter>> links = new HashMap<>();
    private HttpServer http;
    private ServerSocket gpsServer;
    private int picIds;

    public BackendServer(String seedFile) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        for (JSONObject user : objects(seed.getJSONArray("users"))) {
            users.put(user.getString("code"), user);
        }
        for (JSONObject warehouse : objects(seed.getJSONArray("warehouses"))) {
            warehouses.put(warehouse.getString("code"), warehouse);
        }
        for (JSONObject load : objects(seed.getJSONArray("loads"))) {
            loads.add(timed(load));
            for (JSONObject shipTo : objects(load.getJSONArray("ShipTo"))) {
                timed(shipTo);
                for (JSONObject order : objects(shipTo.getJSONArray("Shipment"))) {
                    timed(order);
                    if (order.has("dueMinutes")) {
                        // A dueMinutes of 30 gives a UserDef1 510 minutes from now: the eight-hour
                        // lead plus the due offset.
                        order.put("UserDef1", time(8 * 60 + order.getInt("dueMinutes")));
                    }
                }
            }
        }
    }

    /** The stand-in's key and certificate; as a client's context it trusts the stand-in. */
    public static SSLContext sslContext() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
            keys.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEYSTORE_PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same PKCS12 store serves as key and trust material, so a client with this context
        // trusts the certificates in that store.
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    /** Starts HTTPS and the GPS line server on 127.0.0.1; port 0 takes a free one. */
    public void start(int httpPort, int gpsPort) throws IOException, GeneralSecurityException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        http = https;
        http.createContext("/", this::handle);
        http.start();
        gpsServer = new ServerSocket(gpsPort, 50, loopback);
        Thread acceptor = new Thread(this::acceptGps, "gps-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int gpsPort() {
        return gpsServer.getLocalPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        gpsServer.close();
    }

    /** Sends one line (such as "POD|text") to every GPS link of the user; false if none is open. */
    public synchronized boolean push(String userCode, String line) {
        List<PrintWriter> writers = links.get(userCode);
        if (writers == null || writers.isEmpty()) {
            return false;
        }
        for (PrintWriter writer : writers) {
            writer.print(line + "\r\n");
            writer.flush();
        }
        return true;
    }

    public synchronized JSONObject load(String loadNum) {
        for (JSONObject load : loads) {
            if (load.optString("LoadNum").equals(loadNum)) {
                return load;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String answer;
        String type = "application/json; charset=utf-8";
        try {
            if (path.equals("/Interface/domain.xml")) {
                answer = String.format(Locale.US, "<TNGT><WEB DOMAIN=\"127.0.0.1\" PORT=\"%d\"/><TCP DOMAIN=\"127.0.0.1\" PORT=\"%d\"/></TNGT>", httpPort(), gpsPort());
                type = "text/xml; charset=utf-8";
            } else if (path.startsWith(API)) {
                answer = answer(path.substring(API.length()), body).toString();
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (JSONException e) {
            answer = "{\"Result\":\"fail\",\"Message\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object answer(String op, byte[] body) throws JSONException {
        String[] parts = op.split("/");
        // Uploads carry the session and PicId in the path, as checkPic/<session>/<PicId> with the
        // raw image as body, so they skip form parsing and are not added to requests.
        if (parts.length == 3 && (parts[0].equals("checkPic") || parts[0].equals("PODPic"))) {
            return upload(parts[0].equals("checkPic") ? "check" : "POD", parts[1], parts[2], body);
        }
        Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
        JSONObject request = new JSONObject(form).put("op", op);
        requests.add(request);
        if (op.equals("login")) {
            JSONObject user = users.get(form.get("UserCode"));
            if (user == null || !user.getString("password").equals(form.get("Password"))) {
                return fail("用户名或密码错误");
            }
            String session = java.util.UUID.randomUUID().toString().replace("-", "");
            sessions.put(session, user.getString("code"));
            return success().put("SessionId", session).put("RoleCode", user.getString("role"))
                    .put("ResetPassword", user.optBoolean("resetPassword") ? "Y" : "N");
        }
        String userCode = sessions.get(form.get("SessionId"));
        if (userCode == null) {
            return fail("会话无效，请重新登录");
        }
        request.put("user", userCode);
        JSONObject user = users.get(userCode);
        JSONObject load = load(form.get("LoadNum"));
        switch (op) {
            case "resetPassword":
                if (!userCode.equals(form.get("UserCode")) || !user.getString("password").equals(form.get("OldPassword"))) {
                    return fail("原密码错误");
                }
                user.put("password", form.get("NewPassword")).put("resetPassword", false);
                return success();
            case "listLoadDetail": {
                JSONArray list = new JSONArray();
                for (JSONObject own : ownLoads(user)) {
                    JSONObject copy = new JSONObject(own.toString());
                    copy.remove("driver");
                    copy.remove("in_process");
                    list.put(copy);
                }
                return list;
            }
            case "getWarehouseGps": {
                JSONArray list = new JSONArray();
                List<String> codes = new ArrayList<>();
                for (JSONObject own : ownLoads(user)) {
                    String code = own.getString("Warehouse");
                    if (codes.contains(code) || !warehouses.containsKey(code)) {
                        continue;
                    }
                    codes.add(code);
                    JSONObject warehouse = warehouses.get(code);
                    StringBuilder lat = new StringBuilder();
                    StringBuilder lng = new StringBuilder();
                    for (int i = 0; i < warehouse.getJSONArray("points").length(); i++) {
                        JSONArray point = warehouse.getJSONArray("points").getJSONArray(i);
                        lat.append(i > 0 ? ";" : "").append(point.getDouble(0));
                        lng.append(i > 0 ? ";" : "").append(point.getDouble(1));
                    }
                    list.put(new JSONObject().put("WarehouseCode", code).put("Radius", warehouse.getString("radius"))
                            .put("Latitude", lat.toString()).put("Longitude", lng.toString()));
                }
                return list;
            }
            case "getKanban": {
                JSONArray list = new JSONArray();
                for (JSONObject own : ownLoads(user)) {
                    list.put(new JSONObject().put("shipping_load_num", own.getString("LoadNum"))
                            .put("warehouse", own.getString("Warehouse")).put("in_process", own.optString("in_process", "100")));
                }
                return list;
            }
            case "dispatch": {
                boolean any = false;
                for (JSONObject own : ownLoads(user)) {
                    // States move 1 to 2 at checkLoad and 2 to 3 at updateStatus, loadConfirm sets
                    // 3 from any state, 3 goes to 4 here, and 3 to 5 go to 6 at deliveryComplete.
                    // change stores the state as a string, which getInt still reads.
                    if (own.getInt("SCHEDULED_STATE") == 3) {
                        change(own, 4, "GoOutTime");
                        any = true;
                    }
                }
                return any ? success() : fail("没有可以出车的运单");
            }
            case "batchPOD": {
                boolean normal = "normal".equals(form.get("PODType"));
                int found = 0;
                // OrderId is a |-separated list. An id is counted once for each matching order,
                // and an empty id matches nothing. Any match allocates one POD PicId for the later
                // upload.
                for (String id : form.get("OrderId").split("\\|")) {
                    for (JSONObject own : ownLoads(user)) {
                        for (JSONObject shipTo : objects(own.getJSONArray("ShipTo"))) {
                            for (JSONObject order : objects(shipTo.getJSONArray("Shipment"))) {
                                if (!id.isEmpty() && order.getString("Id").equals(id)) {
                                    order.put("FinishTime", time(0)).put("FinishType", normal ? "1" : "2");
                                    if (!normal) {
                                        order.put("ReturnNote", form.get("ReturnNote"));
                                    }
                                    own.put("TimeStamp", time(0));
                                    found++;
                                }
                            }
                        }
                    }
                }
                return found == 0 ? fail("订单不存在") : picture("POD", userCode);
            }
            default:
                break;
        }
        // Every remaining op needs a load that the user owns and whose Warehouse equals the
        // form's; otherwise it fails with the same message.
        if (load == null || !ownLoads(user).contains(load) || !load.getString("Warehouse").equals(form.get("Warehouse"))) {
            return fail("运单不存在");
        }
        int state = load.getInt("SCHEDULED_STATE");
        switch (op) {
            case "checkLoad": {
                if (state != 1) {
                    return fail("运单状态不能签到");
                }
                change(load, 2, "CheckInTime");
                JSONArray point = warehouses.get(load.getString("Warehouse")).getJSONArray("points").getJSONArray(0);
                return success().put("Lat", point.getDouble(0)).put("Lng", point.getDouble(1))
                        .put("Radius", warehouses.get(load.getString("Warehouse")).getDouble("radius"));
            }
            case "updateStatus":
                if (state != 2) {
                    return fail("运单状态不能确认装车");
                }
                load.put("CheckedOrders", form.get("CheckedOrders")).put("CheckedContainers", form.get("CheckedContainers"));
                change(load, 3, "LoadTime");
                return success();
            case "loadConfirm":
                load.put("Driver_Code", form.get("UserCode")).put("ACTUAL_TRAILER_ID", form.get("PlateCode"));
                change(load, 3, "LoadTime");
                return success();
            case "check":
                return picture("check", userCode);
            case "arrive":
                for (JSONObject shipTo : objects(load.getJSONArray("ShipTo"))) {
                    if (shipTo.getString("ShipToCode").equals(form.get("ShipToCode"))) {
                        shipTo.put("ArrivTime", time(0));
                        load.put("TimeStamp", time(0));
                        return success();
                    }
                }
                return fail("配送点不存在");
            case "deliveryComplete":
                if (state < 3 || state > 5) {
                    return fail("运单状态不能完成");
                }
                change(load, 6, "FinishTime");
                return success();
            default:
                return fail("未知操作" + op);
        }
    }

    private JSONObject upload(String kind, String session, String picId, byte[] body) throws JSONException {
        JSONObject picture = pictures.get(picId);
        String userCode = sessions.get(session);
        if (picture == null || userCode == null || !picture.getString("kind").equals(kind)
                || !picture.getString("user").equals(userCode) || body.length == 0) {
            return fail("图片编号无效");
        }
        picture.put("bytes", body.length);
        return success();
    }

    private JSONObject picture(String kind, String userCode) throws JSONException {
        String picId = Integer.toString(++picIds);
        pictures.put(picId, new JSONObject().put("kind", kind).put("user", userCode));
        return success().put("PicId", picId);
    }

    private List<JSONObject> ownLoads(JSONObject user) throws JSONException {
        List<JSONObject> own = new ArrayList<>();
        JSONArray managed = user.optJSONArray("warehouses");
        for (JSONObject load : loads) {
            // A user with a warehouses list sees every load in those warehouses; a user without
            // one sees the loads whose driver is their code. The list test looks for the quoted
            // code in the array's JSON text.
            boolean mine = managed == null ? user.getString("code").equals(load.getString("driver"))
                    : managed.toString().contains("\"" + load.getString("Warehouse") + "\"");
            if (mine) {
                own.add(load);
            }
        }
        return own;
    }

    private static void change(JSONObject load, int state, String timeField) throws JSONException {
        load.put("SCHEDULED_STATE", Integer.toString(state)).put(timeField, time(0)).put("TimeStamp", time(0));
    }

    // Numbers under a key ending in "Time" (or TimeStamp) are minutes from now.
    private static JSONObject timed(JSONObject record) throws JSONException {
        for (String key : new ArrayList<>(keys(record))) {
            // Only numeric values are converted, so a seed time already written as text stays as
            // given. The keys are copied before the loop, so put works on a fixed list.
            if ((key.endsWith("Time") || key.equals("TimeStamp")) && record.get(key) instanceof Number) {
                record.put(key, time(record.getInt(key)));
            }
        }
        return record;
    }

    private static String time(int minutesFromNow) {
        return new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US)
                .format(new Date(System.currentTimeMillis() + minutesFromNow * 60000L));
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("Result", "success").put("Timestamp", time(0));
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("Result", "fail").put("Message", message);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private void acceptGps() {
        while (!gpsServer.isClosed()) {
            try {
                Socket socket = gpsServer.accept();
                Thread reader = new Thread(() -> readGps(socket), "gps-link");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // LOGIN|session links the connection to the session's user, a LOGIN of no known session closes
    // it; GPS|lat|lng|alt is recorded.
    private void readGps(Socket socket) {
        String userCode = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            PrintWriter out = new PrintWriter(socket.getOutputStream());
            String line;
            while ((line = in.readLine()) != null) {
                String[] fields = line.split("\\|");
                synchronized (this) {
                    if (fields[0].equals("LOGIN")) {
                        // Every LOGIN is logged, even one that then closes the link; a LOGIN with
                        // no session field is logged as an empty string.
                        logins.add(fields.length < 2 ? "" : fields[1]);
                    }
                    if (fields[0].equals("LOGIN") && (fields.length < 2 || !sessions.containsKey(fields[1]))) {
                        break;
                    } else if (fields[0].equals("LOGIN")) {
                        userCode = sessions.get(fields[1]);
                        List<PrintWriter> writers = links.computeIfAbsent(userCode, k -> new ArrayList<>());
                        // A repeated LOGIN on the same connection adds its writer only once.
                        if (!writers.contains(out)) {
                            writers.add(out);
                        }
                    } else if (fields[0].equals("GPS") && fields.length == 4 && userCode != null) {
                        gps.add(new JSONObject().put("user", userCode).put("lat", Double.parseDouble(fields[1]))
                                .put("lng", Double.parseDouble(fields[2])).put("alt", Double.parseDouble(fields[3])));
                    }
                }
            }
        } catch (IOException | JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }
}

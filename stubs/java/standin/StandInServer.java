/*
 * STAND-IN, not the real server: a small working replacement for the recharge portal that every
 * URL in com.ralnevio.plus.utils.Apiclass names, which can't be had here. A JDK HttpsServer on
 * 127.0.0.1:443 answers the endpoints the app calls, with Apiclass's URLs unchanged: the tests'
 * -Djdk.net.hosts.file=stubs/hosts points the host name at this machine, and the key it serves
 * with is the trust store that javax.net.ssl.trustStore names (made by android-build.sh).
 * It keeps the users' Main and DMR balances, the transactions, KYC records and payment requests
 * in memory, seeded from stubs/standin-data.json. It checks no sign-in: the app has no login.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each HTTPS request is routed by its last path segment to one synchronized handler that reads and
 * changes the shared JSON state and replies with a statuscode/status object. A Refused thrown on
 * the way becomes an ERROR reply with status 200, and an unknown endpoint gets a 404. Because
 * start() keeps one static instance, balances, transactions and the request log carry over from
 * one test to the next in the same JVM, so tests compare counts and balances before and after an
 * action rather than absolute values.
 */
public class StandInServer {

    public static final String DATA = "stubs/standin-data.json";
    /** Dates as the app writes them: the day zero-padded, the month not. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] KYC_IMAGES = {"aadhaarcopyfront", "aadhaarcopyback", "profileimage", "shopimage"};

    private static StandInServer running;

    /** The shop owner the app acts for. */
    public final String me;
    private final JsonObject settings, users, plans;
    private final JsonArray paymentModes, operators;
    private final List<JsonObject> transactions = new ArrayList<>();
    private final Map<String, JsonObject> kyc = new HashMap<>();
    private final JsonArray paymentRequests = new JsonArray();
    private final List<String> requests = new ArrayList<>();
    /** While false, each connection is dropped unanswered, as when the network is down. */
    private volatile boolean reachable = true;

    /** A request the stand-in refuses, with the reason it replies. */
    private static class Refused extends Exception {
        Refused(String reason) {
            super(reason);
        }
    }

    private StandInServer(JsonObject data) throws Refused {
        me = data.get("me").getAsString();
        settings = data.getAsJsonObject("settings");
        users = data.getAsJsonObject("users");
        plans = data.getAsJsonObject("plans");
        paymentModes = data.getAsJsonArray("paymentmodes");
        operators = data.getAsJsonArray("operators");
        // The seeded recharges happen today, from the shop owner's Main balance.
        for (JsonElement seed : data.getAsJsonArray("transactions")) {
            JsonObject t = seed.getAsJsonObject();
            charge(t.get("mn").getAsString(), operator(t.get("operator").getAsString()).get("providername").getAsString(),
                    t.get("amt").getAsInt(), t.get("status").getAsString(), "");
        }
    }

    /** Starts the stand-in once, seeded from its data file, and gives it. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            try (FileReader reader = new FileReader(DATA)) {
                running = new StandInServer(JsonParser.parseReader(reader).getAsJsonObject());
            }
            running.listen();
        }
        return running;
    }

    private void listen() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Routes on the last path segment: URLs with "//ws" reach here with the double slash. */
    private void handle(HttpExchange exchange) throws IOException {
        if (!reachable) {
            exchange.close();
            return;
        }
        String uri = exchange.getRequestURI().toString();
        int query = uri.indexOf('?');
        String path = query < 0 ? uri : uri.substring(0, query);
        Map<String, String> params = new HashMap<>();
        parseForm(query < 0 ? "" : uri.substring(query + 1), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        JsonElement reply = answer(path.substring(path.lastIndexOf('/') + 1), params);
        byte[] body = (reply == null ? "{\"statuscode\":\"ERROR\",\"status\":\"Not found\"}" : reply.toString())
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private synchronized JsonElement answer(String endpoint, Map<String, String> p) {
        requests.add(endpoint);
        try {
            switch (endpoint) {
                case "getsettings":
                    JsonObject reply = settings.deepCopy();
                    reply.addProperty("balance", balance(me, "Main"));
                    // The credit/debit screen shows the DMR balance from "main_balance".
                    reply.addProperty("main_balance", balance(me, "DMR"));
                    return reply;
                case "paymentmodes":
                    return paymentModes;
                case "addbalance":
                    return changeBalance(p, true);
                case "reversebalance":
                    return changeBalance(p, false);
                case "updatekyc":
                    return updateKyc(p);
                case "transactions":
                    return transactions(p);
                case "operators":
                    return operators;
                case "recharge":
                    return recharge(p);
                case "simple":
                    return plans.has(value(p, "operator")) ? plans.get(value(p, "operator")) : new JsonArray();
                case "paymentrequest":
                    return paymentRequest(p);
                case "mypaymentrequests":
                    JsonObject list = reply("SUCCESS", "Payment requests");
                    list.add("data", paymentRequests);
                    return list;
                default:
                    return null;
            }
        } catch (Refused refused) {
            return reply("ERROR", refused.getMessage());
        }
    }

    private static JsonObject reply(String statuscode, String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("statuscode", statuscode);
        reply.addProperty("status", status);
        return reply;
    }

    private static String value(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    private static int positiveAmount(Map<String, String> p) throws Refused {
        try {
            int amount = Integer.parseInt(value(p, "amt"));
            if (amount > 0) {
                return amount;
            }
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Refused("Amount must be a positive whole number");
    }

    private String paymentMode(Map<String, String> p) throws Refused {
        for (JsonElement mode : paymentModes) {
            if (mode.getAsJsonObject().get("id").getAsString().equals(value(p, "paymentmodeid"))) {
                return mode.getAsJsonObject().get("paymentmode").getAsString();
            }
        }
        throw new Refused("Unknown payment mode");
    }

    private JsonObject operator(String code) throws Refused {
        for (JsonElement operator : operators) {
            JsonObject o = operator.getAsJsonObject();
            if (o.get("providercode").getAsString().equals(code)) {
                if (!o.has("isenabled") || !o.get("isenabled").getAsBoolean()) {
                    throw new Refused(o.get("providername").getAsString() + " is not available");
                }
                return o;
            }
        }
        throw new Refused("Unknown operator");
    }

    /** A limit the operator leaves out is not checked. */
    private static boolean within(int value, JsonObject operator, String min, String max) {
        return (!operator.has(min) || value >= operator.get(min).getAsInt())
                && (!operator.has(max) || value <= operator.get(max).getAsInt());
    }

    private JsonObject changeBalance(Map<String, String> p, boolean credit) throws Refused {
        String uid = value(p, "uid");
        if (!users.has(uid)) {
            throw new Refused("Unknown user " + uid);
        }
        String mode = paymentMode(p);
        int amount = positiveAmount(p);
        String type = value(p, "type");
        if (!type.equals("Main") && !type.equals("DMR")) {
            throw new Refused("Balance type must be Main or DMR");
        }
        int before = balance(uid, type);
        if (!credit && amount > before) {
            throw new Refused("Insufficient " + type + " balance of user " + uid + ": Rs " + before);
        }
        int after = credit ? before + amount : before - amount;
        users.getAsJsonObject(uid).addProperty(type, after);
        record(uid, (credit ? "Credit " : "Debit ") + type, amount, before, after, "SUCCESS", mode + " " + value(p, "paymentinfo"));
        return reply("SUCCESS", "Rs " + amount + (credit ? " credited to" : " debited from") + " the " + type + " balance of user " + uid);
    }

    private JsonObject recharge(Map<String, String> p) throws Refused {
        JsonObject operator = operator(value(p, "operator"));
        String number = value(p, "mn");
        if (number.isEmpty() || !within(number.length(), operator, "mnlengthmin", "mnlengthmax")) {
            throw new Refused("Invalid " + operator.get("mnlabel").getAsString());
        }
        int amount = positiveAmount(p);
        if (!within(amount, operator, "minamt", "maxamt")) {
            throw new Refused("Amount is out of the operator's range");
        }
        String fields = "";
        for (String field : new String[]{"field1", "field2"}) {
            if (operator.has("show" + field) && operator.get("show" + field).getAsBoolean()) {
                if (value(p, field).isEmpty()) {
                    throw new Refused(operator.get(field + "label").getAsString() + " is required");
                }
                fields += " " + value(p, field);
            }
        }
        charge(number, operator.get("providername").getAsString(), amount, "SUCCESS", fields);
        return reply("SUCCESS", "Recharge of Rs " + amount + " for " + number + " is successful");
    }

    /** Takes a recharge from the shop owner's Main balance; a failed one takes nothing. */
    private void charge(String number, String operatorName, int amount, String status, String fields) throws Refused {
        int before = balance(me, "Main");
        int after = status.equals("FAILURE") ? before : before - amount;
        if (after < 0) {
            throw new Refused("Insufficient balance: Rs " + before);
        }
        users.getAsJsonObject(me).addProperty("Main", after);
        record(number, operatorName, amount, before, after, status, "Recharge " + number + fields);
    }

    private void record(String number, String operatorName, int amount, int before, int after, String status, String summary) {
        transactions.add(row(LocalDateTime.now().format(TIME), number, operatorName, amount, before, after, status, summary));
    }

    private JsonObject row(String time, String number, String operatorName, int amount, int before, int after, String status, String summary) {
        JsonObject t = new JsonObject();
        t.addProperty("timestamp", time);
        t.addProperty("summary", summary);
        t.addProperty("amt", String.valueOf(amount));
        t.addProperty("mn", number);
        t.addProperty("deduction", before - after);
        t.addProperty("opbalance", before);
        t.addProperty("balance", after);
        t.addProperty("status", status);
        t.addProperty("isrefundrequest", false);
        t.addProperty("isrefundprocessed", 0);
        t.addProperty("tranid", "TXN" + (100000 + transactions.size()));
        t.addProperty("opname", operatorName);
        t.addProperty("comm", "0");
        return t;
    }

    /** Between dt1 and dt2, narrowed by mn and status when given; the first row is the opening balance. */
    private JsonObject transactions(Map<String, String> p) throws Refused {
        LocalDate from, to;
        try {
            from = LocalDate.parse(value(p, "dt1"), DATE);
            to = LocalDate.parse(value(p, "dt2"), DATE);
        } catch (DateTimeParseException e) {
            throw new Refused("Invalid date");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject t : transactions) {
            LocalDate day = LocalDate.parse(t.get("timestamp").getAsString().substring(0, 10));
            if (!day.isBefore(from) && !day.isAfter(to)
                    && (value(p, "mn").isEmpty() || t.get("mn").getAsString().equals(value(p, "mn")))
                    && (value(p, "status").isEmpty() || t.get("status").getAsString().equalsIgnoreCase(value(p, "status")))) {
                rows.add(t);
            }
        }
        int opening = rows.size() > 0 ? rows.get(0).getAsJsonObject().get("opbalance").getAsInt() : balance(me, "Main");
        JsonArray data = new JsonArray();
        data.add(row(from.atStartOfDay().format(TIME), "", "", 0, opening, opening, "OPENING BAL", "Opening balance"));
        data.addAll(rows);
        JsonObject reply = reply("SUCCESS", "Transactions");
        reply.add("data", data);
        return reply;
    }

    private JsonObject updateKyc(Map<String, String> p) throws Refused {
        if (value(p, "aadhaarnumber").isEmpty()) {
            throw new Refused("Aadhaar number is required");
        }
        if (!value(p, "pancard").matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            throw new Refused("Invalid PAN");
        }
        JsonObject record = new JsonObject();
        record.addProperty("aadhaarnumber", value(p, "aadhaarnumber"));
        record.addProperty("pancard", value(p, "pancard"));
        for (String image : KYC_IMAGES) {
            byte[] png;
            try {
                png = Base64.getMimeDecoder().decode(value(p, image));
            } catch (IllegalArgumentException e) {
                png = new byte[0];
            }
            if (png.length < 8 || png[0] != (byte) 0x89 || !new String(png, 1, 3, StandardCharsets.ISO_8859_1).equals("PNG")) {
                throw new Refused(image + " must be a PNG image");
            }
            record.addProperty(image, png.length);
        }
        kyc.put(me, record);
        return reply("SUCCESS", "KYC updated successfully");
    }

    private JsonObject paymentRequest(Map<String, String> p) throws Refused {
        String mode = paymentMode(p);
        int amount = positiveAmount(p);
        JsonObject request = new JsonObject();
        request.addProperty("date", LocalDate.now().toString());
        request.addProperty("paymentmode", mode);
        request.addProperty("amt", String.valueOf(amount));
        request.addProperty("paymentinfo", value(p, "paymentinfo"));
        request.addProperty("status", "PENDING");
        paymentRequests.add(request);
        return reply("SUCCESS", "Payment request of Rs " + amount + " sent");
    }

    // What the tests read and set.

    public synchronized int balance(String uid, String type) {
        return users.getAsJsonObject(uid).get(type).getAsInt();
    }

    public synchronized void setSetting(String key, String value) {
        settings.addProperty(key, value);
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public synchronized JsonObject kyc(String uid) {
        return kyc.get(uid);
    }

    public synchronized List<JsonObject> transactions() {
        return new ArrayList<>(transactions);
    }

    public synchronized JsonArray paymentRequests() {
        return paymentRequests.deepCopy();
    }

    /** The endpoints called so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }
}

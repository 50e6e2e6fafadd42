// Part of the local server that stands in for the app's servers (README, "Stand-ins"): see LocalServer.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local server's state: seeded from the plain files in stubs/host/data (or -Dlocalserver.data=DIR),
 * then kept in memory for the life of the JVM.
 */
public class Store {

    public static class Account {
        public String phone;
        public String password;
        public String name;
        public int gender;
        public long id;
        /** The user's picture, points and whether the user has a dedicated service (0 none). */
        public String img = "";
        public double integral;
        public int dedicated;
        /**
         * Product types in which the account is VIP (only an activation code adds one).
         */
        public final Set<String> vipProducts = new HashSet<>();
        /**
         * Ids of the video courses the account bought (payment stays unpaid here: only a test adds one).
         */
        public final Set<String> courses = new HashSet<>();
        /**
         * The device the account is bound to (first login binds it).
         */
        public String meId;
        public int unbindLeft = 3;
        /**
         * When the account was made (audition accounts, 2016xxxx, are good for three days from then).
         */
        public long created = System.currentTimeMillis();
        public Map<String, String> deviceInfo = new LinkedHashMap<>();
    }

    static File dataDir;
    static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /**
     * activation code → product type; codes.remove() when used.
     */
    static final Map<String, String> activationCodes = new ConcurrentHashMap<>();
    static final Map<String, String> usedCodes = new ConcurrentHashMap<>();
    static JsonArray categories;
    static final Map<String, JsonObject> products = new LinkedHashMap<>();
    static JsonArray messages;
    static JsonObject appVersion;
    static long startTime;

    /**
     * Per "user|productType" state.
     */
    static final Map<String, Map<Integer, Integer>> wrongs = new ConcurrentHashMap<>();
    static final Map<String, Set<Integer>> favorites = new ConcurrentHashMap<>();
    static final Map<String, Map<String, JsonObject>> playInfos = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Integer>> shareCounts = new ConcurrentHashMap<>();
    static final Map<String, List<JsonObject>> answers = new ConcurrentHashMap<>();
    static final Map<String, Map<Integer, JsonObject>> notes = new ConcurrentHashMap<>();
    static final List<String> usageLogs = new ArrayList<>();
    static final List<Map<String, String>> advices = new ArrayList<>();

    static synchronized void load() throws IOException {
        dataDir = new File(System.getProperty("localserver.data", "stubs/host/data"));
        startTime = System.currentTimeMillis();
        long nextId = 1;
        for (JsonElement e : readJson("accounts.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Account account = new Account();
            account.phone = o.get("phone").getAsString();
            account.password = o.get("password").getAsString();
            account.name = o.get("name").getAsString();
            account.gender = o.get("gender").getAsInt();
            account.id = nextId++;
            account.img = o.has("img") ? o.get("img").getAsString() : "";
            account.integral = o.has("integral") ? o.get("integral").getAsDouble() : 0;
            account.dedicated = o.has("dedicated") ? o.get("dedicated").getAsInt() : 0;
            if (o.has("createdDaysAgo")) {
                account.created -= o.get("createdDaysAgo").getAsLong() * 24 * 3600 * 1000;
            }
            for (JsonElement p : o.getAsJsonArray("vipProducts")) {
                account.vipProducts.add(p.getAsString());
            }
            accounts.put(account.phone, account);
        }
        for (String line : Files.readAllLines(new File(dataDir, "activation_codes.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2 && !line.startsWith("#")) {
                activationCodes.put(parts[0], parts[1]);
            }
        }
        categories = readJson("products.json").getAsJsonArray();
        for (JsonElement c : categories) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("products")) {
                products.put(p.getAsJsonObject().get("productType").getAsString(), p.getAsJsonObject());
            }
        }
        messages = readJson("messages.json").getAsJsonArray();
        appVersion = readJson("app_version.json").getAsJsonObject();
    }

    static JsonElement readJson(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    static synchronized Account createAccount(String phone, String password) {
        Account account = new Account();
        account.phone = phone;
        account.password = password;
        account.name = "";
        account.id = accounts.size() + 1;
        accounts.put(phone, account);
        return account;
    }

    static String key(String user, String productType) {
        return user + "|" + productType;
    }

    static <V> V of(Map<String, V> map, String key, V empty) {
        V value = map.putIfAbsent(key, empty);
        return value == null ? empty : value;
    }
}

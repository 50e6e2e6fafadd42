// Part of the local server that stands in for the app's servers (README, "Stand-ins"): see LocalServer.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Accounts: login, register, user info, VIP activation by code, device binding, device info, advice, usage logs,
 * password change, order history (seed data/account/orders.json), and the released app package.
 */
class AccountHandler {

    /**
     * phone|productType → that user's orders in the product.
     */
    static final Map<String, JsonArray> orders = new ConcurrentHashMap<>();

    static void register(Map<String, LocalServer.Route> routes) {
        routes.put("/mobileUser/login.do", AccountHandler::login);
        routes.put("/mobileUser/register.do", AccountHandler::register);
        routes.put("/mobileUser/userInfo.do", AccountHandler::userInfo);
        routes.put("/mobileUser/registerVip.do", AccountHandler::registerVip);
        routes.put("/mobileUser/checkVip.do", AccountHandler::checkVip);
        routes.put("/mobileUser/unbindPhone.do", AccountHandler::unbindPhone);
        routes.put("/mobileUser/deviceInfo.do", AccountHandler::deviceInfo);
        routes.put("/mobileUser/submitAdvice.do", AccountHandler::submitAdvice);
        routes.put("/mobileUser/uploadEsLog.do", AccountHandler::uploadEsLog);
        routes.put("/mobileUser/modifyPassword.do", AccountHandler::modifyPassword);
        routes.put("/mobileUser/orderList.do", AccountHandler::orderList);
        routes.put(URI.create(Store.appVersion.get("apkName").getAsString()).getPath(), AccountHandler::apk);
        try {
            for (JsonElement e : Store.readJson("account/orders.json").getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Store.of(orders, Store.key(o.remove("username").getAsString(), o.remove("productType").getAsString()),
                        new JsonArray()).add(o);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Plain digits: 27847 ok, 7847 ok and VIP, 3572 wrong password, 4294 bound to another device, 6687 no such user,
     * 1234 audition account (2016xxxx) older than three days.
     */
    static void login(Request r) throws java.io.IOException {
        Store.Account account = Store.accounts.get(r.param("username"));
        if (account == null) {
            r.text("6687");
        } else if (!account.password.equals(r.param("password"))) {
            r.text("3572");
        } else if (account.phone.matches("2016[0-9]{4}") && System.currentTimeMillis() - account.created > 3 * 24 * 3600 * 1000L) {
            r.text("1234");
        } else {
            synchronized (account) {
                if (account.meId == null || account.meId.isEmpty()) {
                    account.meId = r.param("meId");
                }
            }
            if (!account.meId.equals(r.param("meId"))) {
                r.text("4294");
            } else {
                r.text(account.vipProducts.contains(r.param("productType")) ? "7847" : "27847");
            }
        }
    }

    /**
     * 200 created, 34684 exists, 8425 bad parameters.
     */
    static void register(Request r) throws java.io.IOException {
        String phone = r.param("username");
        String password = r.param("password");
        if (!phone.matches("1[0-9]{10}") || password.length() < 6) {
            r.text("8425");
            return;
        }
        synchronized (Store.class) {
            if (Store.accounts.containsKey(phone)) {
                r.text("34684");
                return;
            }
            Store.createAccount(phone, password).meId = r.param("meId");
        }
        r.text("200");
    }

    static void userInfo(Request r) throws java.io.IOException {
        Store.Account account = Store.accounts.get(r.param("username"));
        Map<String, Object> json = new LinkedHashMap<>();
        if (account == null) {
            json.put("code", 10);
        } else {
            json.put("code", 200);
            json.put("id", account.id);
            json.put("username", account.phone);
            json.put("name", account.name);
            json.put("gender", account.gender);
            json.put("VIPLevel", account.vipProducts.contains(r.param("productType")) ? "9" : "0");
            json.put("img", account.img);
            json.put("info", "");
            // the students' QQ group of the subject (products.json) and the key that joins it
            JsonObject product = Store.products.get(r.param("productType"));
            boolean group = product != null && product.has("qqGroup");
            json.put("qq", group ? product.get("qqGroup").getAsString() : "");
            json.put("integral", account.integral);
            json.put("key", group ? product.get("qqGroupKey").getAsString() : "");
            json.put("dedicated", account.dedicated);
        }
        r.json(json);
    }

    /**
     * {"success":1} or {"success":0,"error":2 no such user or code, 5 code of another product, 6 code used}.
     */
    static void registerVip(Request r) throws java.io.IOException {
        Store.Account account = Store.accounts.get(r.param("userName"));
        String code = r.param("productId").trim();
        Map<String, Object> json = new HashMap<>();
        json.put("success", 0);
        synchronized (Store.class) {
            String productType = Store.activationCodes.get(code);
            if (Store.usedCodes.containsKey(code)) {
                json.put("error", 6);
            } else if (account == null || productType == null) {
                json.put("error", 2);
            } else if (!productType.equals(r.param("productType"))) {
                json.put("error", 5);
            } else {
                Store.activationCodes.remove(code);
                Store.usedCodes.put(code, account.phone);
                account.vipProducts.add(productType);
                json.put("success", 1);
                json.remove("error");
            }
        }
        r.json(json);
    }

    static void checkVip(Request r) throws java.io.IOException {
        Store.Account account = Store.accounts.get(r.param("username"));
        Map<String, Object> json = new HashMap<>();
        json.put("vip", account != null && account.vipProducts.contains(r.param("productId")));
        r.json(json);
    }

    /**
     * code 1 unbound, 10 no user, 11 wrong password, 12 no unbinds left.
     */
    static void unbindPhone(Request r) throws java.io.IOException {
        Store.Account account = Store.accounts.get(r.param("username"));
        int code;
        if (account == null) {
            code = 10;
        } else if (!account.password.equals(r.param("password"))) {
            code = 11;
        } else if (account.unbindLeft <= 0) {
            code = 12;
        } else {
            account.unbindLeft--;
            account.meId = null;
            code = 1;
        }
        r.json(codeJson(code));
    }

    static void deviceInfo(Request r) throws java.io.IOException {
        Store.Account account = Store.accounts.get(r.param("username"));
        if (account == null) {
            r.json(codeJson(10));
            return;
        }
        account.deviceInfo = new LinkedHashMap<>(r.params);
        r.json(codeJson(200));
    }

    static void submitAdvice(Request r) throws java.io.IOException {
        if (r.param("advice").isEmpty()) {
            r.json(codeJson(8425));
            return;
        }
        synchronized (Store.advices) {
            Store.advices.add(new LinkedHashMap<>(r.params));
        }
        r.json(codeJson(200));
    }

    static void uploadEsLog(Request r) throws java.io.IOException {
        if (r.param("logBeans").isEmpty()) {
            r.json(codeJson(8425));
            return;
        }
        synchronized (Store.usageLogs) {
            Store.usageLogs.add(Store.key(r.param("username"), r.param("productType")) + "|" + r.param("logBeans"));
        }
        r.json(codeJson(200));
    }

    /**
     * code 1 changed, 10 no user, 11 wrong password, 8425 new password missing.
     */
    static void modifyPassword(Request r) throws java.io.IOException {
        Store.Account account = Store.accounts.get(r.param("username"));
        int code;
        if (account == null) {
            code = 10;
        } else if (!account.password.equals(r.param("password"))) {
            code = 11;
        } else if (r.param("newPassword").isEmpty()) {
            code = 8425;
        } else {
            account.password = r.param("newPassword");
            code = 1;
        }
        r.json(codeJson(code));
    }

    static void orderList(Request r) throws java.io.IOException {
        JsonObject json = new JsonObject();
        json.addProperty("code", 200);
        json.add("list", Store.of(orders, Store.key(r.param("username"), r.param("productType")), new JsonArray()));
        r.json(json.toString());
    }

    /**
     * The released package named in app_version.json: a zip that carries its version.
     */
    static void apk(Request r) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Unlike a real Android package, which must hold an AndroidManifest.xml among its
            // entries, this zip carries only version.txt with the apkVersion text, so Android's
            // package manager cannot parse or install what this route serves.
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(Store.appVersion.get("apkVersion").getAsString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        r.bytes(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    static Map<String, Object> codeJson(Object code) {
        Map<String, Object> json = new HashMap<>();
        json.put("code", code);
        return json;
    }
}

package localserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Accounts: login, register, user info, VIP activation by code, device binding, device info, advice, usage logs.
 */
class AccountHandler {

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
    }

    /**
     * Plain digits: 27847 ok, 7847 ok and VIP, 3572 wrong password, 4294 bound to another device, 6687 no such user.
     */
    static void login(Request r) throws java.io.IOException {
        Store.Account account = Store.accounts.get(r.param("username"));
        if (account == null) {
            r.text("6687");
        } else if (!account.password.equals(r.param("password"))) {
            r.text("3572");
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
            json.put("img", "");
            json.put("info", "");
            json.put("qq", "");
            json.put("integral", 0);
            json.put("key", "");
            json.put("dedicated", 0);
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

    static Map<String, Object> codeJson(Object code) {
        Map<String, Object> json = new HashMap<>();
        json.put("code", code);
        return json;
    }
}

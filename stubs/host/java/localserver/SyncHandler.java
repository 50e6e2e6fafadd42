// Part of the local server that stands in for the app's servers (README, "Stand-ins"): see LocalServer.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A user's synchronised data: app messages, wrong-answer book, favourites, topic rankings, share counts
 * (topic roles), uploaded answers, notes and video play records.
 */
class SyncHandler {

    static void register(Map<String, LocalServer.Route> routes) {
        routes.put("/message/recent.do", SyncHandler::messages);
        routes.put("/wrong/upload.do", SyncHandler::uploadWrongs);
        routes.put("/wrong/list.do", SyncHandler::listWrongs);
        routes.put("/wrong/delete.do", SyncHandler::deleteWrongs);
        routes.put("/topic/rank.do", SyncHandler::rank);
        routes.put("/topic/favorites.do", SyncHandler::favorites);
        routes.put("/topicRole/history.do", SyncHandler::roleHistory);
        routes.put("/topicRole/addShareCount.do", SyncHandler::addShareCount);
        routes.put("/webq/synans.do", SyncHandler::syncAnswers);
        routes.put("/note/put.do", SyncHandler::putNotes);
        routes.put("/note/list.do", SyncHandler::listNotes);
        routes.put("/video/uploadPlayInfo.do", SyncHandler::uploadPlayInfo);
        routes.put("/video/playInfo.do", SyncHandler::playInfo);
    }

    /**
     * Seeded messages for all products or this one, inserted since the given time.
     */
    static void messages(Request r) throws IOException {
        long since = number(r.param("since"));
        JsonArray result = new JsonArray();
        for (JsonElement e : Store.messages) {
            JsonObject m = e.getAsJsonObject();
            long insertDate = Store.startTime - m.get("ageHours").getAsLong() * 3600000L;
            String productType = m.get("productType").getAsString();
            if (insertDate >= since && (productType.isEmpty() || productType.equals(r.param("productType")))) {
                JsonObject message = new JsonObject();
                message.add("id", m.get("id"));
                message.add("type", m.get("type"));
                message.add("info", m.get("info"));
                message.add("url", m.get("url"));
                message.addProperty("insertDate", insertDate);
                result.add(message);
            }
        }
        r.json(result.toString());
    }

    static void uploadWrongs(Request r) throws IOException {
        if (!known(r)) {
            return;
        }
        Map<Integer, Integer> book = Store.of(Store.wrongs, userKey(r), Collections.synchronizedMap(new LinkedHashMap<Integer, Integer>()));
        for (JsonElement e : new JsonParser().parse(r.param("wrongs")).getAsJsonArray()) {
            book.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("state").getAsInt());
        }
        r.json(AccountHandler.codeJson(200));
    }

    static void listWrongs(Request r) throws IOException {
        if (!known(r)) {
            return;
        }
        List<Map<String, Integer>> list = new ArrayList<>();
        Map<Integer, Integer> book = Store.wrongs.get(userKey(r));
        if (book != null) {
            synchronized (book) {
                for (Map.Entry<Integer, Integer> e : book.entrySet()) {
                    Map<String, Integer> item = new LinkedHashMap<>();
                    item.put("id", e.getKey());
                    item.put("state", e.getValue());
                    list.add(item);
                }
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", 200);
        json.put("wrongs", list);
        r.json(json);
    }

    /**
     * Removes the listed ids, or the whole book when all=all.
     */
    static void deleteWrongs(Request r) throws IOException {
        if (!known(r)) {
            return;
        }
        Map<Integer, Integer> book = Store.wrongs.get(userKey(r));
        if (book != null) {
            if ("all".equals(r.param("all"))) {
                book.clear();
            } else {
                for (String id : r.param("ids").split(",")) {
                    if (id.trim().matches("[0-9]+")) {
                        book.remove(Integer.parseInt(id.trim()));
                    }
                }
            }
        }
        r.json(AccountHandler.codeJson(200));
    }

    /**
     * Question ids most often in users' wrong books and favourites for this product, joined with '#'.
     */
    static void rank(Request r) throws IOException {
        String suffix = "|" + r.param("productType");
        Map<Integer, Integer> wrongCounts = new HashMap<>();
        for (Map.Entry<String, Map<Integer, Integer>> e : Store.wrongs.entrySet()) {
            if (e.getKey().endsWith(suffix)) {
                count(wrongCounts, new ArrayList<>(e.getValue().keySet()));
            }
        }
        Map<Integer, Integer> favoriteCounts = new HashMap<>();
        for (Map.Entry<String, Set<Integer>> e : Store.favorites.entrySet()) {
            if (e.getKey().endsWith(suffix)) {
                count(favoriteCounts, new ArrayList<>(e.getValue()));
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", "200");
        json.put("favorites", ranked(favoriteCounts));
        json.put("wrongs", ranked(wrongCounts));
        r.json(json);
    }

    static void favorites(Request r) throws IOException {
        Set<Integer> ids = Store.favorites.get(userKey(r));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", "200");
        json.put("favorites", ids == null ? "" : join(new ArrayList<>(ids), ","));
        r.json(json);
    }

    static void roleHistory(Request r) throws IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Integer> counts = Store.shareCounts.get(userKey(r));
        if (counts != null) {
            for (Map.Entry<String, Integer> e : new TreeMap<>(counts).entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("chapterId", e.getKey());
                item.put("scount", e.getValue());
                list.add(item);
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", 200);
        json.put("list", list);
        r.json(json);
    }

    static void addShareCount(Request r) throws IOException {
        if (!r.param("chapterId").matches("[0-9]+")) {
            r.json(AccountHandler.codeJson(8425));
            return;
        }
        Map<String, Integer> counts = Store.of(Store.shareCounts, userKey(r), new java.util.concurrent.ConcurrentHashMap<String, Integer>());
        counts.merge(r.param("chapterId"), 1, Integer::sum);
        r.json(AccountHandler.codeJson(200));
    }

    /**
     * Answers uploaded from the question bank: {"ret":"true"} once stored.
     */
    static void syncAnswers(Request r) throws IOException {
        Map<String, String> json = new HashMap<>();
        if (!Store.accounts.containsKey(r.param("username"))) {
            json.put("ret", "false");
        } else {
            List<JsonObject> list = Store.of(Store.answers, userKey(r), Collections.synchronizedList(new ArrayList<JsonObject>()));
            for (JsonElement e : new JsonParser().parse(r.param("answers")).getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
            json.put("ret", "true");
        }
        r.json(json);
    }

    /**
     * notes = [{testid, tableinfo, operflag, mynote}]; an empty note deletes. Answers the server time.
     */
    static void putNotes(Request r) throws IOException {
        if (!known(r)) {
            return;
        }
        long now = System.currentTimeMillis();
        Map<Integer, JsonObject> notes = Store.of(Store.notes, Store.key(r.param("username"), r.param("dbType")),
                new java.util.concurrent.ConcurrentHashMap<Integer, JsonObject>());
        for (JsonElement e : new JsonParser().parse(r.param("notes")).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            String text = in.has("mynote") && !in.get("mynote").isJsonNull() ? in.get("mynote").getAsString() : "";
            JsonObject note = new JsonObject();
            note.addProperty("questionID", String.valueOf(in.get("testid").getAsInt()));
            note.addProperty("favorite", 0);
            note.addProperty("content", text);
            note.addProperty("time", String.valueOf(now));
            note.addProperty("status", text.isEmpty() ? 0 : 1);
            notes.put(in.get("testid").getAsInt(), note);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", 200);
        json.put("time", String.valueOf(now));
        r.json(json);
    }

    static void listNotes(Request r) throws IOException {
        long since = number(r.param("time"));
        JsonArray list = new JsonArray();
        Map<Integer, JsonObject> notes = Store.notes.get(Store.key(r.param("username"), r.param("dbType")));
        if (notes != null) {
            for (JsonObject note : notes.values()) {
                if (Long.parseLong(note.get("time").getAsString()) > since) {
                    list.add(note);
                }
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("code", 1);
        json.add("list", list);
        r.json(json.toString());
    }

    /**
     * playInfos = [{unitId, chapterId, videoId, currentPosition, duration, updateTime}]; the newest record of
     * each video is kept. Answers code "1" and the server time, which the app sends back as "time".
     */
    static void uploadPlayInfo(Request r) throws IOException {
        if (!known(r)) {
            return;
        }
        String now = String.valueOf(System.currentTimeMillis());
        Map<String, JsonObject> records = Store.of(Store.playInfos, userKey(r), new java.util.concurrent.ConcurrentHashMap<String, JsonObject>());
        for (JsonElement e : new JsonParser().parse(r.param("playInfos")).getAsJsonArray()) {
            JsonObject record = e.getAsJsonObject();
            JsonObject old = records.get(record.get("videoId").getAsString());
            if (old == null || number(old.get("updateTime").getAsString()) <= number(record.get("updateTime").getAsString())) {
                record.addProperty("syncTime", now);
                records.put(record.get("videoId").getAsString(), record);
            }
        }
        Map<String, String> json = new LinkedHashMap<>();
        json.put("code", "1");
        json.put("time", now);
        r.json(json);
    }

    /**
     * Records stored after the given time (all when none is given).
     */
    static void playInfo(Request r) throws IOException {
        if (!known(r)) {
            return;
        }
        long since = number(r.param("time"));
        JsonArray list = new JsonArray();
        Map<String, JsonObject> records = Store.playInfos.get(userKey(r));
        if (records != null) {
            for (JsonObject record : records.values()) {
                if (number(record.get("syncTime").getAsString()) > since) {
                    list.add(record);
                }
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("code", "1");
        json.add("list", list);
        r.json(json.toString());
    }

    private static String userKey(Request r) {
        return Store.key(r.param("username"), r.param("productType"));
    }

    /**
     * Whether the username is an account; else answers code 10 (no such user).
     */
    private static boolean known(Request r) throws IOException {
        if (Store.accounts.containsKey(r.param("username"))) {
            return true;
        }
        r.json(AccountHandler.codeJson(10));
        return false;
    }

    private static long number(String s) {
        return s != null && s.matches("[0-9]+") ? Long.parseLong(s) : 0;
    }

    private static void count(Map<Integer, Integer> counts, List<Integer> ids) {
        for (Integer id : ids) {
            counts.merge(id, 1, Integer::sum);
        }
    }

    private static String ranked(final Map<Integer, Integer> counts) {
        List<Integer> ids = new ArrayList<>(counts.keySet());
        Collections.sort(ids, (a, b) -> counts.get(a).equals(counts.get(b)) ? a - b : counts.get(b) - counts.get(a));
        return join(ids, "#");
    }

    private static String join(List<Integer> ids, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : new LinkedHashSet<>(ids)) {
            sb.append(sb.length() == 0 ? "" : separator).append(id);
        }
        return sb.toString();
    }
}

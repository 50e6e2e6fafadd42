// Part of the local server that stands in for the app's servers (README, "Stand-ins"): see LocalServer.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Q&A board: questions (seeded from data/answer/questions.json, then asked by users) with the teacher's
 * replies, each user's favourites, and the pictures uploaded for questions. A question's chapter is a chapter of
 * the product's question bank (data/resource/PRODUCT/chapterinfo.xml): charpterid is the chapter id, charpteridTwo
 * the number of its unit (1 for the first).
 */
class AnswerHandler {
    private static final int PAGE_SIZE = 10;
    private static final Pattern ITEM = Pattern.compile("<(Unit|Item)\\s+(?:id=\"(\\d+)\"\\s+)?name=\"([^\"]*)\"");

    private static final List<JsonObject> questions = new CopyOnWriteArrayList<>();
    /** "user|productType" → ids of the favourite questions */
    private static final Map<String, Set<Integer>> favorites = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private static int nextId = 1;
    private static final AtomicInteger nextPicture = new AtomicInteger();

    static void register(Map<String, LocalServer.Route> routes) throws IOException {
        long now = System.currentTimeMillis();
        for (JsonElement e : Store.readJson("answer/questions.json").getAsJsonArray()) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject q = question(seed.get("productType").getAsString(), seed.get("username").getAsString(),
                    seed.get("nickName").getAsString(), seed.get("charpterid").getAsString(),
                    seed.get("charpteridTwo").getAsString(), seed.get("title").getAsString(),
                    "<p>" + seed.get("title").getAsString() + "</p>");
            q.addProperty("reply", seed.get("reply").getAsString());
            q.addProperty("replyCount", seed.get("reply").getAsString().isEmpty() ? 0 : 1);
            q.addProperty("isbest", seed.get("isbest").getAsBoolean());
            q.addProperty("time", now - seed.get("ageHours").getAsLong() * 3600000L);
            questions.add(q);
        }
        routes.put("/answer/main.do", AnswerHandler::main);
        routes.put("/answer/board.do", AnswerHandler::board);
        routes.put("/answer/search.do", AnswerHandler::search);
        routes.put("/answer/feedback.do", AnswerHandler::ask);
        routes.put("/answer/deleteMine.do", AnswerHandler::deleteMine);
        routes.put("/answer/collect.do", AnswerHandler::collect);
        routes.put("/answer/delete.do", AnswerHandler::uncollect);
        routes.put("/answer/collections.do", AnswerHandler::collections);
        routes.put("/answer/uploadImage.do", AnswerHandler::uploadImage);
        routes.put("/answer/picture.do", AnswerHandler::picture);
    }

    private static synchronized JsonObject question(String productType, String username, String nickName,
                                                    String chapterId, String unitId, String title, String content) {
        JsonObject q = new JsonObject();
        q.addProperty("id", nextId++);
        q.addProperty("productType", productType);
        q.addProperty("username", username);
        q.addProperty("nickName", nickName);
        q.addProperty("charpterid", chapterId);
        q.addProperty("charpteridTwo", unitId);
        q.addProperty("chapterName", chapterNames(productType).get(chapterId));
        q.addProperty("title", title);
        q.addProperty("content", content);
        q.addProperty("reply", "");
        q.addProperty("replyCount", 0);
        q.addProperty("isbest", false);
        q.addProperty("time", System.currentTimeMillis());
        return q;
    }

    /** Chapter id → chapter name, and "u" + unit number → unit name, from the product's chapterinfo.xml. */
    private static Map<String, String> chapterNames(String productType) {
        Map<String, String> names = new HashMap<>();
        File file = new File(Store.dataDir, "resource/" + productType + "/chapterinfo.xml");
        try {
            Matcher m = ITEM.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            int unit = 0;
            while (m.find()) {
                if (m.group(1).equals("Unit")) {
                    names.put("u" + (++unit), m.group(3));
                } else {
                    names.put(m.group(2), m.group(3));
                }
            }
        } catch (IOException e) {
            // no question bank for this product: no chapter names
        }
        return names;
    }

    /** The product's questions, newest first. */
    private static List<JsonObject> of(String productType) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject q : questions) {
            if (q.get("productType").getAsString().equals(productType)) {
                result.add(q);
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return result;
    }

    private static Set<Integer> favoritesOf(Request r) {
        return Store.of(favorites, Store.key(r.param("username"), r.param("productType")),
                Collections.synchronizedSet(new LinkedHashSet<Integer>()));
    }

    private static JsonObject find(int id) {
        for (JsonObject q : questions) {
            if (q.get("id").getAsInt() == id) {
                return q;
            }
        }
        return null;
    }

    private static Map<String, Object> page(List<JsonObject> list, int num) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("num", num);
        page.put("res", list);
        return page;
    }

    private static Map<String, Object> code(String code) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        return result;
    }

    /** The user's own questions and favourite questions. */
    static void main(Request r) throws IOException {
        List<JsonObject> my = new ArrayList<>();
        List<JsonObject> favorite = new ArrayList<>();
        Set<Integer> ids = favoritesOf(r);
        for (JsonObject q : of(r.param("productType"))) {
            if (q.get("username").getAsString().equals(r.param("username"))) {
                my.add(q);
            }
            if (ids.contains(q.get("id").getAsInt())) {
                favorite.add(q);
            }
        }
        Map<String, Object> result = code("200");
        result.put("my", my);
        result.put("favorite", favorite);
        r.json(result);
    }

    /** One page of the board, filtered by unit (classId) and chapter (chapterId) when given; isbest=true: selected only. */
    static void board(Request r) throws IOException {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject q : of(r.param("productType"))) {
            if ((r.param("classId").isEmpty() || r.param("classId").equals(q.get("charpteridTwo").getAsString()))
                    && (r.param("chapterId").isEmpty() || r.param("chapterId").equals(q.get("charpterid").getAsString()))
                    && (!"true".equals(r.param("isbest")) || q.get("isbest").getAsBoolean())) {
                matching.add(q);
            }
        }
        int page = r.param("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.param("page")));
        int from = Math.min(matching.size(), (page - 1) * PAGE_SIZE);
        r.json(page(matching.subList(from, Math.min(matching.size(), from + PAGE_SIZE)), matching.size()));
    }

    /** Questions whose text or reply holds the keyword. */
    static void search(Request r) throws IOException {
        String keyword = r.param("keyword").trim();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject q : of(r.param("productType"))) {
            if (!keyword.isEmpty() && (q.get("title").getAsString().contains(keyword)
                    || q.get("reply").getAsString().contains(keyword))) {
                matching.add(q);
            }
        }
        r.json(page(matching, matching.size()));
    }

    /**
     * A new question: feedBack is its HTML (with the pictures' img tags), customername its plain text, subId the
     * chapter id and docId the unit number.
     */
    static void ask(Request r) throws IOException {
        Store.Account account = Store.accounts.get(r.param("username"));
        if (account == null || r.param("feedBack").trim().isEmpty() || r.param("subId").isEmpty()) {
            r.json(code("400"));
            return;
        }
        String title = r.param("customername").isEmpty()
                ? r.param("feedBack").replaceAll("<[^>]*>", "").trim() : r.param("customername");
        questions.add(question(r.param("productType"), account.phone, account.name, r.param("subId"),
                r.param("docId"), title, r.param("feedBack")));
        r.json(code("200"));
    }

    /** Deletes one of the user's own questions. */
    static void deleteMine(Request r) throws IOException {
        JsonObject q = find(Integer.parseInt(r.param("messageId")));
        if (q == null || !q.get("username").getAsString().equals(r.param("username"))) {
            r.json(code("403"));
            return;
        }
        questions.remove(q);
        r.json(code("200"));
    }

    static void collect(Request r) throws IOException {
        int id = Integer.parseInt(r.param("feedId"));
        if (find(id) == null || Store.accounts.get(r.param("username")) == null) {
            r.json(code("404"));
            return;
        }
        favoritesOf(r).add(id);
        r.json(code("200"));
    }

    static void uncollect(Request r) throws IOException {
        r.json(code(favoritesOf(r).remove(Integer.parseInt(r.param("feedId"))) ? "200" : "404"));
    }

    static void collections(Request r) throws IOException {
        JsonArray ids = new JsonArray();
        for (Integer id : favoritesOf(r)) {
            ids.add(id);
        }
        JsonObject result = new JsonObject();
        result.add("res", ids);
        r.json(result);
    }

    /** A multipart upload (part "upload"); answers the picture's address. */
    static void uploadImage(Request r) throws IOException {
        byte[] body = r.body;
        int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        String headers = headersEnd < 0 ? "" : new String(body, 0, headersEnd, StandardCharsets.UTF_8);
        if (lineEnd < 0 || headersEnd < 0 || !headers.contains("name=\"upload\"")) {
            r.status(400, "text/plain", "no upload part");
            return;
        }
        byte[] delimiter = ("\r\n" + new String(body, 0, lineEnd, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        int dataEnd = indexOf(body, delimiter, headersEnd + 4);
        byte[] data = new byte[(dataEnd < 0 ? body.length : dataEnd) - headersEnd - 4];
        System.arraycopy(body, headersEnd + 4, data, 0, data.length);
        Matcher name = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(headers);
        String file = nextPicture.incrementAndGet() + (name.find() && name.group(1) != null ? name.group(1) : ".jpg");
        pictures.put(file, data);
        JsonObject result = new JsonObject();
        result.addProperty("path", "http://" + r.host + "/answer/picture.do?name=" + file);
        r.json(result);
    }

    static void picture(Request r) throws IOException {
        byte[] data = pictures.get(r.param("name"));
        if (data == null) {
            r.status(404, "text/plain", "no such picture");
        } else {
            r.bytes(200, "image/jpeg", data);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

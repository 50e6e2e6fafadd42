// Part of the local server that stands in for the app's servers (README, "Stand-ins"): see LocalServer.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Question bank: a chapter's question ids, the user's answer history and its reset, per-question and
 * per-chapter statistics computed from the answers, favourites and notes that users sent, the question-bank
 * VIP price, and the pre-exam chapters with whether the user bought them (a VIP of the product). Questions and chapters come from the seed bank data/resource/PRODUCTTYPE/DataBaseTest.txt.
 */
class BankHandler {

    /**
     * productType -> question id -> {chapterId, right answer}
     */
    private static final Map<String, Map<Integer, String[]>> questions = new ConcurrentHashMap<>();

    static void register(Map<String, LocalServer.Route> routes) {
        routes.put("/topic/ids.do", BankHandler::ids);
        routes.put("/topic/chapterInfo.do", BankHandler::chapterInfo);
        routes.put("/topic/chapterStat.do", BankHandler::chapterStat);
        routes.put("/note/questions.do", BankHandler::questionStats);
        routes.put("/topic/price.do", BankHandler::price);
        routes.put("/topic/accurate.do", BankHandler::accurate);
        routes.put("/webq/answers.do", BankHandler::answers);
        routes.put("/webq/resetans.do", BankHandler::resetAnswers);
    }

    /**
     * The question ids of chapter sourceType, comma separated.
     */
    static void ids(Request r) throws IOException {
        List<String> ids = new ArrayList<>();
        for (Integer id : chapterQuestions(r.param("productType"), r.param("sourceType"))) {
            ids.add(String.valueOf(id));
        }
        r.text(String.join(",", ids));
    }

    /**
     * A chapter: how many users marked one of its questions as favourite, how many answered one.
     */
    static void chapterInfo(Request r) throws IOException {
        String productType = r.param("productType");
        Set<Integer> chapter = chapterQuestions(productType, r.param("chapterId"));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", 200);
        json.put("favorites", usersWith(Store.favorites, productType, chapter));
        int dos = 0;
        for (Map.Entry<String, List<JsonObject>> e : Store.answers.entrySet()) {
            if (e.getKey().endsWith("|" + productType) && !answered(e.getValue(), chapter).isEmpty()) {
                dos++;
            }
        }
        json.put("dos", dos);
        r.json(json);
    }

    /**
     * Statistics of every question of chapterId in the product on server port dbType.
     */
    static void chapterStat(Request r) throws IOException {
        String productType = productOfPort(r.param("dbType"));
        r.json(stats(productType, chapterQuestions(productType, r.param("chapterId"))));
    }

    /**
     * Statistics of the questions ids (comma separated) in the product on server port dbType.
     */
    static void questionStats(Request r) throws IOException {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : r.param("ids").split(",")) {
            if (id.matches("[0-9]{1,9}")) {
                ids.add(Integer.parseInt(id));
            }
        }
        r.json(stats(productOfPort(r.param("dbType")), ids));
    }

    static void price(Request r) throws IOException {
        JsonElement price = Store.readJson("bank/topic_prices.json").getAsJsonObject().get(r.param("productType"));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", price == null ? 404 : 200);
        json.put("price", price);
        r.json(json);
    }

    static void accurate(Request r) throws IOException {
        JsonElement topic = Store.readJson("bank/accurate_topics.json").getAsJsonObject().get(r.param("productType"));
        if (topic == null) {
            r.json(AccountHandler.codeJson(404));
            return;
        }
        JsonObject json = topic.getAsJsonObject().deepCopy();
        Store.Account account = Store.accounts.get(r.param("username"));
        json.addProperty("isvip8", account != null && account.vipProducts.contains(r.param("productType")));
        r.json(json.toString());
    }

    /**
     * The answers the user uploaded to questions of chapter zoneId in mode kstype, latest per question.
     */
    static void answers(Request r) throws IOException {
        Set<Integer> chapter = chapterQuestions(r.param("productType"), r.param("zoneId"));
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        List<JsonObject> list = Store.answers.get(Store.key(r.param("username"), r.param("productType")));
        for (JsonObject a : list == null ? Collections.<JsonObject>emptyList() : snapshot(list)) {
            if (chapter.contains(questionId(a)) && r.param("kstype").equals(string(a, "kstype"))) {
                latest.put(questionId(a) + "/" + string(a, "questionBId"), a);
            }
        }
        r.json(new ArrayList<>(latest.values()));
    }

    /**
     * Forgets the user's answers to chapter charpterId in mode type.
     */
    static void resetAnswers(Request r) throws IOException {
        Map<String, String> json = new LinkedHashMap<>();
        List<JsonObject> list = Store.answers.get(Store.key(r.param("username"), r.param("productType")));
        if (!Store.accounts.containsKey(r.param("username"))) {
            json.put("ret", "false");
        } else {
            if (list != null) {
                Set<Integer> chapter = chapterQuestions(r.param("productType"), r.param("charpterId"));
                synchronized (list) {
                    list.removeIf(a -> chapter.contains(questionId(a)) && r.param("type").equals(string(a, "kstype")));
                }
            }
            json.put("ret", "true");
        }
        r.json(json);
    }

    private static Map<String, Object> stats(String productType, Set<Integer> ids) throws IOException {
        Map<Integer, String[]> bank = bank(productType);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Integer id : ids) {
            int dos = 0, wrongs = 0;
            for (Map.Entry<String, List<JsonObject>> e : Store.answers.entrySet()) {
                if (!e.getKey().endsWith("|" + productType)) {
                    continue;
                }
                List<JsonObject> mine = answered(e.getValue(), Collections.singleton(id));
                if (!mine.isEmpty()) {
                    dos++;
                    String right = bank.containsKey(id) ? bank.get(id)[1] : "";
                    if (!right.equals(string(mine.get(mine.size() - 1), "ansow"))) {
                        wrongs++;
                    }
                }
            }
            int notes = 0;
            for (Map.Entry<String, Map<Integer, JsonObject>> e : Store.notes.entrySet()) {
                if (e.getValue().containsKey(id)) {
                    notes++;
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("questionId", String.valueOf(id));
            item.put("difficulty", dos == 0 ? 0 : 1 + 4f * wrongs / dos);
            item.put("notes", notes);
            item.put("favorites", usersWith(Store.favorites, productType, Collections.singleton(id)));
            item.put("dos", dos);
            item.put("wrongs", wrongs);
            list.add(item);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", 200);
        json.put("list", list);
        return json;
    }

    private static int usersWith(Map<String, Set<Integer>> byUser, String productType, Set<Integer> ids) {
        int users = 0;
        for (Map.Entry<String, Set<Integer>> e : byUser.entrySet()) {
            if (e.getKey().endsWith("|" + productType) && !Collections.disjoint(e.getValue(), ids)) {
                users++;
            }
        }
        return users;
    }

    private static List<JsonObject> answered(List<JsonObject> answers, Set<Integer> ids) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject a : snapshot(answers)) {
            if (ids.contains(questionId(a))) {
                result.add(a);
            }
        }
        return result;
    }

    private static List<JsonObject> snapshot(List<JsonObject> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static int questionId(JsonObject answer) {
        String id = string(answer, "questionId");
        return id.matches("[0-9]{1,9}") ? Integer.parseInt(id) : -1;
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String productOfPort(String port) {
        for (Map.Entry<String, JsonObject> p : Store.products.entrySet()) {
            if (p.getValue().get("serverPort").getAsString().equals(port)) {
                return p.getKey();
            }
        }
        return "";
    }

    static Set<Integer> chapterQuestions(String productType, String chapterId) throws IOException {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Map.Entry<Integer, String[]> q : bank(productType).entrySet()) {
            if (q.getValue()[0].equals(chapterId)) {
                ids.add(q.getKey());
            }
        }
        return ids;
    }

    /**
     * The seed bank of the product, read once: QuestionId -> {ChartperId, QuestionAnswer}.
     */
    static Map<Integer, String[]> bank(String productType) throws IOException {
        Map<Integer, String[]> bank = questions.get(productType);
        if (bank == null) {
            bank = new java.util.TreeMap<>();
            File file = new File(Store.dataDir, "resource/" + new File(productType).getName() + "/DataBaseTest.txt");
            if (file.isFile()) {
                List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                List<String> columns = Arrays.asList(lines.get(0).split("\t", -1));
                int id = columns.indexOf("QuestionId"), chapter = columns.indexOf("ChartperId");
                int answer = columns.indexOf("QuestionAnswer");
                for (String line : lines.subList(1, lines.size())) {
                    String[] row = line.split("\t", -1);
                    if (row.length > answer && row[id].matches("[0-9]{1,9}")) {
                        bank.put(Integer.parseInt(row[id]), new String[]{row[chapter], row[answer]});
                    }
                }
            }
            questions.put(productType, bank);
        }
        return bank;
    }
}

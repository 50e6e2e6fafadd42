// Part of the local server that stands in for the app's servers (README, "Stand-ins"): see LocalServer.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The practice modes' own data: favourites sent one by one, the daily-training papers (seed
 * stubs/host/data/modes/daily.json) with each user's submitted answers and score, the daily wrong set, and the
 * extract (key-point) tests of a chapter.
 */
@SuppressWarnings("unchecked")
class ModesHandler {
    /** daily training's and the extract test's kstype (TopicMode server ids) */
    private static final String DAILY = "7", EXTRACT = "10";
    private static final int PAGE_SIZE = 10;

    /** user|productType -> kstype|testId -> {"answers": [...], "beginTime", "endTime", "score"} */
    private static final Map<String, Map<String, JsonObject>> submits = new ConcurrentHashMap<>();

    static void register(Map<String, LocalServer.Route> routes) {
        routes.put("/mobileUser/submitMyFavoriteOption.do", r -> favorites(r, true));
        routes.put("/mobileUser/deleteMyFavoriteOption.do", r -> favorites(r, false));
        routes.put("/mobileUser/deleteMyWrongOption.do", ModesHandler::deleteWrongs);
        routes.put("/test/paperOver.do", ModesHandler::papers);
        routes.put("/test/detail.do", ModesHandler::detail);
        routes.put("/test/submitDaily.do", ModesHandler::submitDaily);
        routes.put("/test/dailyWrong.do", ModesHandler::dailyWrong);
        routes.put("/topic/extractChapter.do", ModesHandler::extractChapter);
        routes.put("/test/submit.do", ModesHandler::submitExtract);
        routes.put("/test/ranking.do", ModesHandler::ranking);
    }

    /** optionInfo = question ids; added to or removed from the user's favourites. */
    static void favorites(Request r, boolean add) throws IOException {
        if (!known(r)) {
            return;
        }
        Set<Integer> set = Store.of(Store.favorites, userKey(r), Collections.synchronizedSet(new LinkedHashSet<Integer>()));
        for (Integer id : ids(r.param("optionInfo"))) {
            if (add) {
                set.add(id);
            } else {
                set.remove(id);
            }
        }
        r.json(AccountHandler.codeJson(200));
    }

    static void deleteWrongs(Request r) throws IOException {
        if (!known(r)) {
            return;
        }
        Map<Integer, Integer> book = Store.wrongs.get(userKey(r));
        if (book != null) {
            for (Integer id : ids(r.param("optionInfo"))) {
                book.remove(id);
            }
        }
        r.json(AccountHandler.codeJson(200));
    }

    /** The product's papers, newest first, with the user's score and times once submitted. */
    static void papers(Request r) throws IOException {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed(r.param("productType"))) {
            JsonObject paper = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "title", "duration"}) {
                item.add(key, paper.get(key));
            }
            JsonObject done = submit(r, DAILY, paper.get("id").getAsString());
            if (done != null) {
                for (String key : new String[]{"beginTime", "endTime", "score"}) {
                    item.add(key, done.get(key));
                }
            }
            all.add(0, item);
        }
        int page = Math.max(1, (int) number(r.param("page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject json = new JsonObject();
        json.addProperty("code", 200);
        json.add("list", list);
        r.json(json.toString());
    }

    /** A paper's (or extract test's) questions and the user's answers to it. */
    static void detail(Request r) throws IOException {
        String questions = EXTRACT.equals(r.param("kstype")) ? extractQuestions(r.param("productType"), r.param("testId"))
                : paperQuestions(r.param("productType"), r.param("testId"));
        JsonObject done = submit(r, r.param("kstype"), r.param("testId"));
        JsonObject json = new JsonObject();
        json.addProperty("code", questions == null ? "404" : "200");
        json.addProperty("userAbleQuestionIds", questions == null ? "" : questions);
        json.add("answers", done == null ? new JsonArray() : done.get("answers"));
        r.json(json.toString());
    }

    /** Scores the answers against the bank; the score is the share of the paper's questions answered right. */
    static void submitDaily(Request r) throws IOException {
        String questions = paperQuestions(r.param("productType"), r.param("testId"));
        if (!Store.accounts.containsKey(r.param("username")) || questions == null) {
            r.json(Collections.singletonMap("code", questions == null ? "404" : "10"));
            return;
        }
        JsonArray answers = new JsonParser().parse(r.param("answer")).getAsJsonArray();
        List<Integer> paper = ids(questions);
        int right = 0;
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            if (paper.contains(a.get("questionId").getAsInt()) && isRight(r.param("productType"), a)) {
                right++;
            }
        }
        int score = paper.isEmpty() ? 0 : right * 100 / paper.size();
        JsonObject done = store(r, DAILY, r.param("testId"), answers, r.param("startTime"), r.param("endTime"));
        done.addProperty("score", score);
        int rank = 1;
        for (Map<String, JsonObject> other : submits.values()) {
            JsonObject o = other.get(DAILY + "|" + r.param("testId"));
            if (o != null && o != done && o.get("score").getAsInt() > score) {
                rank++;
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", "200");
        json.put("score", score);
        json.put("rightCount", right);
        json.put("total", paper.size());
        json.put("rank", rank);
        r.json(json);
    }

    /** The questions the user answered wrong in daily papers, with those answers, the newest `count`. */
    static void dailyWrong(Request r) throws IOException {
        Map<Integer, JsonObject> wrong = new LinkedHashMap<>();
        Map<String, JsonObject> mine = submits.get(userKey(r));
        if (mine != null) {
            for (Map.Entry<String, JsonObject> e : mine.entrySet()) {
                if (e.getKey().startsWith(DAILY + "|")) {
                    for (JsonElement a : e.getValue().getAsJsonArray("answers")) {
                        int id = a.getAsJsonObject().get("questionId").getAsInt();
                        wrong.remove(id);
                        if (!isRight(r.param("productType"), a.getAsJsonObject())) {
                            wrong.put(id, a.getAsJsonObject());
                        }
                    }
                }
            }
        }
        List<Integer> ids = new ArrayList<>(wrong.keySet());
        ids = ids.subList(Math.max(0, ids.size() - (int) number(r.param("count"))), ids.size());
        JsonArray answers = new JsonArray();
        for (Integer id : ids) {
            answers.add(wrong.get(id));
        }
        JsonObject json = new JsonObject();
        json.addProperty("code", "200");
        json.addProperty("userAbleQuestionIds", join(ids));
        json.add("answers", answers);
        r.json(json.toString());
    }

    /** The extract test of a chapter: its test id is "E" + chapter id and it holds the chapter's questions. */
    static void extractChapter(Request r) throws IOException {
        String testId = "E" + (r.param("chapterId").isEmpty() ? r.param("classId") : r.param("chapterId"));
        String questions = extractQuestions(r.param("productType"), testId);
        JsonObject json = new JsonObject();
        json.addProperty("code", questions == null ? "404" : "200");
        json.addProperty("questions", questions == null ? "" : questions);
        JsonObject test = new JsonObject();
        test.addProperty("testId", testId);
        test.addProperty("duration", 30);
        json.add("test", test);
        r.json(json.toString());
    }

    static void submitExtract(Request r) throws IOException {
        if (!Store.accounts.containsKey(r.param("username")) || extractQuestions(r.param("productType"), r.param("testId")) == null) {
            r.json(AccountHandler.codeJson(404));
            return;
        }
        store(r, EXTRACT, r.param("testId"), new JsonParser().parse(r.param("answers")).getAsJsonArray(),
                r.param("beginTime"), r.param("endTime"));
        r.json(AccountHandler.codeJson(1));
    }

    /** Whether an answer {questionId, ansow} is the bank's answer to that question. */
    private static boolean isRight(String productType, JsonObject answer) throws IOException {
        String[] question = BankHandler.bank(productType).get(answer.get("questionId").getAsInt());
        return question != null && answer.has("ansow") && question[1].equals(answer.get("ansow").getAsString());
    }

    /**
     * Question ids in most users' wrong books and favourites (all products), and for each list one free set
     * of its first RANK_SET_SIZE questions.
     */
    static void ranking(Request r) throws IOException {
        List<Integer> wrongs = ranked(Store.wrongs.values());
        List<Integer> favorites = ranked(Store.favorites.values());
        JsonObject json = new JsonObject();
        json.addProperty("code", "200");
        json.addProperty("wrongs", join(wrongs));
        json.addProperty("favorites", join(favorites));
        json.add("wrongList", rankSets("错题排行前" + RANK_SET_SIZE + "题", wrongs));
        json.add("favoriteList", rankSets("收藏排行前" + RANK_SET_SIZE + "题", favorites));
        r.json(json.toString());
    }

    private static final int RANK_SET_SIZE = 10;

    private static List<Integer> ranked(java.util.Collection<?> books) {
        final Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (Object book : books) {
            Set<Integer> ids = new LinkedHashSet<>();
            synchronized (book) {
                ids.addAll(book instanceof Map ? ((Map<Integer, ?>) book).keySet() : (Set<Integer>) book);
            }
            for (Integer id : ids) {
                counts.merge(id, 1, Integer::sum);
            }
        }
        List<Integer> ids = new ArrayList<>(counts.keySet());
        Collections.sort(ids, (a, b) -> counts.get(a).equals(counts.get(b)) ? a - b : counts.get(b) - counts.get(a));
        return ids;
    }

    private static JsonArray rankSets(String name, List<Integer> ids) {
        JsonArray sets = new JsonArray();
        if (!ids.isEmpty()) {
            JsonObject set = new JsonObject();
            set.addProperty("name", name);
            set.addProperty("qids", join(ids.subList(0, Math.min(RANK_SET_SIZE, ids.size()))));
            JsonObject role = new JsonObject();
            role.addProperty("role", 1);
            set.add("role", role);
            sets.add(set);
        }
        return sets;
    }

    private static JsonObject store(Request r, String kstype, String testId, JsonArray answers, String begin, String end) {
        JsonObject done = new JsonObject();
        done.add("answers", answers);
        done.addProperty("beginTime", number(begin));
        done.addProperty("endTime", number(end));
        Store.of(submits, userKey(r), new ConcurrentHashMap<String, JsonObject>()).put(kstype + "|" + testId, done);
        return done;
    }

    private static JsonObject submit(Request r, String kstype, String testId) {
        Map<String, JsonObject> mine = submits.get(userKey(r));
        return mine == null ? null : mine.get(kstype + "|" + testId);
    }

    private static JsonArray seed(String productType) throws IOException {
        JsonElement papers = Store.readJson("modes/daily.json").getAsJsonObject().get(productType);
        return papers == null ? new JsonArray() : papers.getAsJsonArray();
    }

    private static String paperQuestions(String productType, String testId) throws IOException {
        for (JsonElement e : seed(productType)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(testId)) {
                return e.getAsJsonObject().get("questions").getAsString();
            }
        }
        return null;
    }

    private static String extractQuestions(String productType, String testId) throws IOException {
        if (!testId.matches("E[0-9]{1,9}")) {
            return null;
        }
        List<Integer> ids = new ArrayList<>(BankHandler.chapterQuestions(productType, testId.substring(1)));
        return ids.isEmpty() ? null : join(ids);
    }

    private static String userKey(Request r) {
        return Store.key(r.param("username"), r.param("productType"));
    }

    private static boolean known(Request r) throws IOException {
        if (Store.accounts.containsKey(r.param("username"))) {
            return true;
        }
        r.json(AccountHandler.codeJson(10));
        return false;
    }

    private static List<Integer> ids(String s) {
        List<Integer> ids = new ArrayList<>();
        for (String id : s.split("[^0-9]+")) {
            if (id.matches("[0-9]{1,9}")) {
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    private static String join(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    private static long number(String s) {
        return s != null && s.matches("[0-9]{1,18}") ? Long.parseLong(s) : 0;
    }
}

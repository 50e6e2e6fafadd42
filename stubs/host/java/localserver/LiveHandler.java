// Part of the local server that stands in for the app's servers (README, "Stand-ins"): see LocalServer.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Live classes: the weekly timetable (data/live/timetable.json; each lesson comes back every week on its day and
 * time, lessons with an offsetMinutes start that long after the moment of asking) with each user's reservations, whether a user may enter a
 * lesson, share records, the self-test topic of a lesson and its page, and the users' ratings of the lessons.
 * A lesson's id in a week is its seed id * 100000 + the week's number, so each week's lessons are their own.
 */
public class LiveHandler {
    private static final long WEEK = 7L * 24 * 3600 * 1000;

    private static JsonObject timetable;
    /** username → ids of the reserved lessons */
    public static final Map<String, Set<Integer>> reservations = new ConcurrentHashMap<>();
    /** username → number of recorded shares of the timetable */
    static final Map<String, Integer> shares = new ConcurrentHashMap<>();
    /** "assessment|username|lessonId" */
    public static final List<String> ratings = new CopyOnWriteArrayList<>();

    static void register(Map<String, LocalServer.Route> routes) throws IOException {
        timetable = Store.readJson("live/timetable.json").getAsJsonObject();
        routes.put("/live/timeTable.do", LiveHandler::timetable);
        routes.put("/live/recommendPrice.do", LiveHandler::recommendPrice);
        routes.put("/live/insertliveapt.do", LiveHandler::reserve);
        routes.put("/live/reservation.do", LiveHandler::shareRecord);
        routes.put("/live/lessonRole.do", LiveHandler::lessonRole);
        routes.put("/xtk/timeTable/ks/", LiveHandler::topic);
        routes.put("/cmsAssessment/", LiveHandler::assessment);
        routes.put("/examks/lsks.do", LiveHandler::selfTest);
    }

    static long weekStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() > time) {
            c.add(Calendar.WEEK_OF_YEAR, -1);
        }
        return c.getTimeInMillis();
    }

    /** The lessons of the week that starts at weekStart, with their times and ids filled in. */
    static JsonArray lessons(long weekStart, long now) {
        long weekNumber = (weekStart + 3 * 24 * 3600 * 1000L) / WEEK;
        boolean thisWeek = weekStart == weekStart(now);
        JsonArray list = new JsonArray();
        for (JsonElement e : timetable.getAsJsonArray("lessons")) {
            JsonObject seed = e.getAsJsonObject();
            long start;
            if (seed.has("offsetMinutes")) {
                if (!thisWeek) {
                    continue;
                }
                start = now + seed.get("offsetMinutes").getAsLong() * 60 * 1000L;
            } else {
                String[] hm = seed.get("time").getAsString().split(":");
                start = weekStart + seed.get("day").getAsInt() * 24 * 3600 * 1000L
                        + Integer.parseInt(hm[0]) * 3600 * 1000L + Integer.parseInt(hm[1]) * 60 * 1000L;
            }
            JsonObject lesson = seed.deepCopy();
            lesson.remove("topic");
            lesson.addProperty("id", seed.get("id").getAsInt() * 100000 + (int) (weekNumber % 100000));
            lesson.addProperty("startTime", start);
            lesson.addProperty("endTime", start + seed.get("minutes").getAsLong() * 60 * 1000L);
            lesson.addProperty("url", "live/" + seed.get("id").getAsInt() + ".html");
            lesson.addProperty("surl", "share/live" + seed.get("id").getAsInt() + ".html");
            lesson.addProperty("stitle", seed.get("title").getAsString());
            lesson.addProperty("sdesc", seed.get("teacherName").getAsString() + "的直播课：" + seed.get("title").getAsString());
            list.add(lesson);
        }
        return list;
    }

    static JsonObject seed(int id) {
        for (JsonElement e : timetable.getAsJsonArray("lessons")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id / 100000) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** start/end: the week's bounds in ms, both absent for this week. */
    static void timetable(Request r) throws IOException {
        long now = System.currentTimeMillis();
        long start = r.param("start").isEmpty() ? weekStart(now) : weekStart(Long.parseLong(r.param("start")));
        Set<Integer> reserved = reservations.getOrDefault(r.param("username"), Collections.emptySet());
        JsonArray list = lessons(start, now);
        JsonArray kslist = new JsonArray();
        for (JsonElement e : list) {
            JsonObject lesson = e.getAsJsonObject();
            int id = lesson.get("id").getAsInt();
            boolean mine = reserved.contains(id);
            lesson.addProperty("signin", mine ? 1 : 0);
            lesson.addProperty("appointNum", lesson.get("appointNum").getAsInt() + (mine ? 1 : 0));
            JsonObject topic = seed(id).getAsJsonObject("topic");
            if (topic != null) {
                JsonObject ks = new JsonObject();
                ks.addProperty("id", id);
                ks.add("ks_id", topic.get("ks_id"));
                ks.add("title", topic.get("title"));
                kslist.add(ks);
            }
        }
        JsonObject result = new JsonObject();
        result.add("basepath", timetable.get("basepath"));
        // the classes (video courses) the user bought; payment stays unpaid here, only a test adds one
        Store.Account account = Store.accounts.get(r.param("username"));
        result.addProperty("classIds", account == null ? "" : String.join(",", account.courses));
        result.add("list", list);
        result.add("kslist", kslist);
        r.json(result.toString());
    }

    static void recommendPrice(Request r) throws IOException {
        r.json(timetable.getAsJsonObject("recommendPrice").toString());
    }

    static void reserve(Request r) throws IOException {
        String user = r.param("username");
        JsonObject result = new JsonObject();
        JsonObject seed = r.param("messageId").matches("\\d+") ? seed(Integer.parseInt(r.param("messageId"))) : null;
        if (user.isEmpty() || seed == null) {
            result.addProperty("ret", "404");
        } else {
            Set<Integer> mine = reservations.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
            int id = Integer.parseInt(r.param("messageId"));
            if (mine.contains(id)) {
                result.addProperty("ret", "8945");
            } else if (seed.get("needBuy").getAsBoolean()) {
                result.addProperty("ret", "27847");
            } else {
                mine.add(id);
                result.addProperty("ret", "200");
            }
        }
        r.json(result.toString());
    }

    static void shareRecord(Request r) throws IOException {
        JsonObject result = new JsonObject();
        if (r.param("username").isEmpty()) {
            result.addProperty("ret", "404");
        } else {
            shares.merge(r.param("username"), 1, Integer::sum);
            result.addProperty("ret", "200");
        }
        r.json(result.toString());
    }

    /** ret 1: free lesson, enter; ret 0 with fee: a paid audition; ret -1: refused. */
    static void lessonRole(Request r) throws IOException {
        JsonObject seed = r.param("courseId").matches("\\d+") ? seed(Integer.parseInt(r.param("courseId"))) : null;
        JsonObject result = new JsonObject();
        if (seed == null || r.param("username").isEmpty()) {
            result.addProperty("ret", -1);
            result.addProperty("fee", 0);
            result.addProperty("msg", "没有这节直播课");
        } else {
            double fee = seed.get("fee").getAsDouble();
            result.addProperty("ret", fee > 0 ? 0 : 1);
            result.addProperty("fee", fee);
        }
        r.json(result.toString());
    }

    /** /xtk/timeTable/ks/{lessonId}.do → {"msg":{"key":topic id,"value":title}}, msg null when none. */
    static void topic(Request r) throws IOException {
        String id = r.path.substring("/xtk/timeTable/ks/".length()).replace(".do", "");
        JsonObject seed = id.matches("\\d+") ? seed(Integer.parseInt(id)) : null;
        JsonObject result = new JsonObject();
        JsonObject topic = seed == null ? null : seed.getAsJsonObject("topic");
        if (topic == null) {
            result.add("msg", null);
        } else {
            JsonObject msg = new JsonObject();
            msg.addProperty("key", topic.get("ks_id").getAsString());
            msg.addProperty("value", topic.get("title").getAsString());
            result.add("msg", msg);
        }
        r.json(result.toString());
    }

    /** lsks.do?id={ks_id}&userName=: the lesson's self-test as a plain HTML page of its questions, 404 when none. */
    static void selfTest(Request r) throws IOException {
        for (JsonElement e : timetable.getAsJsonArray("lessons")) {
            JsonObject topic = e.getAsJsonObject().getAsJsonObject("topic");
            if (topic != null && topic.get("ks_id").getAsString().equals(r.param("id"))) {
                String title = topic.get("title").getAsString();
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h3>" + title + "</h3><ol>");
                for (JsonElement q : topic.getAsJsonArray("questions")) {
                    html.append("<li>").append(q.getAsJsonObject().get("question").getAsString()).append("<ul>");
                    for (JsonElement option : q.getAsJsonObject().getAsJsonArray("options")) {
                        html.append("<li>").append(option.getAsString()).append("</li>");
                    }
                    html.append("</ul></li>");
                }
                r.status(200, "text/html; charset=utf-8", html.append("</ol></body></html>").toString());
                return;
            }
        }
        r.status(404, "text/plain", "no self-test " + r.param("id"));
    }

    /** /cmsAssessment/{1 satisfied | 2 not}/{username}/{lessonId}/save.do → a JSON string. */
    static void assessment(Request r) throws IOException {
        String[] parts = r.path.split("/");
        if (parts.length != 6 || !parts[2].matches("[12]") || parts[3].isEmpty() || !"save.do".equals(parts[5])) {
            r.status(400, "application/json", "\"bad assessment\"");
            return;
        }
        ratings.add(parts[2] + "|" + parts[3] + "|" + parts[4]);
        r.json("\"ok\"");
    }
}

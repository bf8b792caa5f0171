/*
 * Stand-in for the app's backend REST API (the hosts behind the api_* strings).
 * Official TV: programs, the schedule of official live quiz shows, program videos, the
 * program ranking of quiz points, quiz answers and the watching-time report.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class OfficialRoutes {

    private final BackendStore s;
    private final Views v;

    private OfficialRoutes(BackendDispatcher d) {
        this.s = d.store;
        this.v = d.views;
    }

    static void register(BackendDispatcher d) {
        OfficialRoutes r = new OfficialRoutes(d);
        d.add("GET", "v1/official/schedule", r::schedule);
        d.add("GET", "v1/official/program", r::programs);
        d.add("GET", "v1/official/pop-vod", r::popVideos);
        d.add("GET", "v1/official/program/{pid}", r::program);
        d.add("GET", "v1/official/program/{pid}/rank", r::rank);
        d.add("GET", "v1/official/program_vod/{pid}", r::programVideos);
        d.add("GET", "v1/official/program_vod/{pid}/{vid}", r::programVideo);
        d.add("POST", "v1/quiz/questions/check", r::answer);
        d.add("POST", "v1/report/official", r::watching);
    }

    private BackendStore.Program program(String pid) {
        BackendStore.Program p = pid == null ? null : s.programs.get(pid);
        if (p == null) throw new ApiException(ApiException.NOT_EXIST_POST);
        return p;
    }

    private JsonElement schedule(ApiRequest req) {
        List<BackendStore.Schedule> all = new ArrayList<>();
        for (BackendStore.Schedule sc : s.schedules.values()) {
            if (!"finished".equals(v.scheduleStatus(sc))) all.add(sc);
        }
        all.sort(Comparator.comparingLong(sc -> sc.start));
        JsonArray items = new JsonArray();
        for (BackendStore.Schedule sc : all) items.add(v.officialLive(sc));
        return Views.list(items, items.size());
    }

    private JsonElement programs(ApiRequest req) {
        Set<String> languages = new HashSet<>();
        String filter = req.query("filter");
        if (filter != null && !filter.isEmpty()) {
            try {
                JsonObject f = JsonParser.parseString(filter).getAsJsonObject();
                if (f.has("languages")) for (JsonElement e : f.getAsJsonArray("languages")) languages.add(e.getAsString().toLowerCase());
            } catch (RuntimeException ignored) {
                // no filter
            }
        }
        List<BackendStore.Program> all = new ArrayList<>();
        for (BackendStore.Program p : s.programs.values()) {
            if (languages.isEmpty() || (p.language != null && languages.contains(p.language.toLowerCase()))) all.add(p);
        }
        all.sort(Comparator.comparingInt(p -> p.rank <= 0 ? Integer.MAX_VALUE : p.rank));
        JsonArray items = new JsonArray();
        for (BackendStore.Program p : Views.page(all, req.queryInt("page", 1), req.queryInt("size", 20))) items.add(v.program(p));
        return Views.list(items, all.size());
    }

    private JsonElement program(ApiRequest req) {
        return v.program(program(req.pathVar("pid")));
    }

    private JsonObject ranked(BackendStore.Program p, String gid, int rank) {
        BackendStore.User u = s.user(gid);
        JsonObject o = u != null ? v.baseUser(u) : Views.obj("gid", gid);
        o.addProperty("exp", p.points.getOrDefault(gid, 0));
        o.addProperty("ranking", rank);
        return o;
    }

    private JsonElement rank(ApiRequest req) {
        BackendStore.Program p = program(req.pathVar("pid"));
        List<Map.Entry<String, Integer>> all = new ArrayList<>();
        for (Map.Entry<String, Integer> e : p.points.entrySet()) {
            BackendStore.User u = s.user(e.getKey());
            if (u != null && !u.deactivated) all.add(e);
        }
        all.sort((a, b) -> b.getValue() - a.getValue());
        int page = req.queryInt("page", 1);
        int size = req.queryInt("size", 20);
        JsonArray items = new JsonArray();
        int index = (Math.max(1, page) - 1) * size;
        for (Map.Entry<String, Integer> e : Views.page(all, page, size)) items.add(ranked(p, e.getKey(), ++index));
        JsonObject o = new JsonObject();
        if (req.user != null) {
            int mine = 0;
            for (int i = 0; i < all.size(); i++) if (all.get(i).getKey().equals(req.user.gid)) mine = i + 1;
            o.add("my_data", ranked(p, req.user.gid, mine));
        }
        o.add("list", items);
        return o;
    }

    private List<BackendStore.Video> videosOf(String pid) {
        List<BackendStore.Video> all = new ArrayList<>();
        for (BackendStore.Video x : s.videos.values()) if (x.programId != null && (pid == null || pid.equals(x.programId))) all.add(x);
        return all;
    }

    private JsonElement programVideos(ApiRequest req) {
        BackendStore.Program p = program(req.pathVar("pid"));
        List<BackendStore.Video> all = videosOf(p.pid);
        all.sort(Comparator.comparingLong((BackendStore.Video x) -> x.createdAt).reversed());
        JsonArray items = new JsonArray();
        for (BackendStore.Video x : Views.page(all, req.queryInt("page", 1), req.queryInt("size", 20))) items.add(v.video(x, req.user));
        return Views.list(items, all.size());
    }

    private JsonElement popVideos(ApiRequest req) {
        List<BackendStore.Video> all = videosOf(null);
        all.sort(Comparator.comparingInt((BackendStore.Video x) -> -x.likes.size()));
        JsonArray items = new JsonArray();
        for (BackendStore.Video x : Views.page(all, req.queryInt("page", 1), req.queryInt("size", 20))) items.add(v.video(x, req.user));
        return Views.list(items, all.size());
    }

    private JsonElement programVideo(ApiRequest req) {
        BackendStore.Video x = s.videos.get(req.pathVar("vid"));
        if (x == null || !req.pathVar("pid").equals(x.programId)) throw new ApiException(ApiException.NOT_EXIST_POST);
        return v.video(x, req.user);
    }

    /** {qid, stream_key, lang, RA (1-based answer), response_time}; a right answer earns the quiz reward. */
    private JsonElement answer(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Schedule sc = null;
        for (BackendStore.Schedule x : s.schedules.values()) if (x.streamKey != null && x.streamKey.equals(req.param("stream_key"))) sc = x;
        if (sc == null || !"live".equals(v.scheduleStatus(sc))) throw new ApiException(ApiException.NOT_EXIST_ROOM);
        int[] quiz = sc.answers.get(req.param("qid"));
        if (quiz == null) throw new ApiException(ApiException.WRONG_INFORMATION);
        Set<String> right = sc.rightUsers.computeIfAbsent(req.param("qid"), k -> new HashSet<>());
        Set<String> answered = sc.rightUsers.computeIfAbsent(req.param("qid") + "|answered", k -> new HashSet<>());
        if (!answered.add(u.gid)) return null;
        sc.rightUsers.computeIfAbsent(req.param("qid") + "|RA=" + req.paramInt("RA", 0), k -> new HashSet<>()).add(u.gid);
        if (req.paramInt("RA", 0) == quiz[0]) {
            right.add(u.gid);
            BackendStore.Program p = s.programs.get(sc.programId);
            if (p != null) p.points.merge(u.gid, quiz[1], Integer::sum);
        }
        return null;
    }

    private JsonElement watching(ApiRequest req) {
        BackendStore.Schedule sc = s.schedules.get(req.param("schedule_id"));
        if (sc == null) throw new ApiException(ApiException.NOT_EXIST_ROOM);
        String gid = req.user != null ? req.user.gid : req.param("gid");
        if (gid == null) throw new ApiException(ApiException.INVALID_TOKEN);
        long time = req.paramInt("time", 0);
        sc.watched.merge(gid, time, Long::sum);
        return null;
    }
}

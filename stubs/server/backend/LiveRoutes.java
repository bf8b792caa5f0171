/*
 * Stand-in for the app's backend REST API (the hosts behind the api_* strings).
 * Live streams: the list of lives, a stream's status, the broadcaster's own stream
 * (start, modify, finish, cover image, viewer bans), viewers, hearts, gifts, the fan gauge
 * and answers to a streamer's live quiz.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class LiveRoutes {

    static final int PAGE_SIZE = 20;

    private final BackendStore s;
    private final Views v;
    private final LiveRooms rooms;

    private LiveRoutes(BackendDispatcher d) {
        this.s = d.store;
        this.v = d.views;
        this.rooms = d.rooms;
    }

    static void register(BackendDispatcher d) {
        LiveRoutes r = new LiveRoutes(d);
        d.add("GET", "v1/live/users", r::liveUsers);
        d.add("GET", "v1/live/stream", r::streams);
        d.add("GET", "v1/live/status", r::status);
        d.add("PUT", "v1/live/status", r::putStatus);
        d.add("GET", "v1/live/items", r::items);
        d.add("GET", "v1/live/userlists/{stream_id}", r::viewers);
        d.add("POST", "v1/live/hearts/{stream_id}", r::hearts);
        d.add("POST", "v1/live/{stream_id}/gifts", r::gift);
        d.add("GET", "v1/live/{stream_id}/fan/usedcoin", r::usedCoin);
        d.add("GET", "v1/console/broadcastingSetting", r::settings);
        d.add("PUT", "v1/console/broadcastingSetting", r::putSettings);
        d.add("POST", "v1/console/live/{stream_id}/ban/{gid}", r::ban);
        d.add("POST", "QuizProcess/SayAnswer", r::quizAnswer);
    }

    /** Most viewers first for "popular", else the latest started first. */
    static void sortStreams(List<BackendStore.Stream> list, String order) {
        Comparator<BackendStore.Stream> newest = Comparator.comparingLong((BackendStore.Stream st) -> st.startedAt).reversed();
        if ("popular".equalsIgnoreCase(order)) {
            list.sort(Comparator.comparingInt((BackendStore.Stream st) -> -Views.subscribers(st)).thenComparing(newest));
        } else {
            list.sort(newest);
        }
    }

    private BackendStore.Stream stream(String hid) {
        BackendStore.Stream st = hid == null ? null : s.streams.get(hid);
        if (st == null) throw new ApiException(ApiException.NOT_EXIST_ROOM);
        return st;
    }

    private BackendStore.Stream liveStream(String hid) {
        BackendStore.Stream st = stream(hid);
        if (!"live".equals(st.status)) throw new ApiException(ApiException.NOT_EXIST_ROOM);
        return st;
    }

    private JsonElement liveUsers(ApiRequest req) {
        JsonArray items = new JsonArray();
        for (BackendStore.Stream st : s.liveStreams()) items.add(v.baseUser(s.user(st.gid)));
        return Views.list(items, items.size());
    }

    private JsonElement streams(ApiRequest req) {
        String gid = req.query("streamer_gid");
        List<BackendStore.Stream> all = new ArrayList<>();
        if (gid != null) {
            BackendStore.Stream st = s.liveStreamOf(gid);
            if (st != null && !s.user(gid).deactivated) all.add(st);
        } else {
            all.addAll(s.liveStreams());
            sortStreams(all, req.query("order"));
        }
        JsonArray items = new JsonArray();
        for (BackendStore.Stream st : Views.page(all, req.queryInt("page", 1), PAGE_SIZE)) items.add(v.liveStream(st));
        return Views.list(items, all.size());
    }

    /** ?hid= a stream (LiveStream with status); ?stream_key= the broadcaster's stream {hid, status}. */
    private JsonElement status(ApiRequest req) {
        String key = req.query("stream_key");
        if (key != null) {
            BackendStore.Stream st = ownStream(req, key);
            JsonObject o = new JsonObject();
            o.addProperty("hid", st.hid);
            o.addProperty("status", st.status);
            return o;
        }
        return v.liveStream(stream(req.query("hid")));
    }

    /** The broadcaster's open (ready or live) stream; a new ready one when all earlier ones have finished. */
    private BackendStore.Stream ownStream(ApiRequest req, String key) {
        BackendStore.User u = req.requireUser();
        if (key == null || !key.equals(u.streamKey)) throw new ApiException(ApiException.WRONG_INFORMATION);
        for (BackendStore.Stream st : s.streams.values()) {
            if (u.gid.equals(st.gid) && !"finished".equals(st.status)) return st;
        }
        BackendStore.Stream st = new BackendStore.Stream();
        st.hid = s.newId("h");
        st.gid = u.gid;
        st.streamKey = key;
        st.status = "ready";
        st.streamUrl = s.baseUrl + "hls/" + st.hid + "/playlist.m3u8";
        s.streams.put(st.hid, st);
        return st;
    }

    private JsonElement putStatus(ApiRequest req) {
        String key = req.param("stream_key");
        String status = req.param("status");
        if ("finished".equals(status)) {
            BackendStore.Stream st = ownStream(req, key);
            if ("live".equals(st.status)) {
                st.status = "finished";
                st.endedAt = s.now();
                st.viewers.clear();
                st.anonymousViewers = 0;
                rooms.finished(st);
            }
            return null;
        }
        if (!"modify".equals(status)) throw new ApiException(ApiException.WRONG_INFORMATION);
        BackendStore.Stream st = ownStream(req, key);
        if (req.has("title")) st.title = req.param("title");
        JsonElement tags = req.json().get("tags");
        if (tags != null && tags.isJsonArray()) {
            st.tags = new ArrayList<>();
            for (JsonElement t : tags.getAsJsonArray()) st.tags.addAll(BackendStore.splitTags(t.getAsString()));
        } else if (req.has("tags")) {
            st.tags = BackendStore.splitTags(req.param("tags"));
        }
        if (req.has("view_mode")) st.viewMode = req.param("view_mode");
        if (req.has("thumbnail_url")) st.thumbnailUrl = req.param("thumbnail_url");
        if (st.thumbnailUrl == null || st.thumbnailUrl.isEmpty()) st.thumbnailUrl = s.broadcastCovers.get(st.gid);
        if (req.has("language")) st.language = req.param("language");
        if (req.has("age")) st.age = req.param("age");
        if (!"live".equals(st.status)) {
            st.status = "live";
            st.startedAt = s.now();
            BackendStore.User owner = s.user(st.gid);
            JsonObject extras = v.liveStream(st);
            for (BackendStore.User f : s.followersOf(st.gid)) {
                s.addAlarm(f.gid, "content_live_start", "ScnMdLiveStream", extras,
                        Views.obj("name", owner.name, "thumb", owner.thumb, "title", st.title, "image", st.thumbnailUrl));
            }
        }
        return null;
    }

    private JsonElement items(ApiRequest req) {
        JsonArray items = new JsonArray();
        for (BackendStore.Gift g : s.gifts.values()) {
            items.add(Views.obj("item_id", g.itemId, "name", g.name, "item_thumbnail", g.thumb, "point", g.point));
        }
        return Views.list(items, items.size());
    }

    private JsonElement viewers(ApiRequest req) {
        BackendStore.Stream st = stream(req.pathVar("stream_id"));
        List<BackendStore.User> all = new ArrayList<>();
        int vip = 0;
        for (String g : st.viewers) {
            BackendStore.User u = s.user(g);
            if (u == null || u.deactivated) continue;
            all.add(u);
            if (s.currentVip(u.gid, st.gid) != null) vip++;
        }
        JsonArray items = new JsonArray();
        for (BackendStore.User u : Views.page(all, req.queryInt("page", 1), req.queryInt("size", 20))) {
            items.add(v.liveViewer(u, st.gid));
        }
        JsonObject o = new JsonObject();
        o.addProperty("anonymous_viewer", st.anonymousViewers);
        o.addProperty("loggedin_viewer", all.size());
        o.addProperty("vip_viewer", vip);
        o.add("list", items);
        return o;
    }

    private JsonElement hearts(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Stream st = liveStream(req.pathVar("stream_id"));
        if (st.banned.contains(u.gid)) throw new ApiException(ApiException.LIVE_USER_BLOCKED);
        int quantity = Math.max(1, req.paramInt("quantity", 1));
        st.hearts += quantity;
        JsonObject o = new JsonObject();
        o.addProperty("count", st.hearts);
        return o;
    }

    private JsonElement gift(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Stream st = liveStream(req.pathVar("stream_id"));
        if (st.banned.contains(u.gid)) throw new ApiException(ApiException.LIVE_USER_BLOCKED);
        if (u.gid.equals(st.gid)) throw new ApiException(ApiException.SELF_TARGET);
        BackendStore.Gift g = s.gifts.get(req.param("item_id"));
        if (g == null) throw new ApiException(ApiException.WRONG_INFORMATION);
        int quantity = Math.max(1, req.paramInt("quantity", 1));
        int cost = g.point * quantity;
        if (u.coin < cost) throw new ApiException(ApiException.NOT_ENOUGH_MONEY);
        BackendStore.User streamer = s.user(st.gid);
        s.addWallet(u, -cost, "gift " + g.name + " x" + quantity + " to " + streamer.name);
        s.addWallet(streamer, cost, "gift " + g.name + " x" + quantity + " from " + u.name);
        streamer.points += cost;
        u.spentOn.merge(streamer.gid, cost, Integer::sum);
        // a gift gives its sender one megaphone line in the room (the app's gift megaphone)
        u.megaphones.merge(streamer.gid, 1, Integer::sum);
        rooms.gift(st, u, g, quantity);
        JsonObject o = new JsonObject();
        o.addProperty("coin", u.coin);
        return o;
    }

    private JsonElement usedCoin(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Stream st = stream(req.pathVar("stream_id"));
        int used = u.spentOn.getOrDefault(st.gid, 0);
        int max = s.fanMaxCoin;
        JsonObject o = new JsonObject();
        o.addProperty("used_coin", used);
        o.addProperty("max", max);
        return o;
    }

    private JsonElement settings(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        if (!u.isStreamer()) throw new ApiException(ApiException.WRONG_INFORMATION);
        JsonObject setting = new JsonObject();
        setting.addProperty("bc_cover_image_url", s.broadcastCovers.get(u.gid));
        JsonObject o = new JsonObject();
        o.add("setting", setting);
        return o;
    }

    private JsonElement putSettings(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        if (!u.isStreamer()) throw new ApiException(ApiException.WRONG_INFORMATION);
        ApiRequest.Part file = req.file("bc_cover_file");
        if (file == null) file = req.anyFile();
        if (file == null) throw new ApiException(ApiException.WRONG_INFORMATION);
        String url = s.storeFile(file, "user/bc_cover_image");
        s.broadcastCovers.put(u.gid, url);
        JsonObject o = new JsonObject();
        o.addProperty("bc_cover_image_url", url);
        return o;
    }

    private JsonElement ban(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Stream st = stream(req.pathVar("stream_id"));
        if (!u.gid.equals(st.gid)) throw new ApiException(ApiException.WRONG_INFORMATION);
        BackendStore.User target = s.requireUser(req.pathVar("gid"));
        if (target.gid.equals(u.gid)) throw new ApiException(ApiException.SELF_TARGET);
        String action = req.param("action");
        if ("ban".equals(action)) {
            st.banned.add(target.gid);
            st.viewers.remove(target.gid);
            rooms.raise(false, st.hid, "ban", Views.obj("user_gid", target.gid), null);
        } else {
            st.banned.remove(target.gid);
        }
        return null;
    }

    private JsonElement quizAnswer(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        String room = req.header("sming-room-id");
        BackendStore.LiveQuiz q = s.liveQuizzes.get(room + "|" + req.param("quiz_id"));
        if (q == null) throw new ApiException(ApiException.WRONG_INFORMATION);
        int answer = req.paramInt("answer", 0);
        if (!q.answers.containsKey(u.gid)) q.answers.put(u.gid, answer);
        JsonObject o = new JsonObject();
        o.addProperty("is_right_answer", q.answers.get(u.gid) == q.rightAnswer ? 1 : 0);
        o.addProperty("right_answer", q.rightAnswer);
        o.addProperty("display_time", q.displayTime);
        return o;
    }
}

/*
 * Stand-in for the app's backend REST API (the hosts behind the api_* strings).
 * JSON shapes of the backend's answers, with the keys the app's Gson models read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Views {

    private final BackendStore s;

    Views(BackendStore store) {
        this.s = store;
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        if (list != null) for (String x : list) a.add(x);
        return a;
    }

    /** {"list":[...], "total": n} */
    static JsonObject list(JsonArray items, int total) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        o.addProperty("total", total);
        return o;
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) size = 20;
        if (page <= 0) page = 1;
        int from = (page - 1) * size;
        if (from >= all.size()) return all.subList(0, 0);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static String gidOf(BackendStore.User viewer) {
        return viewer == null ? null : viewer.gid;
    }

    // ---------------------------------------------------------------- users

    JsonObject baseUser(BackendStore.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("gid", u.gid);
        o.addProperty("name", u.name);
        o.addProperty("thumb", u.thumb);
        return o;
    }

    /** UserProfile */
    JsonObject profile(BackendStore.User u) {
        JsonObject o = baseUser(u);
        o.addProperty("introduction", u.intro);
        o.addProperty("gender", u.gender);
        o.addProperty("birth", u.birth);
        o.addProperty("follower_count", s.followersOf(u.gid).size());
        o.addProperty("following_count", s.activeFollowings(u).size());
        return o;
    }

    /** UserFollow */
    JsonObject follow(BackendStore.User u, BackendStore.User viewer) {
        JsonObject o = discovery(u, viewer);
        o.addProperty("is_live", s.liveStreamOf(u.gid) != null);
        return o;
    }

    /** UserDiscovery */
    JsonObject discovery(BackendStore.User u, BackendStore.User viewer) {
        JsonObject o = baseUser(u);
        o.addProperty("introduction", u.intro);
        o.addProperty("follower_count", s.followersOf(u.gid).size());
        o.addProperty("is_following", viewer != null && viewer.following.contains(u.gid));
        o.addProperty("tier", u.tier);
        return o;
    }

    /** UserBlocked */
    JsonObject blocked(BackendStore.User u) {
        JsonObject o = baseUser(u);
        o.addProperty("introduction", u.intro);
        o.addProperty("is_blocked", true);
        return o;
    }

    /** RankStreamer: rank now and in the previous period (0 = not ranked then) */
    JsonObject rankStreamer(BackendStore.User u, int rank) {
        JsonObject o = baseUser(u);
        o.addProperty("introduction", u.intro);
        o.addProperty("ranking", rank);
        o.addProperty("prev_ranking", u.prevRank);
        return o;
    }

    JsonObject liveViewer(BackendStore.User u, String streamerGid) {
        JsonObject o = baseUser(u);
        o.addProperty("badge", badge(u, streamerGid));
        return o;
    }

    /** Fan badge of a viewer for a streamer: "vip" for a VIP, "fan" once coins were spent, else empty. */
    String badge(BackendStore.User u, String streamerGid) {
        if (s.currentVip(u.gid, streamerGid) != null) return "vip";
        Integer spent = u.spentOn.get(streamerGid);
        return spent != null && spent > 0 ? "fan" : "";
    }

    // ---------------------------------------------------------------- content

    JsonObject feed(BackendStore.Post p, BackendStore.User viewer) {
        BackendStore.User owner = s.user(p.gid);
        JsonObject o = new JsonObject();
        o.addProperty("pid", p.pid);
        o.addProperty("cid", p.cid);
        o.addProperty("gid", p.gid);
        o.addProperty("name", owner != null ? owner.name : null);
        o.addProperty("thumb", owner != null ? owner.thumb : null);
        o.addProperty("title", p.title);
        o.addProperty("description", p.description);
        o.addProperty("image_url", p.imageUrl);
        o.addProperty("create_time", BackendStore.iso(p.createdAt));
        o.addProperty("like_enabled", p.likes.contains(gidOf(viewer)) ? 1 : 0);
        o.addProperty("like_count", p.likes.size());
        o.addProperty("comment_count", s.commentCount(p.cid));
        o.add("tags", strings(p.tags));
        return o;
    }

    JsonObject video(BackendStore.Video v, BackendStore.User viewer) {
        BackendStore.User owner = s.user(v.gid);
        JsonObject o = new JsonObject();
        o.addProperty("vid", v.vid);
        o.addProperty("cid", v.cid);
        o.addProperty("gid", v.gid);
        o.addProperty("name", owner != null ? owner.name : null);
        o.addProperty("thumb", owner != null ? owner.thumb : null);
        o.addProperty("title", v.title);
        o.addProperty("description", v.description);
        o.addProperty("video_type", v.type);
        o.addProperty("thumbnail_url", v.thumbnailUrl);
        o.addProperty("play_time", v.playTime);
        o.addProperty("vod_url", v.vodUrl);
        o.addProperty("vod_url_exe", v.vodUrlExe);
        o.addProperty("comment_count", s.commentCount(v.cid));
        o.addProperty("like_enabled", v.likes.contains(gidOf(viewer)) ? 1 : 0);
        o.addProperty("like_count", v.likes.size());
        o.addProperty("create_time", BackendStore.iso(v.createdAt));
        o.add("tags", strings(v.tags));
        o.addProperty("tier", owner != null ? owner.tier : 0);
        o.addProperty("age", v.age);
        o.addProperty("language", v.language);
        if (v.programId != null) {
            BackendStore.Program p = s.programs.get(v.programId);
            o.addProperty("pid", v.programId);
            if (p != null) {
                o.addProperty("program_title", p.title);
                JsonObject t = new JsonObject();
                t.addProperty("hor_thumbnail_url", p.horThumb);
                t.addProperty("ver_thumbnail_url", p.verThumb);
                o.add("program_thumbnail", t);
            }
        }
        return o;
    }

    JsonObject fanBoard(BackendStore.FanBoard f, BackendStore.User viewer) {
        BackendStore.User writer = s.user(f.gid);
        JsonObject o = new JsonObject();
        o.addProperty("fid", f.fid);
        o.addProperty("cid", f.cid);
        o.addProperty("gid", f.gid);
        o.addProperty("target", f.target);
        o.addProperty("name", writer != null ? writer.name : null);
        o.addProperty("thumb", writer != null ? writer.thumb : null);
        o.addProperty("description", f.description);
        o.addProperty("create_time", BackendStore.iso(f.createdAt));
        o.addProperty("like_enabled", f.likes.contains(gidOf(viewer)) ? 1 : 0);
        o.addProperty("like_count", f.likes.size());
        o.addProperty("comment_count", s.commentCount(f.cid));
        return o;
    }

    JsonObject reply(BackendStore.Comment c, BackendStore.User viewer) {
        BackendStore.User writer = s.user(c.gid);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("cid", c.cid);
        o.addProperty("gid", c.gid);
        o.addProperty("name", writer != null ? writer.name : null);
        o.addProperty("thumb", writer != null ? writer.thumb : null);
        o.addProperty("comment", c.comment);
        o.addProperty("like_enabled", c.likes.contains(gidOf(viewer)) ? 1 : 0);
        o.addProperty("like_count", c.likes.size());
        o.addProperty("create_time", BackendStore.iso(c.createdAt));
        return o;
    }

    static JsonObject like(boolean enabled) {
        JsonObject o = new JsonObject();
        o.addProperty("enabled", enabled ? 1 : 0);
        return o;
    }

    // ---------------------------------------------------------------- live

    JsonObject liveStream(BackendStore.Stream st) {
        BackendStore.User owner = s.user(st.gid);
        JsonObject o = new JsonObject();
        o.addProperty("stream_hid", st.hid);
        o.addProperty("streamer_gid", st.gid);
        o.addProperty("name", owner != null ? owner.name : null);
        o.addProperty("thumb", owner != null ? owner.thumb : null);
        o.addProperty("tier", owner != null ? owner.tier : 0);
        o.addProperty("title", st.title);
        o.add("tags", strings(st.tags));
        o.addProperty("thumbnail_url", st.thumbnailUrl);
        o.addProperty("age", st.age);
        o.addProperty("language", st.language);
        o.addProperty("view_mode", st.viewMode);
        o.addProperty("stream_url", st.streamUrl);
        o.addProperty("subscribers", subscribers(st));
        o.addProperty("status", st.status);
        return o;
    }

    static int subscribers(BackendStore.Stream st) {
        return st.audience + st.viewers.size() + st.anonymousViewers;
    }

    JsonObject officialLive(BackendStore.Schedule sc) {
        BackendStore.Program p = s.programs.get(sc.programId);
        JsonObject o = new JsonObject();
        o.addProperty("schedule_id", sc.scheduleId);
        o.addProperty("program_id", sc.programId);
        o.addProperty("program_title", p != null ? p.title : null);
        o.addProperty("scheduled_info", sc.info);
        o.addProperty("stream_key", sc.streamKey);
        o.addProperty("stream_url", sc.streamUrl);
        o.add("multi_stream", obj("low", sc.streamUrl, "best", sc.streamUrl));
        o.addProperty("view_mode", sc.viewMode);
        o.addProperty("title", sc.title);
        o.addProperty("language", sc.language);
        o.addProperty("subscribers", sc.audience + sc.watched.size());
        o.addProperty("thumbnail_url", sc.thumbnailUrl);
        o.addProperty("hor_thumbnail_url", p != null ? p.horThumb : null);
        o.addProperty("ver_thumbnail_url", p != null ? p.verThumb : null);
        o.addProperty("status", scheduleStatus(sc));
        o.addProperty("start_time", BackendStore.iso(sc.start));
        o.addProperty("end_time", BackendStore.iso(sc.end));
        return o;
    }

    String scheduleStatus(BackendStore.Schedule sc) {
        long now = s.now();
        if (now < sc.start) return "ready";
        if (now < sc.end) return "live";
        return "finished";
    }

    JsonObject program(BackendStore.Program p) {
        JsonObject o = new JsonObject();
        o.addProperty("pid", p.pid);
        o.addProperty("title", p.title);
        o.addProperty("language", p.language);
        o.addProperty("description", p.description);
        o.addProperty("hor_thumbnail_url", p.horThumb);
        o.addProperty("ver_thumbnail_url", p.verThumb);
        o.addProperty("program_link_url", p.linkUrl);
        o.addProperty("rank", p.rank);
        return o;
    }

    JsonObject event(BackendStore.ChallengeEvent e) {
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("tag", e.tag);
        o.addProperty("title", e.title);
        o.addProperty("image_url", e.imageUrl);
        o.addProperty("start_date", BackendStore.iso(e.start));
        o.addProperty("end_date", BackendStore.iso(e.end));
        long now = s.now();
        // the app's steps: ready, started, imminent (the last 3 days), deadline (closed), finish (winners named)
        String status = now < e.start ? "ready" : now < e.end - 3 * 86400000L ? "started" : now < e.end ? "imminent"
                : e.winners.isEmpty() ? "deadline" : "finish";
        o.addProperty("status", status);
        o.addProperty("collection_type", e.collectionType);
        if (e.description != null) o.add("description", e.description);
        return o;
    }

    /** UserWalletHistory */
    JsonObject wallet(BackendStore.WalletEntry w) {
        JsonObject o = new JsonObject();
        o.addProperty("created_at", BackendStore.iso(w.at));
        o.addProperty("description", w.desc);
        o.addProperty("amount", w.amount);
        o.addProperty("currency", w.kind);
        return o;
    }

    JsonObject alarm(BackendStore.Alarm a) {
        JsonObject o = new JsonObject();
        o.addProperty("createdAt", BackendStore.iso(a.at));
        o.addProperty("type", a.type);
        o.addProperty("view", a.view);
        o.add("extras", a.extras == null ? new JsonObject() : a.extras);
        o.add("msg_extras", a.msgExtras == null ? new JsonObject() : a.msgExtras);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = String.valueOf(kv[i]);
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, String.valueOf(v));
        }
        return o;
    }
}

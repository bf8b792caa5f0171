/*
 * Stand-in for the app's backend REST API (the hosts behind the api_* strings).
 * The home screen (groups of sections filled from the current lives, quiz shows, posts,
 * videos, banners and streamer ranking), popular tags, the system notice list (raw JSON,
 * no envelope), the app's error reports, and the plain files the backend hands out:
 * uploaded images, live playlists and short links.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class HomeRoutes {

    private final BackendStore s;
    private final Views v;
    private final ContentRoutes content;

    private HomeRoutes(BackendDispatcher d, ContentRoutes content) {
        this.s = d.store;
        this.v = d.views;
        this.content = content;
    }

    static void register(BackendDispatcher d, ContentRoutes content) {
        HomeRoutes r = new HomeRoutes(d, content);
        d.add("GET", "v1/main/group", r::groups);
        d.add("GET", "v1/main/section/{group_number}/{section_number}", r::sections);
        d.add("GET", "v1/main/topstreamer", r::topStreamers);
        d.add("GET", "v1/main/poptags", r::popTags);
        d.add("POST", "v1/report/app", r::errorReport);
        d.addRaw("GET", "v1/system/notice", r::notices);
        d.addRaw("GET", "web/{page}", r::webPage);
        d.addRaw("GET", "files/**", r::file);
        d.addRaw("GET", "hls/{id}/playlist.m3u8", r::playlist);
        d.addRaw("GET", "s/{code}", r::shortLink);
    }

    private JsonElement groups(ApiRequest req) {
        JsonArray out = new JsonArray();
        for (BackendStore.Group g : s.groups) {
            JsonObject o = new JsonObject();
            o.addProperty("group_num", g.num);
            o.addProperty("section_length", g.pages.size());
            out.add(o);
        }
        return out;
    }

    private JsonElement sections(ApiRequest req) {
        int groupNum = ApiRequest.toInt(req.pathVar("group_number"), -1);
        int page = ApiRequest.toInt(req.pathVar("section_number"), -1);
        BackendStore.Group group = null;
        for (BackendStore.Group g : s.groups) if (g.num == groupNum) group = g;
        if (group == null) throw new ApiException(ApiException.NOT_EXIST_POST);
        JsonArray items = new JsonArray();
        if (page >= 1 && page <= group.pages.size()) {
            long now = s.now();
            for (BackendStore.Section sec : group.pages.get(page - 1)) {
                if (sec.start > 0 && now < sec.start) continue;
                if (sec.end > 0 && now >= sec.end) continue;
                items.add(section(sec, req.user));
            }
        }
        return Views.list(items, items.size());
    }

    private JsonObject section(BackendStore.Section sec, BackendStore.User viewer) {
        JsonArray data = new JsonArray();
        switch (sec.type) {
            case "live": {
                List<BackendStore.Stream> all = new ArrayList<>();
                for (BackendStore.Stream st : s.liveStreams()) {
                    if (sec.tag == null || st.tags.contains(sec.tag)) all.add(st);
                }
                LiveRoutes.sortStreams(all, sec.orderBy == null ? "popular" : sec.orderBy);
                for (BackendStore.Stream st : Views.page(all, 1, sec.size)) data.add(v.liveStream(st));
                break;
            }
            case "quiz": {
                List<BackendStore.Schedule> all = new ArrayList<>();
                for (BackendStore.Schedule sc : s.schedules.values()) {
                    if (!"finished".equals(v.scheduleStatus(sc))) all.add(sc);
                }
                all.sort(Comparator.comparingLong(sc -> sc.start));
                for (BackendStore.Schedule sc : Views.page(all, 1, sec.size)) data.add(v.officialLive(sc));
                break;
            }
            case "banner":
                if (sec.items != null) data = sec.items.deepCopy();
                break;
            case "post":
                for (BackendStore.Post p : Views.page(content.postsMatching(sec.tag, sec.orderBy), 1, sec.size)) {
                    data.add(v.feed(p, viewer));
                }
                break;
            case "vod":
                for (BackendStore.Video x : Views.page(content.videosMatching(sec.tag, sec.orderBy), 1, sec.size)) {
                    data.add(v.video(x, viewer));
                }
                break;
            case "rank": {
                List<BackendStore.User> ranked = s.rankedStreamers();
                for (int i = 0; i < ranked.size() && i < sec.size; i++) data.add(v.rankStreamer(ranked.get(i), i + 1));
                break;
            }
            default:
                break;
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", sec.type);
        o.addProperty("title", sec.title);
        if (sec.tag != null) o.addProperty("tag", sec.tag);
        if (sec.orderBy != null) o.addProperty("order_by", sec.orderBy);
        o.add("data", Views.list(data, data.size()));
        if (sec.start > 0) o.addProperty("start_time", BackendStore.iso(sec.start));
        if (sec.end > 0) o.addProperty("end_time", BackendStore.iso(sec.end));
        return o;
    }

    private JsonElement topStreamers(ApiRequest req) {
        List<BackendStore.User> ranked = s.rankedStreamers();
        int size = req.queryInt("size", 100);
        JsonArray items = new JsonArray();
        List<JsonObject> listed = new ArrayList<>();
        for (int i = 0; i < ranked.size() && i < size; i++) listed.add(v.rankStreamer(ranked.get(i), i + 1));
        if (s.topStreamersByGid) listed.sort((a, b) -> a.get("gid").getAsString().compareTo(b.get("gid").getAsString()));
        for (JsonObject o : listed) items.add(o);
        return Views.list(items, ranked.size());
    }

    /** Tags used most by posts and videos, each with a description and the image of its latest post. */
    private JsonElement popTags(ApiRequest req) {
        Map<String, int[]> counts = new LinkedHashMap<>();
        Map<String, String> images = new LinkedHashMap<>();
        for (BackendStore.Post p : content.postsMatching(null, "newest")) {
            for (String t : p.tags) {
                counts.computeIfAbsent(t, k -> new int[1])[0]++;
                if (!images.containsKey(t) && p.imageUrl != null) images.put(t, p.imageUrl);
            }
        }
        for (BackendStore.Video x : content.videosMatching(null, "newest")) {
            for (String t : x.tags) {
                counts.computeIfAbsent(t, k -> new int[1])[0]++;
                if (!images.containsKey(t) && x.thumbnailUrl != null) images.put(t, x.thumbnailUrl);
            }
        }
        List<String> tags = new ArrayList<>(counts.keySet());
        tags.sort((a, b) -> counts.get(b)[0] - counts.get(a)[0]);
        JsonArray items = new JsonArray();
        for (String t : tags.subList(0, Math.min(10, tags.size()))) {
            JsonObject tag = new JsonObject();
            tag.addProperty("v_tag", t);
            tag.addProperty("description", s.tagDescriptions.containsKey(t) ? s.tagDescriptions.get(t) : "#" + t);
            tag.addProperty("image_url", images.get(t));
            JsonObject root = new JsonObject();
            root.add("tag", tag);
            items.add(root);
        }
        return Views.list(items, items.size());
    }

    private JsonElement errorReport(ApiRequest req) {
        JsonObject r = req.json().deepCopy();
        if (req.user != null) r.addProperty("gid", req.user.gid);
        r.addProperty("at", BackendStore.iso(s.now()));
        s.errorReports.add(r);
        return null;
    }

    // ---------------------------------------------------------------- raw answers

    private MockResponse notices(ApiRequest req) {
        List<JsonObject> list = new ArrayList<>(s.notices);
        list.sort((a, b) -> Long.compare(BackendStore.parseIso(BackendStore.str(b, "date_gmt")),
                BackendStore.parseIso(BackendStore.str(a, "date_gmt"))));
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return BackendDispatcher.json(200, out);
    }

    /** The in-app web pages (Remote Config webview_* urls): "notice" lists the notices, newest first; the others are seed pages. */
    private MockResponse webPage(ApiRequest req) {
        String name = req.pathVar("page");
        if (!"notice".equals(name)) {
            BackendStore.StoredFile f = s.files.get("web/" + name + ".html");
            if (f == null) return new MockResponse().setResponseCode(404);
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", f.type)
                    .setBody(new Buffer().write(f.bytes));
        }
        List<JsonObject> list = new ArrayList<>(s.notices);
        list.sort((a, b) -> Long.compare(BackendStore.parseIso(BackendStore.str(b, "date_gmt")),
                BackendStore.parseIso(BackendStore.str(a, "date_gmt"))));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>Notice</title></head><body><ul>");
        for (JsonObject o : list) {
            html.append("<li>").append(BackendStore.str(o, "title")).append(" (")
                    .append(BackendStore.str(o, "date_gmt")).append(")</li>");
        }
        html.append("</ul></body></html>");
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody(html.toString());
    }

    private MockResponse file(ApiRequest req) {
        String name = req.path.substring("files/".length());
        BackendStore.StoredFile f = s.files.get(name);
        if (f == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", f.type)
                .setBody(new Buffer().write(f.bytes));
    }

    /** A live HLS playlist while the stream (or official schedule) is on air, else 404. */
    private MockResponse playlist(ApiRequest req) {
        String id = req.pathVar("id");
        BackendStore.Stream st = s.streams.get(id);
        boolean onAir = st != null && "live".equals(st.status);
        for (BackendStore.Schedule sc : s.schedules.values()) {
            if (id.equals(sc.streamKey) && "live".equals(v.scheduleStatus(sc))) onAir = true;
        }
        if (!onAir) return new MockResponse().setResponseCode(404);
        long seq = s.now() / 2000L;
        String body = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n";
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody(body);
    }

    private MockResponse shortLink(ApiRequest req) {
        JsonObject o = s.shortLinks.get(req.pathVar("code"));
        if (o == null) return new MockResponse().setResponseCode(404);
        return BackendDispatcher.json(200, o);
    }
}

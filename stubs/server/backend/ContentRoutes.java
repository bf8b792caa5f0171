/*
 * Stand-in for the app's backend REST API (the hosts behind the api_* strings).
 * Content: photo posts, videos, fan board posts, comments and likes; the following feed,
 * search, challenge events, reports, sharing links and the alarm history.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ContentRoutes {

    static final int SEARCH_PAGE_SIZE = 20;

    private final BackendStore s;
    private final Views v;

    private ContentRoutes(BackendDispatcher d) {
        this.s = d.store;
        this.v = d.views;
    }

    static ContentRoutes register(BackendDispatcher d) {
        ContentRoutes r = new ContentRoutes(d);
        // posts
        d.add("GET", "v1/get/post-list", r::postList);
        d.add("POST", "v1/post/feed-list", r::feedList);
        d.add("GET", "v1/get/post", r::getPost);
        d.add("GET", "v1/like/post", r::likePost);
        d.add("POST", "v1/create/post", r::createPost);
        d.add("PUT", "v1/update/post", r::updatePost);
        d.add("DELETE", "v1/delete/post", r::deletePost);
        // videos
        d.add("GET", "v1/get/video-list", r::videoList);
        d.add("GET", "v1/get/video", r::getVideo);
        d.add("GET", "v1/like/video", r::likeVideo);
        d.add("POST", "v1/create/video", r::createVideo);
        d.add("PUT", "v1/update/video", r::updateVideo);
        d.add("DELETE", "v1/delete/video", r::deleteVideo);
        // fan board
        d.add("GET", "v1/get/fanboard-list", r::fanBoardList);
        d.add("GET", "v1/get/fanboard", r::getFanBoard);
        d.add("POST", "v1/create/fanboard", r::createFanBoard);
        d.add("DELETE", "v1/delete/fanboard", r::deleteFanBoard);
        d.add("GET", "v1/like/fanboard", r::likeFanBoard);
        // comments
        d.add("GET", "v1/get/comment-list", r::commentList);
        d.add("POST", "v1/create/comment", r::createComment);
        d.add("GET", "v1/like/comment", r::likeComment);
        d.add("DELETE", "v1/delete/comment", r::deleteComment);
        // search
        d.add("GET", "v1/search/post", r::searchPosts);
        d.add("GET", "v1/search/video", r::searchVideos);
        d.add("GET", "v1/search/live", r::searchLive);
        d.add("GET", "v1/search/event", r::searchEvent);
        // challenge events
        d.add("GET", "v1/get/event-list", r::eventList);
        d.add("GET", "v1/get/event", r::getEvent);
        d.add("GET", "v1/get/event-winner-list", r::eventWinners);
        // reports, sharing, alarms
        d.add("GET", "v1/apis/report", r::reportContent);
        d.add("GET", "v1/apis/sharing-link", r::sharingLink);
        d.add("GET", "v1/apis/alarm-history", r::alarms);
        return r;
    }

    // ---------------------------------------------------------------- shared helpers

    private boolean visible(String gid) {
        BackendStore.User u = s.user(gid);
        return u != null && !u.deactivated;
    }

    private static boolean popular(String order) {
        return "popular".equalsIgnoreCase(order);
    }

    private static String term(String search) {
        if (search == null) return "";
        String t = search.trim().toLowerCase(Locale.ROOT);
        while (t.startsWith("#")) t = t.substring(1);
        return t;
    }

    private static boolean hasTag(List<String> tags, String tag) {
        for (String t : tags) if (t.equalsIgnoreCase(tag)) return true;
        return false;
    }

    private boolean matches(String term, List<String> tags, String gid, String... texts) {
        if (term.isEmpty()) return true;
        if (hasTag(tags, term)) return true;
        for (String t : texts) if (t != null && t.toLowerCase(Locale.ROOT).contains(term)) return true;
        BackendStore.User u = s.user(gid);
        return u != null && u.name != null && u.name.toLowerCase(Locale.ROOT).contains(term);
    }

    private static JsonObject notifyExtras(BackendStore.User from, String image, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("name", from.name);
        o.addProperty("thumb", from.thumb);
        if (image != null) o.addProperty("image", image);
        if (content != null) o.addProperty("content", content);
        o.addProperty("total", 1);
        return o;
    }

    /** Sorts newest first, or by likes (then newest) for "popular". */
    static <T> void sort(List<T> list, String order, java.util.function.ToLongFunction<T> created,
                         java.util.function.ToIntFunction<T> likes) {
        Comparator<T> newest = Comparator.comparingLong(created).reversed();
        list.sort(popular(order) ? Comparator.comparingInt(likes).reversed().thenComparing(newest) : newest);
    }

    List<BackendStore.Post> postsMatching(String tag, String order) {
        List<BackendStore.Post> out = new ArrayList<>();
        String t = term(tag);
        for (BackendStore.Post p : s.posts.values()) {
            if (visible(p.gid) && (t.isEmpty() || hasTag(p.tags, t))) out.add(p);
        }
        sort(out, order, p -> p.createdAt, p -> p.likes.size());
        return out;
    }

    List<BackendStore.Video> videosMatching(String tag, String order) {
        List<BackendStore.Video> out = new ArrayList<>();
        String t = term(tag);
        for (BackendStore.Video x : s.videos.values()) {
            if (x.programId == null && visible(x.gid) && (t.isEmpty() || hasTag(x.tags, t))) out.add(x);
        }
        sort(out, order, x -> x.createdAt, x -> x.likes.size());
        return out;
    }

    private JsonObject postPage(List<BackendStore.Post> all, int page, int size, BackendStore.User viewer) {
        JsonArray items = new JsonArray();
        for (BackendStore.Post p : Views.page(all, page, size)) items.add(v.feed(p, viewer));
        return Views.list(items, all.size());
    }

    private JsonObject videoPage(List<BackendStore.Video> all, int page, int size, BackendStore.User viewer) {
        JsonArray items = new JsonArray();
        for (BackendStore.Video x : Views.page(all, page, size)) items.add(v.video(x, viewer));
        return Views.list(items, all.size());
    }

    // ---------------------------------------------------------------- posts

    private BackendStore.Post post(String pid) {
        BackendStore.Post p = pid == null ? null : s.posts.get(pid);
        if (p == null || !visible(p.gid)) throw new ApiException(ApiException.NOT_EXIST_POST);
        return p;
    }

    /** Posts of a user (target = gid), or with a hashtag when target is not a user. */
    private JsonElement postList(ApiRequest req) {
        String target = req.query("target");
        List<BackendStore.Post> all = new ArrayList<>();
        if (s.user(target) != null) {
            for (BackendStore.Post p : s.posts.values()) if (p.gid.equals(target) && visible(p.gid)) all.add(p);
            sort(all, null, p -> p.createdAt, p -> p.likes.size());
        } else {
            all = postsMatching(target, null);
        }
        return postPage(all, req.queryInt("page", 1), req.queryInt("list", 20), req.user);
    }

    /** The feed of the given users: {type: post|video, followers: "gid,gid", page, list}. */
    private JsonElement feedList(ApiRequest req) {
        List<String> gids = new ArrayList<>();
        String followers = req.param("followers");
        if (followers != null) {
            for (String g : followers.split("[,\\s]+")) if (!g.isEmpty()) gids.add(g);
        }
        int page = req.paramInt("page", 1);
        int size = req.paramInt("list", 20);
        if ("video".equals(req.param("type"))) {
            List<BackendStore.Video> all = new ArrayList<>();
            for (BackendStore.Video x : s.videos.values()) {
                if (x.programId == null && gids.contains(x.gid) && visible(x.gid)) all.add(x);
            }
            sort(all, null, x -> x.createdAt, x -> x.likes.size());
            return videoPage(all, page, size, req.user);
        }
        List<BackendStore.Post> all = new ArrayList<>();
        for (BackendStore.Post p : s.posts.values()) if (gids.contains(p.gid) && visible(p.gid)) all.add(p);
        sort(all, null, p -> p.createdAt, p -> p.likes.size());
        return postPage(all, page, size, req.user);
    }

    private JsonElement getPost(ApiRequest req) {
        return v.feed(post(req.query("pid")), req.user);
    }

    private JsonElement likePost(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Post p = post(req.query("pid"));
        boolean liked = toggle(p.likes, u.gid);
        if (liked && !u.gid.equals(p.gid)) {
            s.addAlarm(p.gid, "like_post", "ScnSbUserPostDesc", Views.obj("pid", p.pid),
                    notifyExtras(u, p.imageUrl, p.title));
        }
        return Views.like(liked);
    }

    private static boolean toggle(java.util.Set<String> likes, String gid) {
        if (likes.remove(gid)) return false;
        likes.add(gid);
        return true;
    }

    private void notifyFollowers(BackendStore.User author, String type, String view, JsonObject extras, String image, String content) {
        for (BackendStore.User f : s.followersOf(author.gid)) {
            s.addAlarm(f.gid, type, view, extras, notifyExtras(author, image, content));
        }
    }

    private JsonElement createPost(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Post p = new BackendStore.Post();
        p.pid = s.newId("p");
        p.cid = "post-" + p.pid;
        p.gid = u.gid;
        p.title = req.param("title");
        p.description = req.param("description");
        p.tags = BackendStore.splitTags(req.param("tag"));
        ApiRequest.Part image = req.file("image_1");
        if (image == null) image = req.anyFile();
        if (image != null) p.imageUrl = s.storeFile(image, "post");
        p.createdAt = s.now();
        s.posts.put(p.pid, p);
        notifyFollowers(u, "content_create_post", "ScnSbUserPostDesc", Views.obj("pid", p.pid), p.imageUrl, p.description);
        return v.feed(p, u);
    }

    private JsonElement updatePost(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Post p = post(req.param("pid"));
        if (!p.gid.equals(u.gid)) throw new ApiException(ApiException.WRONG_INFORMATION);
        if (req.has("title")) p.title = req.param("title");
        if (req.has("description")) p.description = req.param("description");
        if (req.has("tag")) p.tags = BackendStore.splitTags(req.param("tag"));
        return v.feed(p, u);
    }

    private JsonElement deletePost(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Post p = post(req.param("pid"));
        if (!p.gid.equals(u.gid)) throw new ApiException(ApiException.WRONG_INFORMATION);
        s.posts.remove(p.pid);
        removeThread(p.cid);
        return null;
    }

    private void removeThread(String cid) {
        for (Iterator<BackendStore.Comment> it = s.comments.values().iterator(); it.hasNext(); ) {
            if (cid.equals(it.next().cid)) it.remove();
        }
    }

    // ---------------------------------------------------------------- videos

    private BackendStore.Video video(String vid) {
        BackendStore.Video x = vid == null ? null : s.videos.get(vid);
        if (x == null || (x.programId == null && !visible(x.gid))) throw new ApiException(ApiException.NOT_EXIST_POST);
        return x;
    }

    private JsonElement videoList(ApiRequest req) {
        String target = req.query("target");
        List<BackendStore.Video> all = new ArrayList<>();
        if (s.user(target) != null) {
            for (BackendStore.Video x : s.videos.values()) {
                if (x.programId == null && x.gid.equals(target) && visible(x.gid)) all.add(x);
            }
            sort(all, null, x -> x.createdAt, x -> x.likes.size());
        } else {
            all = videosMatching(target, null);
        }
        return videoPage(all, req.queryInt("page", 1), req.queryInt("list", 20), req.user);
    }

    private JsonElement getVideo(ApiRequest req) {
        return v.video(video(req.query("vid")), req.user);
    }

    private JsonElement likeVideo(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Video x = video(req.query("vid"));
        boolean liked = toggle(x.likes, u.gid);
        if (liked && x.programId == null && !u.gid.equals(x.gid)) {
            s.addAlarm(x.gid, "like_video", "ScnMdVideoStream", Views.obj("vid", x.vid),
                    notifyExtras(u, x.thumbnailUrl, x.title));
        }
        return Views.like(liked);
    }

    private static final Pattern YOUTUBE = Pattern.compile(
            "(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/|v/))([A-Za-z0-9_-]{11})");

    static String youtubeId(String url) {
        if (url == null) return null;
        Matcher m = YOUTUBE.matcher(url);
        return m.find() ? m.group(1) : null;
    }

    private JsonElement createVideo(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        String url = req.param("vod_url");
        if (url == null || url.trim().isEmpty()) throw new ApiException(ApiException.WRONG_INFORMATION);
        BackendStore.Video x = new BackendStore.Video();
        x.vid = s.newId("v");
        x.cid = "video-" + x.vid;
        x.gid = u.gid;
        x.title = req.param("title");
        x.description = req.param("description");
        x.tags = BackendStore.splitTags(req.param("tag"));
        x.language = req.param("language");
        x.age = ageOf(req.param("age"));
        x.type = req.param("video_type") != null ? req.param("video_type") : "youtube";
        x.vodUrl = url.trim();
        String id = youtubeId(x.vodUrl);
        if ("youtube".equals(x.type) && id == null) throw new ApiException(ApiException.WRONG_INFORMATION);
        if (id != null) x.thumbnailUrl = "https://img.youtube.com/vi/" + id + "/hqdefault.jpg";
        ApiRequest.Part cover = req.anyFile();
        if (cover != null) x.thumbnailUrl = s.storeFile(cover, "video");
        x.createdAt = s.now();
        s.videos.put(x.vid, x);
        notifyFollowers(u, "content_create_video", "ScnMdVideoStream", Views.obj("vid", x.vid), x.thumbnailUrl, x.title);
        return v.video(x, u);
    }

    /** The minimum age kept as a number ("0" for all ages): the app sends "ALL", "12+" or "+12". */
    static String ageOf(String age) {
        if (age == null) return null;
        String digits = age.replaceAll("\\D", "");
        return digits.isEmpty() ? "0" : digits;
    }

    private JsonElement updateVideo(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Video x = video(req.param("vid"));
        if (!u.gid.equals(x.gid)) throw new ApiException(ApiException.WRONG_INFORMATION);
        if (req.has("title")) x.title = req.param("title");
        if (req.has("description")) x.description = req.param("description");
        if (req.has("tag")) x.tags = BackendStore.splitTags(req.param("tag"));
        if (req.has("language")) x.language = req.param("language");
        if (req.has("age")) x.age = ageOf(req.param("age"));
        return v.video(x, u);
    }

    private JsonElement deleteVideo(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Video x = video(req.param("vid"));
        if (!u.gid.equals(x.gid)) throw new ApiException(ApiException.WRONG_INFORMATION);
        s.videos.remove(x.vid);
        removeThread(x.cid);
        return null;
    }

    // ---------------------------------------------------------------- fan board

    private BackendStore.FanBoard fanBoard(String fid) {
        BackendStore.FanBoard f = fid == null ? null : s.fanBoards.get(fid);
        if (f == null || !visible(f.gid) || !visible(f.target)) throw new ApiException(ApiException.NOT_EXIST_POST);
        return f;
    }

    private JsonElement fanBoardList(ApiRequest req) {
        String target = req.query("target");
        List<BackendStore.FanBoard> all = new ArrayList<>();
        for (BackendStore.FanBoard f : s.fanBoards.values()) {
            if (f.target.equals(target) && visible(f.gid)) all.add(f);
        }
        sort(all, req.query("order"), f -> f.createdAt, f -> f.likes.size());
        JsonArray items = new JsonArray();
        for (BackendStore.FanBoard f : Views.page(all, req.queryInt("page", 1), req.queryInt("list", 20))) {
            items.add(v.fanBoard(f, req.user));
        }
        return Views.list(items, all.size());
    }

    private JsonElement getFanBoard(ApiRequest req) {
        return v.fanBoard(fanBoard(req.query("fid")), req.user);
    }

    private JsonElement createFanBoard(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.User target = s.requireUser(req.param("target"));
        String text = req.param("description");
        if (text == null || text.trim().isEmpty()) throw new ApiException(ApiException.WRONG_INFORMATION);
        BackendStore.FanBoard f = new BackendStore.FanBoard();
        f.fid = s.newId("f");
        f.cid = "fanboard-" + f.fid;
        f.gid = u.gid;
        f.target = target.gid;
        f.description = text;
        f.createdAt = s.now();
        s.fanBoards.put(f.fid, f);
        if (!u.gid.equals(target.gid)) {
            s.addAlarm(target.gid, "content_create_fanboard", "ScnSbUserFanboardDesc", Views.obj("fid", f.fid),
                    notifyExtras(u, null, text));
        }
        return v.fanBoard(f, u);
    }

    private JsonElement deleteFanBoard(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.FanBoard f = fanBoard(req.param("fid"));
        if (!u.gid.equals(f.gid) && !u.gid.equals(f.target)) throw new ApiException(ApiException.WRONG_INFORMATION);
        s.fanBoards.remove(f.fid);
        removeThread(f.cid);
        return null;
    }

    private JsonElement likeFanBoard(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.FanBoard f = fanBoard(req.query("fid"));
        boolean liked = toggle(f.likes, u.gid);
        if (liked && !u.gid.equals(f.gid)) {
            s.addAlarm(f.gid, "like_fanboard", "ScnSbUserFanboardDesc", Views.obj("fid", f.fid),
                    notifyExtras(u, null, f.description));
        }
        return Views.like(liked);
    }

    // ---------------------------------------------------------------- comments

    private JsonElement commentList(ApiRequest req) {
        String cid = req.query("cid");
        if (!s.threadExists(cid)) throw new ApiException(ApiException.NOT_EXIST_POST);
        List<BackendStore.Comment> all = new ArrayList<>();
        for (BackendStore.Comment c : s.comments.values()) if (c.cid.equals(cid) && visible(c.gid)) all.add(c);
        sort(all, req.query("order"), c -> c.createdAt, c -> c.likes.size());
        JsonArray items = new JsonArray();
        for (BackendStore.Comment c : Views.page(all, req.queryInt("page", 1), req.queryInt("list", 20))) {
            items.add(v.reply(c, req.user));
        }
        return Views.list(items, all.size());
    }

    private JsonElement createComment(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        String cid = req.param("cid");
        if (!s.threadExists(cid)) throw new ApiException(ApiException.NOT_EXIST_POST);
        String text = req.param("comment");
        if (text == null || text.trim().isEmpty()) throw new ApiException(ApiException.WRONG_INFORMATION);
        BackendStore.Comment c = new BackendStore.Comment();
        c.id = s.newId("c");
        c.cid = cid;
        c.gid = u.gid;
        c.comment = text;
        c.createdAt = s.now();
        s.comments.put(c.id, c);
        String owner = s.ownerOfThread(cid);
        if (owner != null && !owner.equals(u.gid)) {
            String kind = cid.substring(0, cid.indexOf('-'));
            String view = "post".equals(kind) ? "ScnSbUserPostDesc" : "video".equals(kind) ? "ScnMdVideoStream" : "ScnSbUserFanboardDesc";
            String idKey = "post".equals(kind) ? "pid" : "video".equals(kind) ? "vid" : "fid";
            s.addAlarm(owner, "comment_" + kind, view, Views.obj(idKey, cid.substring(cid.indexOf('-') + 1)),
                    notifyExtras(u, null, text));
        }
        return v.reply(c, u);
    }

    private JsonElement likeComment(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Comment c = s.comments.get(req.query("id"));
        if (c == null) throw new ApiException(ApiException.NOT_EXIST_POST);
        boolean liked = toggle(c.likes, u.gid);
        if (liked && !u.gid.equals(c.gid)) {
            s.addAlarm(c.gid, "like_comment", "ScnMnHome", new JsonObject(), notifyExtras(u, null, c.comment));
        }
        return Views.like(liked);
    }

    private JsonElement deleteComment(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.Comment c = s.comments.get(req.param("id"));
        if (c == null) throw new ApiException(ApiException.NOT_EXIST_POST);
        if (!u.gid.equals(c.gid) && !u.gid.equals(s.ownerOfThread(c.cid))) {
            throw new ApiException(ApiException.WRONG_INFORMATION);
        }
        s.comments.remove(c.id);
        return null;
    }

    // ---------------------------------------------------------------- search

    private JsonElement searchPosts(ApiRequest req) {
        String t = term(req.query("search"));
        List<BackendStore.Post> all = new ArrayList<>();
        for (BackendStore.Post p : s.posts.values()) {
            if (visible(p.gid) && matches(t, p.tags, p.gid, p.title, p.description)) all.add(p);
        }
        sort(all, req.query("order"), p -> p.createdAt, p -> p.likes.size());
        return postPage(all, req.queryInt("page", 1), SEARCH_PAGE_SIZE, req.user);
    }

    private JsonElement searchVideos(ApiRequest req) {
        String t = term(req.query("search"));
        List<BackendStore.Video> all = new ArrayList<>();
        for (BackendStore.Video x : s.videos.values()) {
            if (x.programId == null && visible(x.gid) && matches(t, x.tags, x.gid, x.title, x.description)) all.add(x);
        }
        sort(all, req.query("order"), x -> x.createdAt, x -> x.likes.size());
        return videoPage(all, req.queryInt("page", 1), SEARCH_PAGE_SIZE, req.user);
    }

    private JsonElement searchLive(ApiRequest req) {
        String t = term(req.query("search"));
        List<BackendStore.Stream> all = new ArrayList<>();
        for (BackendStore.Stream st : s.liveStreams()) {
            if (matches(t, st.tags, st.gid, st.title)) all.add(st);
        }
        LiveRoutes.sortStreams(all, req.query("order"));
        JsonArray items = new JsonArray();
        for (BackendStore.Stream st : Views.page(all, req.queryInt("page", 1), SEARCH_PAGE_SIZE)) items.add(v.liveStream(st));
        return Views.list(items, all.size());
    }

    /** Entries of a challenge: posts or videos with the event's tag made within the time range. */
    private JsonElement searchEvent(ApiRequest req) {
        String t = term(req.query("search"));
        long from = BackendStore.parseIso(req.query("st_time"));
        long to = BackendStore.parseIso(req.query("en_time"));
        int page = req.queryInt("page", 1);
        JsonArray items = new JsonArray();
        int total;
        if ("video".equals(req.query("type"))) {
            List<BackendStore.Video> all = new ArrayList<>();
            for (BackendStore.Video x : videosMatching(t, req.query("order"))) {
                if ((from == 0 || x.createdAt >= from) && (to == 0 || x.createdAt <= to)) all.add(x);
            }
            for (BackendStore.Video x : Views.page(all, page, SEARCH_PAGE_SIZE)) items.add(v.video(x, req.user));
            total = all.size();
        } else {
            List<BackendStore.Post> all = new ArrayList<>();
            for (BackendStore.Post p : postsMatching(t, req.query("order"))) {
                if ((from == 0 || p.createdAt >= from) && (to == 0 || p.createdAt <= to)) all.add(p);
            }
            for (BackendStore.Post p : Views.page(all, page, SEARCH_PAGE_SIZE)) items.add(v.feed(p, req.user));
            total = all.size();
        }
        JsonObject o = new JsonObject();
        o.add("list", items);
        o.addProperty("event_count", total);
        return o;
    }

    // ---------------------------------------------------------------- challenge events

    private JsonElement eventList(ApiRequest req) {
        List<BackendStore.ChallengeEvent> all = new ArrayList<>(s.events.values());
        if (popular(req.query("order"))) {
            all.sort(Comparator.comparingInt((BackendStore.ChallengeEvent e) -> -entries(e)));
        } else {
            all.sort(Comparator.comparingLong((BackendStore.ChallengeEvent e) -> e.start).reversed());
        }
        JsonArray items = new JsonArray();
        for (BackendStore.ChallengeEvent e : Views.page(all, req.queryInt("page", 1), req.queryInt("list", 20))) {
            items.add(v.event(e));
        }
        return Views.list(items, all.size());
    }

    private int entries(BackendStore.ChallengeEvent e) {
        int n = 0;
        if ("video".equals(e.collectionType)) {
            for (BackendStore.Video x : videosMatching(e.tag, null)) if (x.createdAt >= e.start && x.createdAt <= e.end) n++;
        } else {
            for (BackendStore.Post p : postsMatching(e.tag, null)) if (p.createdAt >= e.start && p.createdAt <= e.end) n++;
        }
        return n;
    }

    private JsonElement getEvent(ApiRequest req) {
        BackendStore.ChallengeEvent e = s.events.get(req.query("id"));
        if (e == null) throw new ApiException(ApiException.NOT_EXIST_POST);
        return v.event(e);
    }

    private JsonElement eventWinners(ApiRequest req) {
        BackendStore.ChallengeEvent e = s.events.get(req.query("event_id"));
        if (e == null) throw new ApiException(ApiException.NOT_EXIST_POST);
        JsonArray items = new JsonArray();
        for (String id : e.winners) {
            BackendStore.Post p = s.posts.get(id);
            BackendStore.Video x = s.videos.get(id);
            if (p != null && visible(p.gid)) items.add(v.feed(p, req.user));
            else if (x != null && visible(x.gid)) items.add(v.video(x, req.user));
        }
        return Views.list(items, items.size());
    }

    // ---------------------------------------------------------------- reports, sharing, alarms

    private JsonElement reportContent(ApiRequest req) {
        String reporter = req.user != null ? req.user.gid : req.query("gid");
        if (reporter == null) throw new ApiException(ApiException.INVALID_TOKEN);
        String type = req.query("data_type");
        String id = req.query("data_id");
        boolean exists;
        if ("post".equals(type) || "feed".equals(type)) exists = s.posts.containsKey(id);
        else if ("video".equals(type)) exists = s.videos.containsKey(id);
        else if ("fan_board".equals(type) || "fanboard".equals(type)) exists = s.fanBoards.containsKey(id);
        else if ("comment".equals(type)) exists = s.comments.containsKey(id);
        else if ("live".equals(type)) exists = s.streams.containsKey(id);
        else if ("user".equals(type)) exists = s.user(req.query("target_gid")) != null;
        else exists = true;
        if (!exists) throw new ApiException(ApiException.NOT_EXIST_POST);
        JsonObject r = Views.obj("kind", "content", "reporter", reporter, "data_id", id, "data_type", type,
                "target_gid", req.query("target_gid"), "report_type", req.query("report_type"),
                "description", req.query("description"), "at", BackendStore.iso(s.now()));
        s.reports.add(r);
        return null;
    }

    /** A short link for a piece of content, made from its type and id (or extras). */
    private JsonElement sharingLink(ApiRequest req) {
        String type = req.query("type");
        String id = req.query("id");
        String extras = req.query("extras");
        if (type == null || (id == null && extras == null)) throw new ApiException(ApiException.WRONG_INFORMATION);
        String key = type + "|" + (id != null ? id : extras);
        String code = Long.toString(Integer.toUnsignedLong(key.hashCode()), 36);
        while (s.shortLinks.containsKey(code) && !key.equals(s.shortLinks.get(code).get("key").getAsString())) {
            code = code + "x";
        }
        if (!s.shortLinks.containsKey(code)) {
            s.shortLinks.put(code, Views.obj("key", key, "server_type", req.query("server_type"), "type", type,
                    "id", id, "extras", extras));
        }
        JsonObject o = new JsonObject();
        o.addProperty("short_link", s.baseUrl + "s/" + code);
        return o;
    }

    private JsonElement alarms(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        List<BackendStore.Alarm> all = new ArrayList<>();
        for (BackendStore.Alarm a : s.alarms) if (a.gid.equals(u.gid)) all.add(a);
        all.sort(Comparator.comparingLong((BackendStore.Alarm a) -> a.at).reversed());
        JsonArray items = new JsonArray();
        for (BackendStore.Alarm a : Views.page(all, req.queryInt("page", 1), req.queryInt("list", 20))) items.add(v.alarm(a));
        return Views.list(items, all.size());
    }
}

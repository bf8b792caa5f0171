/*
 * Stand-in for the app's backend REST API (the hosts behind the api_* strings).
 * The in-memory state of the backend: users and their accounts, sessions, follows and blocks,
 * posts, videos, fan board posts, comments, likes, live streams, official programs, shop items,
 * mails sent, reports and so on. It starts from a small seed file and changes with every call.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class BackendStore {

    // ---------------------------------------------------------------- entities

    static final class User {
        String gid;
        String name;
        String thumb;
        String intro = "";
        String gender;
        String birth;
        String countryCode;
        String prNotice;
        /** e-mail account, null for SNS-only users */
        String account;
        String passwordHash;
        boolean emailVerified;
        String snsType;
        String snsId;
        /** set for users who may broadcast */
        String streamKey;
        long points;
        int prevRank;
        int tier;
        int coin;
        String realName;
        String phone;
        JsonElement address;
        boolean deactivated;
        String dropReason;
        /** ban reason; a banned user cannot log in */
        String ban;
        final Set<String> following = new LinkedHashSet<>();
        final Set<String> blocked = new LinkedHashSet<>();
        final List<WalletEntry> wallet = new ArrayList<>();
        /** coins this user spent on each streamer (gid) */
        final Map<String, Integer> spentOn = new HashMap<>();
        /** free chat megaphones left in each streamer's rooms (streamer gid) */
        final Map<String, Integer> megaphones = new HashMap<>();
        long createdAt;
        String fcmKey;

        boolean isStreamer() {
            return streamKey != null;
        }
    }

    static final class WalletEntry {
        long at;
        int amount;
        String desc;
        String kind = "coin";
    }

    static final class Session {
        String sid;
        String gid;
        boolean active = true;
        long createdAt;
    }

    static final class Mail {
        String to;
        String kind;
        String requestId;
        String code;
        String password;
        String link;
        String text;
        long at;
    }

    static final class EmailRequest {
        String requestId;
        String account;
        String code;
        long expiresAt;
        boolean used;
    }

    static final class Post {
        String pid;
        String cid;
        String gid;
        String title;
        String description;
        String imageUrl;
        List<String> tags = new ArrayList<>();
        long createdAt;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Video {
        String vid;
        String cid;
        String gid;
        String title;
        String description;
        String type;
        String thumbnailUrl;
        int playTime;
        String vodUrl;
        String vodUrlExe;
        List<String> tags = new ArrayList<>();
        String age;
        String language;
        long createdAt;
        /** set for official program videos */
        String programId;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class FanBoard {
        String fid;
        String cid;
        String gid;
        String target;
        String description;
        long createdAt;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Comment {
        String id;
        String cid;
        String gid;
        String comment;
        long createdAt;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Stream {
        String hid;
        String streamKey;
        String gid;
        String title;
        List<String> tags = new ArrayList<>();
        String thumbnailUrl;
        String age;
        String language;
        String viewMode;
        String streamUrl;
        String status = "finished";
        int audience;
        long startedAt;
        long endedAt;
        int hearts;
        final Set<String> viewers = new LinkedHashSet<>();
        int anonymousViewers;
        final Set<String> banned = new LinkedHashSet<>();
    }

    static final class Program {
        String pid;
        String title;
        String language;
        String description;
        String horThumb;
        String verThumb;
        String linkUrl;
        int rank;
        /** points of viewers in this program's quiz shows, by gid */
        final Map<String, Integer> points = new HashMap<>();
    }

    static final class Schedule {
        String scheduleId;
        String programId;
        String info;
        String streamKey;
        String streamUrl;
        String viewMode;
        String title;
        String language;
        int audience;
        String thumbnailUrl;
        long start;
        long end;
        /** quiz questions: qid -> right answer (1-based) and reward */
        final Map<String, int[]> answers = new LinkedHashMap<>();
        final Map<String, Set<String>> rightUsers = new HashMap<>();
        final Map<String, Long> watched = new HashMap<>();
    }

    static final class ChallengeEvent {
        String id;
        String tag;
        String title;
        String imageUrl;
        long start;
        long end;
        String collectionType;
        JsonElement description;
        final List<String> winners = new ArrayList<>();
    }

    static final class Gift {
        String itemId;
        String name;
        String thumb;
        int point;
    }

    static final class IapItem {
        String productId;
        int point;
        float cost;
    }

    static final class Receipt {
        String token;
        String gid;
        String productId;
        String data;
        String state;
    }

    static final class Vip {
        String gid;
        String streamerGid;
        long start;
        long end;
    }

    static final class Alarm {
        String gid;
        String type;
        String view;
        JsonObject extras;
        JsonObject msgExtras;
        long at;
    }

    static final class LiveQuiz {
        String roomId;
        String festivalId;
        String quizId;
        int rightAnswer;
        int displayTime;
        final Map<String, Integer> answers = new LinkedHashMap<>();
    }

    static final class StoredFile {
        byte[] bytes;
        String type;
    }

    static final class Section {
        String type;
        String title;
        String tag;
        String orderBy;
        int size = 10;
        JsonArray items;
        long start;
        long end;
    }

    static final class Group {
        int num;
        final List<List<Section>> pages = new ArrayList<>();
    }

    // ---------------------------------------------------------------- state

    final String baseUrl;
    long clockOffsetMs;
    long accessTtlSec = 3600;
    long refreshTtlSec = 30L * 24 * 3600;
    final byte[] jwtKey = new byte[32];
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final List<Mail> mails = new ArrayList<>();
    final Map<String, EmailRequest> emailRequests = new HashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, FanBoard> fanBoards = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Stream> streams = new LinkedHashMap<>();
    final Map<String, Program> programs = new LinkedHashMap<>();
    final Map<String, Schedule> schedules = new LinkedHashMap<>();
    final Map<String, ChallengeEvent> events = new LinkedHashMap<>();
    final Map<String, Gift> gifts = new LinkedHashMap<>();
    final Map<String, IapItem> iapItems = new LinkedHashMap<>();
    final Map<String, Receipt> receipts = new LinkedHashMap<>();
    /** the Play store whose server API vouches for purchase tokens (null: none, so no receipt is valid) */
    billing.PlayBillingService playStore;
    final List<Vip> vips = new ArrayList<>();
    final List<Alarm> alarms = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    final List<JsonObject> notices = new ArrayList<>();
    final Map<String, String> tagDescriptions = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> errorReports = new ArrayList<>();
    final List<JsonObject> quizAnswers = new ArrayList<>();
    final Map<String, JsonObject> appInfos = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, JsonObject> shortLinks = new LinkedHashMap<>();
    final Map<String, String> broadcastCovers = new HashMap<>();
    /** streamer quizzes issued in live streams, by room id + "|" + quiz id */
    final Map<String, LiveQuiz> liveQuizzes = new HashMap<>();
    int vipPrice = 3000;
    int vipDays = 30;
    int fanMaxCoin = 10000;
    boolean topStreamersByGid;     // v1/main/topstreamer lists the ranked streamers by gid (the app sorts by rank)
    List<String> vipBenefits = new ArrayList<>();

    BackendStore(String baseUrl) {
        this.baseUrl = baseUrl;
        random.nextBytes(jwtKey);
    }

    // ---------------------------------------------------------------- helpers

    long now() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    String newId(String prefix) {
        return prefix + (++nextId);
    }

    String randomCode(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String randomToken() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    static long parseIso(String s) {
        if (s == null || s.isEmpty()) return 0;
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                return f.parse(s).getTime();
            } catch (java.text.ParseException ignored) {
                // next pattern
            }
        }
        return 0;
    }

    static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("nike:" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    User user(String gid) {
        return gid == null ? null : users.get(gid);
    }

    /** An active (not deactivated) user, or the error 1910. */
    User requireUser(String gid) {
        User u = user(gid);
        if (u == null || u.deactivated) throw new ApiException(ApiException.USER_NOT_FOUND);
        return u;
    }

    User userByAccount(String account) {
        if (account == null) return null;
        for (User u : users.values()) {
            if (u.account != null && u.account.equalsIgnoreCase(account.trim())) return u;
        }
        return null;
    }

    User userByName(String name) {
        if (name == null) return null;
        for (User u : users.values()) {
            if (!u.deactivated && u.name != null && u.name.equalsIgnoreCase(name.trim())) return u;
        }
        return null;
    }

    User userBySns(String type, String id) {
        for (User u : users.values()) {
            if (type.equals(u.snsType) && id.equals(u.snsId)) return u;
        }
        return null;
    }

    User userByStreamKey(String key) {
        if (key == null) return null;
        for (User u : users.values()) {
            if (key.equals(u.streamKey)) return u;
        }
        return null;
    }

    List<User> followersOf(String gid) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (!u.deactivated && u.following.contains(gid)) out.add(u);
        }
        return out;
    }

    List<User> activeFollowings(User u) {
        List<User> out = new ArrayList<>();
        for (String g : u.following) {
            User f = user(g);
            if (f != null && !f.deactivated) out.add(f);
        }
        return out;
    }

    /** Streamers by points, the first has rank 1. */
    List<User> rankedStreamers() {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.isStreamer() && !u.deactivated) out.add(u);
        }
        out.sort(Comparator.comparingLong((User u) -> -u.points).thenComparing(u -> u.gid));
        return out;
    }

    int rankOf(User u) {
        if (u == null || !u.isStreamer()) return 0;
        return rankedStreamers().indexOf(u) + 1;
    }

    /** The stream a streamer is broadcasting now, else null. */
    Stream liveStreamOf(String gid) {
        for (Stream s : streams.values()) {
            if ("live".equals(s.status) && gid.equals(s.gid)) return s;
        }
        return null;
    }

    List<Stream> liveStreams() {
        List<Stream> out = new ArrayList<>();
        for (Stream s : streams.values()) {
            User owner = user(s.gid);
            if ("live".equals(s.status) && owner != null && !owner.deactivated) out.add(s);
        }
        return out;
    }

    int commentCount(String cid) {
        int n = 0;
        for (Comment c : comments.values()) if (cid.equals(c.cid)) n++;
        return n;
    }

    /** Post, video or fan board post that owns a comment thread, as its owner's gid (null if unknown). */
    String ownerOfThread(String cid) {
        for (Post p : posts.values()) if (cid.equals(p.cid)) return p.gid;
        for (Video v : videos.values()) if (cid.equals(v.cid)) return v.programId == null ? v.gid : null;
        for (FanBoard f : fanBoards.values()) if (cid.equals(f.cid)) return f.gid;
        return null;
    }

    boolean threadExists(String cid) {
        if (cid == null) return false;
        for (Post p : posts.values()) if (cid.equals(p.cid)) return true;
        for (Video v : videos.values()) if (cid.equals(v.cid)) return true;
        for (FanBoard f : fanBoards.values()) if (cid.equals(f.cid)) return true;
        return false;
    }

    void addWallet(User u, int amount, String desc) {
        WalletEntry e = new WalletEntry();
        e.at = now();
        e.amount = amount;
        e.desc = desc;
        u.coin += amount;
        u.wallet.add(e);
    }

    void addAlarm(String toGid, String type, String view, JsonObject extras, JsonObject msgExtras) {
        if (toGid == null) return;
        User to = user(toGid);
        if (to == null || to.deactivated) return;
        Alarm a = new Alarm();
        a.gid = toGid;
        a.type = type;
        a.view = view;
        a.extras = extras;
        a.msgExtras = msgExtras;
        a.at = now();
        alarms.add(a);
    }

    Vip currentVip(String gid, String streamerGid) {
        long now = now();
        for (Vip v : vips) {
            if (v.gid.equals(gid) && v.streamerGid.equals(streamerGid) && v.start <= now && v.end > now) return v;
        }
        return null;
    }

    String storeFile(ApiRequest.Part part, String folder) {
        StoredFile f = new StoredFile();
        f.bytes = part.bytes;
        f.type = part.contentType != null ? part.contentType : "application/octet-stream";
        String ext = "";
        if (part.fileName != null && part.fileName.lastIndexOf('.') > 0) {
            ext = part.fileName.substring(part.fileName.lastIndexOf('.')).toLowerCase();
        }
        String name = folder + "/" + newId("f") + "_" + randomToken() + ext;
        files.put(name, f);
        return baseUrl + "files/" + name;
    }

    static List<String> splitTags(String raw) {
        List<String> out = new ArrayList<>();
        if (raw == null) return out;
        String s = raw.trim();
        if (s.startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(s).getAsJsonArray()) addTag(out, e.getAsString());
                return out;
            } catch (RuntimeException ignored) {
                // plain text after all
            }
        }
        for (String t : s.split("[\\s,#]+")) addTag(out, t);
        return out;
    }

    private static void addTag(List<String> out, String t) {
        if (t == null) return;
        t = t.trim();
        while (t.startsWith("#")) t = t.substring(1);
        if (!t.isEmpty() && !out.contains(t)) out.add(t);
    }

    // ---------------------------------------------------------------- seed

    /** A tiny valid PNG (1x1) served for the seed's image names. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    void loadSeed(Path path) throws IOException {
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8).replace("${server}", baseUrl);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        long now = now();

        for (JsonElement e : arr(seed, "images")) {
            StoredFile f = new StoredFile();
            f.bytes = PNG;
            f.type = "image/png";
            files.put(e.getAsString(), f);
        }
        if (seed.has("pages")) {
            for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("pages").entrySet()) {
                StoredFile f = new StoredFile();
                f.bytes = page.getValue().getAsString().getBytes(StandardCharsets.UTF_8);
                f.type = "text/html; charset=utf-8";
                files.put(page.getKey(), f);
            }
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.gid = str(o, "gid");
            u.name = str(o, "name");
            u.thumb = str(o, "thumb");
            u.intro = str(o, "introduction") == null ? "" : str(o, "introduction");
            u.gender = str(o, "gender");
            u.birth = str(o, "birth");
            u.countryCode = str(o, "country_code");
            u.prNotice = str(o, "pr_notice");
            u.account = str(o, "account");
            if (str(o, "password") != null) u.passwordHash = hash(str(o, "password"));
            u.emailVerified = bool(o, "email_verified");
            u.snsType = str(o, "sns_type");
            u.snsId = str(o, "sns_id");
            u.streamKey = str(o, "stream_key");
            u.points = num(o, "points");
            u.prevRank = (int) num(o, "prev_rank");
            u.tier = (int) num(o, "tier");
            u.realName = str(o, "real_name");
            u.phone = str(o, "phone_number");
            u.address = o.get("address");
            u.ban = str(o, "ban");
            u.createdAt = now - num(o, "joined_days_ago") * 86400000L;
            int coin = (int) num(o, "coin");
            if (coin > 0) {
                WalletEntry w = new WalletEntry();
                w.at = u.createdAt;
                w.amount = coin;
                w.desc = "charge";
                u.wallet.add(w);
                u.coin = coin;
            }
            users.put(u.gid, u);
            bumpId(u.gid);
        }
        for (JsonElement e : arr(seed, "follows")) {
            JsonArray pair = e.getAsJsonArray();
            User from = user(pair.get(0).getAsString());
            if (from != null) from.following.add(pair.get(1).getAsString());
        }
        for (JsonElement e : arr(seed, "streams")) {
            JsonObject o = e.getAsJsonObject();
            Stream s = new Stream();
            s.hid = str(o, "hid");
            s.gid = str(o, "streamer_gid");
            User owner = user(s.gid);
            s.streamKey = owner != null ? owner.streamKey : null;
            s.title = str(o, "title");
            s.tags = strings(o, "tags");
            s.thumbnailUrl = str(o, "thumbnail_url");
            s.age = str(o, "age");
            s.language = str(o, "language");
            s.viewMode = str(o, "view_mode");
            s.streamUrl = str(o, "stream_url");
            s.status = str(o, "status") == null ? "live" : str(o, "status");
            s.audience = (int) num(o, "subscribers");
            s.hearts = (int) num(o, "hearts");
            s.startedAt = now - num(o, "started_min_ago") * 60000L;
            if (!"live".equals(s.status)) s.endedAt = s.startedAt + 3600000L;
            streams.put(s.hid, s);
            bumpId(s.hid);
        }
        for (JsonElement e : arr(seed, "posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.pid = str(o, "pid");
            p.cid = "post-" + p.pid;
            p.gid = str(o, "gid");
            p.title = str(o, "title");
            p.description = str(o, "description");
            p.imageUrl = str(o, "image_url");
            p.tags = strings(o, "tags");
            p.createdAt = now - num(o, "ago_min") * 60000L;
            p.likes.addAll(strings(o, "likes"));
            posts.put(p.pid, p);
            bumpId(p.pid);
        }
        for (JsonElement e : arr(seed, "videos")) {
            Video v = videoFrom(e.getAsJsonObject(), now);
            videos.put(v.vid, v);
            bumpId(v.vid);
        }
        for (JsonElement e : arr(seed, "fanboards")) {
            JsonObject o = e.getAsJsonObject();
            FanBoard f = new FanBoard();
            f.fid = str(o, "fid");
            f.cid = "fanboard-" + f.fid;
            f.gid = str(o, "gid");
            f.target = str(o, "target");
            f.description = str(o, "description");
            f.createdAt = now - num(o, "ago_min") * 60000L;
            f.likes.addAll(strings(o, "likes"));
            fanBoards.put(f.fid, f);
            bumpId(f.fid);
        }
        for (JsonElement e : arr(seed, "comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = str(o, "id");
            c.cid = str(o, "cid");
            c.gid = str(o, "gid");
            c.comment = str(o, "comment");
            c.createdAt = now - num(o, "ago_min") * 60000L;
            c.likes.addAll(strings(o, "likes"));
            comments.put(c.id, c);
            bumpId(c.id);
        }
        if (seed.has("tags")) {
            for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("tags").entrySet()) {
                tagDescriptions.put(t.getKey(), t.getValue().getAsString());
            }
        }
        for (JsonElement e : arr(seed, "notices")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (o.has("ago_min")) {
                o.addProperty("date_gmt", iso(now - o.get("ago_min").getAsLong() * 60000L));
                o.remove("ago_min");
            }
            notices.add(o);
        }
        JsonObject official = seed.has("official") ? seed.getAsJsonObject("official") : new JsonObject();
        for (JsonElement e : arr(official, "programs")) {
            JsonObject o = e.getAsJsonObject();
            Program p = new Program();
            p.pid = str(o, "pid");
            p.title = str(o, "title");
            p.language = str(o, "language");
            p.description = str(o, "description");
            p.horThumb = str(o, "hor_thumbnail_url");
            p.verThumb = str(o, "ver_thumbnail_url");
            p.linkUrl = str(o, "program_link_url");
            p.rank = (int) num(o, "rank");
            if (o.has("points")) {
                for (Map.Entry<String, JsonElement> pt : o.getAsJsonObject("points").entrySet()) {
                    p.points.put(pt.getKey(), pt.getValue().getAsInt());
                }
            }
            programs.put(p.pid, p);
        }
        for (JsonElement e : arr(official, "schedules")) {
            JsonObject o = e.getAsJsonObject();
            Schedule s = new Schedule();
            s.scheduleId = str(o, "schedule_id");
            s.programId = str(o, "program_id");
            s.info = str(o, "scheduled_info");
            s.streamKey = str(o, "stream_key");
            s.streamUrl = str(o, "stream_url");
            s.viewMode = str(o, "view_mode");
            s.title = str(o, "title");
            s.language = str(o, "language");
            s.audience = (int) num(o, "subscribers");
            s.thumbnailUrl = str(o, "thumbnail_url");
            s.start = now + num(o, "start_in_min") * 60000L;
            s.end = s.start + Math.max(1, num(o, "duration_min")) * 60000L;
            for (JsonElement q : arr(o, "quiz")) {
                JsonObject qo = q.getAsJsonObject();
                s.answers.put(str(qo, "qid"), new int[]{(int) num(qo, "answer"), (int) num(qo, "reward")});
            }
            schedules.put(s.scheduleId, s);
        }
        for (JsonElement e : arr(official, "videos")) {
            Video v = videoFrom(e.getAsJsonObject(), now);
            videos.put(v.vid, v);
            bumpId(v.vid);
        }
        for (JsonElement e : arr(seed, "events")) {
            JsonObject o = e.getAsJsonObject();
            ChallengeEvent c = new ChallengeEvent();
            c.id = str(o, "id");
            c.tag = str(o, "tag");
            c.title = str(o, "title");
            c.imageUrl = str(o, "image_url");
            c.start = now + num(o, "start_in_days") * 86400000L;
            c.end = c.start + Math.max(1, num(o, "duration_days")) * 86400000L;
            c.collectionType = str(o, "collection_type");
            c.description = o.get("description");
            c.winners.addAll(strings(o, "winners"));
            events.put(c.id, c);
        }
        for (JsonElement e : arr(seed, "gifts")) {
            JsonObject o = e.getAsJsonObject();
            Gift g = new Gift();
            g.itemId = str(o, "item_id");
            g.name = str(o, "name");
            g.thumb = str(o, "item_thumbnail");
            g.point = (int) num(o, "point");
            gifts.put(g.itemId, g);
        }
        for (JsonElement e : arr(seed, "iap_items")) {
            JsonObject o = e.getAsJsonObject();
            IapItem i = new IapItem();
            i.productId = str(o, "product_id");
            i.point = (int) num(o, "point");
            i.cost = o.has("cost") ? o.get("cost").getAsFloat() : 0f;
            iapItems.put(i.productId, i);
        }
        if (seed.has("vip")) {
            JsonObject v = seed.getAsJsonObject("vip");
            vipPrice = (int) num(v, "price");
            vipDays = (int) num(v, "duration");
            vipBenefits = strings(v, "benefit_list");
        }
        if (seed.has("fan_max_coin")) fanMaxCoin = seed.get("fan_max_coin").getAsInt();
        for (JsonElement e : arr(seed, "home")) {
            JsonObject o = e.getAsJsonObject();
            Group g = new Group();
            g.num = (int) num(o, "group_num");
            for (JsonElement page : arr(o, "pages")) {
                List<Section> sections = new ArrayList<>();
                for (JsonElement se : page.getAsJsonArray()) {
                    JsonObject so = se.getAsJsonObject();
                    Section s = new Section();
                    s.type = str(so, "type");
                    s.title = str(so, "title");
                    s.tag = str(so, "tag");
                    s.orderBy = str(so, "order_by");
                    if (so.has("size")) s.size = so.get("size").getAsInt();
                    s.items = so.has("items") ? so.getAsJsonArray("items") : null;
                    if (so.has("start_in_min")) s.start = now + so.get("start_in_min").getAsLong() * 60000L;
                    if (so.has("duration_min")) s.end = (s.start == 0 ? now : s.start) + so.get("duration_min").getAsLong() * 60000L;
                    sections.add(s);
                }
                g.pages.add(sections);
            }
            groups.add(g);
        }
    }

    private Video videoFrom(JsonObject o, long now) {
        Video v = new Video();
        v.vid = str(o, "vid");
        v.cid = "video-" + v.vid;
        v.gid = str(o, "gid");
        v.title = str(o, "title");
        v.description = str(o, "description");
        v.type = str(o, "video_type");
        v.thumbnailUrl = str(o, "thumbnail_url");
        v.playTime = (int) num(o, "play_time");
        v.vodUrl = str(o, "vod_url");
        v.vodUrlExe = str(o, "vod_url_exe");
        v.tags = strings(o, "tags");
        v.age = str(o, "age");
        v.language = str(o, "language");
        v.programId = str(o, "program_id");
        v.createdAt = now - num(o, "ago_min") * 60000L;
        v.likes.addAll(strings(o, "likes"));
        return v;
    }

    private void bumpId(String id) {
        if (id == null) return;
        String digits = id.replaceAll("\\D", "");
        if (digits.isEmpty() || digits.length() > 9) return;
        nextId = Math.max(nextId, Integer.parseInt(digits));
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : arr(o, key)) out.add(e.getAsString());
        return out;
    }
}

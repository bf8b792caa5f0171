/*
 * Stand-in for the app's backend REST API: one HTTP server on this machine that answers
 * for all nine api_* base URLs (user, common, stream, content, search, main, official
 * broadcast, report, official report) and the remote-config notice URL. It keeps its state
 * in memory, starting from seed.json beside this file, and computes every answer from it.
 *
 * Use: new BackendServer().start(18080) ... url() ... shutdown().
 * Test hooks: maintenance / forced-update switches, the mail box (verification codes,
 * temporary passwords), tokens for a seeded user, the clock, live viewers and live quizzes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;

public final class BackendServer {

    public static final int DEFAULT_PORT = 18080;
    /** read relative to the working directory (the project root when Maven runs the tests) */
    public static final String DEFAULT_SEED = "stubs/server/backend/seed.json";

    /** MockWebServer logs every request at INFO; kept here so the level setting stays in force */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final String seedPath;
    private MockWebServer server;
    private BackendStore store;
    private BackendDispatcher dispatcher;
    private AccountRoutes accounts;

    public BackendServer() {
        this(System.getProperty("backend.seed", DEFAULT_SEED));
    }

    public BackendServer(String seedPath) {
        this.seedPath = seedPath;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend on " + s.url());
    }

    // ---------------------------------------------------------------- life cycle

    public void start() throws IOException {
        start(DEFAULT_PORT);
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with a fresh state read from the seed file. */
    public synchronized void start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        Path seed = Paths.get(seedPath);
        if (!Files.isRegularFile(seed)) throw new IOException("seed file not found: " + seed.toAbsolutePath());
        MOCK_LOG.setLevel(Level.WARNING);
        MockWebServer s = new MockWebServer();
        s.start(InetAddress.getByName("127.0.0.1"), port);
        String base = "http://127.0.0.1:" + s.getPort() + "/";
        BackendStore st = new BackendStore(base);
        try {
            st.loadSeed(seed);
        } catch (IOException | RuntimeException e) {
            s.shutdown();
            throw e;
        }
        BackendDispatcher d = new BackendDispatcher(st);
        accounts = AccountRoutes.registerAndGet(d);
        ContentRoutes content = ContentRoutes.register(d);
        SocialRoutes.register(d);
        LiveRoutes.register(d);
        ShopRoutes.register(d);
        OfficialRoutes.register(d);
        HomeRoutes.register(d, content);
        s.setDispatcher(d);
        this.store = st;
        this.dispatcher = d;
        this.server = s;
    }

    public synchronized void shutdown() {
        if (server == null) return;
        try {
            server.shutdown();
        } catch (IOException ignored) {
            // already closed
        }
        server = null;
    }

    /** Base URL for every api_* string, e.g. "http://127.0.0.1:18080/". */
    public String url() {
        return store().baseUrl;
    }

    public int port() {
        return server.getPort();
    }

    private BackendStore store() {
        if (store == null) throw new IllegalStateException("not started");
        return store;
    }

    // ---------------------------------------------------------------- switches

    /** Every API call answers "1102:in_maintenance" with data.maintenance {begin, end, text}. */
    public void setMaintenance(String begin, String end, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("begin", begin);
        m.addProperty("end", end);
        m.addProperty("text", text);
        store();
        dispatcher.maintenance = m;
    }

    public void clearMaintenance() {
        store();
        dispatcher.maintenance = null;
    }

    /** Every API call answers "1900:need_update". */
    public void setNeedUpdate() {
        setNeedUpdate(true);
    }

    public void setNeedUpdate(boolean on) {
        store();
        dispatcher.needUpdate = on;
    }

    /** Calls whose "appver" header is lower than this version answer "1900:need_update" (null: off). */
    public void setMinimumAppVersion(String version) {
        store();
        dispatcher.minimumAppVersion = version;
    }

    /** The streamer ranking endpoint lists the streamers by gid instead of by rank (each still has its ranking). */
    public void listTopStreamersByGid(boolean on) {
        BackendStore s = store();
        synchronized (s) {
            s.topStreamersByGid = on;
        }
    }

    // ---------------------------------------------------------------- mail box

    private BackendStore.Mail lastMail(String account, String kind) {
        BackendStore s = store();
        synchronized (s) {
            for (int i = s.mails.size() - 1; i >= 0; i--) {
                BackendStore.Mail m = s.mails.get(i);
                if (m.to != null && m.to.equalsIgnoreCase(account) && kind.equals(m.kind)) return m;
            }
        }
        return null;
    }

    /** The code of the last verification mail sent to this account (null if none). */
    public String lastEmailCode(String account) {
        BackendStore.Mail m = lastMail(account, "verification");
        return m == null ? null : m.code;
    }

    /** The request id of the last verification mail sent to this account (null if none). */
    public String lastEmailRequestId(String account) {
        BackendStore.Mail m = lastMail(account, "verification");
        return m == null ? null : m.requestId;
    }

    /** The deep-link path of the last verification mail: "/email/verification?request_id=..&code=..". */
    public String lastEmailLink(String account) {
        BackendStore.Mail m = lastMail(account, "verification");
        return m == null ? null : m.link;
    }

    /** The temporary password of the last password mail (profiles/findPassword) sent to this account. */
    public String lastTemporaryPassword(String account) {
        BackendStore.Mail m = lastMail(account, "password");
        return m == null ? null : m.password;
    }

    /** Number of mails sent to this account. */
    public int mailCount(String account) {
        BackendStore s = store();
        synchronized (s) {
            int n = 0;
            for (BackendStore.Mail m : s.mails) if (m.to != null && m.to.equalsIgnoreCase(account)) n++;
            return n;
        }
    }

    // ---------------------------------------------------------------- system notices

    /** Publishes a system notice now (the notice list and the notice page show it first). */
    public void postNotice(String title) {
        BackendStore s = store();
        synchronized (s) {
            JsonObject o = new JsonObject();
            o.addProperty("id", "n" + (s.notices.size() + 1));
            o.addProperty("title", title);
            o.addProperty("date_gmt", BackendStore.iso(s.now()));
            s.notices.add(o);
        }
    }

    // ---------------------------------------------------------------- tokens and clock

    /** Logs a user in (as a login call would) and returns {access token, refresh token}. */
    public String[] login(String gid) {
        BackendStore s = store();
        synchronized (s) {
            JsonObject o = accounts.login(s.requireUser(gid));
            return new String[]{o.get("token").getAsString(), o.get("refresh_token").getAsString()};
        }
    }

    /** Lifetime of new access tokens (default 3600 s). */
    public void setAccessTokenLifetime(long seconds) {
        BackendStore s = store();
        synchronized (s) {
            s.accessTtlSec = seconds;
        }
    }

    /** Moves the backend's clock forward (token expiry, schedules, "ago" times). */
    public void advanceClock(long seconds) {
        BackendStore s = store();
        synchronized (s) {
            s.clockOffsetMs += seconds * 1000L;
        }
    }

    // ---------------------------------------------------------------- live

    /** A viewer enters a live stream (gid null: a viewer who is not logged in). */
    public void joinLive(String hid, String gid) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.Stream st = s.streams.get(hid);
            if (st == null) throw new IllegalArgumentException("no stream " + hid);
            if (gid == null) st.anonymousViewers++;
            else st.viewers.add(gid);
        }
    }

    public void leaveLive(String hid, String gid) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.Stream st = s.streams.get(hid);
            if (st == null) return;
            if (gid == null) st.anonymousViewers = Math.max(0, st.anonymousViewers - 1);
            else st.viewers.remove(gid);
        }
    }

    /** Ends a live stream as its broadcaster would (its chat room gets broadcast-finish). */
    public void finishLive(String hid) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.Stream st = s.streams.get(hid);
            if (st == null) throw new IllegalArgumentException("no stream " + hid);
            st.status = "finished";
            st.endedAt = s.now();
            st.viewers.clear();
            st.anonymousViewers = 0;
            dispatcher.rooms.finished(st);
        }
    }

    /** Free chat megaphones for a user in a streamer's rooms (as a VIP purchase gives them). */
    public void grantMegaphones(String gid, String streamerGid, int count) {
        BackendStore s = store();
        synchronized (s) {
            s.requireUser(gid).megaphones.merge(s.requireUser(streamerGid).gid, count, Integer::sum);
        }
    }

    /** The live chat rooms (the chat stand-in registers its sink and asks about joins and messages here). */
    public LiveRooms liveRooms() {
        store();
        return dispatcher.rooms;
    }

    /** Blocks a live stream's video in the given countries (ISO2) until endDate (ISO time): stream_restrict. */
    public void restrictLive(String hid, String reasonType, String endDate, String... countries) {
        BackendStore s = store();
        synchronized (s) {
            if (!s.streams.containsKey(hid)) throw new IllegalArgumentException("no stream " + hid);
            dispatcher.rooms.raise(false, hid, "stream_restrict", Views.obj("type", reasonType,
                    "restrict_geo_lo", Views.strings(java.util.Arrays.asList(countries)), "end_date", endDate), null);
        }
    }

    /** Lifts the block of a live stream's video: stream_allow. */
    public void allowLive(String hid) {
        BackendStore s = store();
        synchronized (s) {
            if (!s.streams.containsKey(hid)) throw new IllegalArgumentException("no stream " + hid);
            dispatcher.rooms.raise(false, hid, "stream_allow", new JsonObject(), null);
        }
    }

    /**
     * The streamer puts a quiz to the live room: registered for QuizProcess/SayAnswer (answers 1-based) and sent
     * to the room as data "quiz" {type: quiz-issue, quiz_id, festival_id, room_id, question, example_list, ...}.
     */
    public void issueLiveQuiz(String roomId, String festivalId, String quizId, String question, List<String> examples,
                              int rightAnswer, int displayTime, int expireTime) {
        issueLiveQuiz(roomId, festivalId, quizId, rightAnswer, displayTime);
        BackendStore s = store();
        synchronized (s) {
            JsonArray list = new JsonArray();
            for (String e : examples) list.add(Views.obj("example", Views.obj("text", e)));
            JsonObject d = Views.obj("type", "quiz-issue", "quiz_id", quizId, "festival_id", festivalId, "room_id", roomId,
                    "question", Views.obj("text", question), "example_list", list, "waiting_time", 0, "expire_time", expireTime);
            dispatcher.rooms.raise(false, roomId, "quiz", d, null);
        }
    }

    /** Closes a live quiz: data "quiz" {type: quiz-result, ranking} of the right answers, first answer first. */
    public void liveQuizResult(String roomId, String quizId) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.LiveQuiz q = s.liveQuizzes.get(roomId + "|" + quizId);
            if (q == null) throw new IllegalArgumentException("no quiz " + quizId);
            JsonArray ranking = new JsonArray();
            for (java.util.Map.Entry<String, Integer> a : q.answers.entrySet()) {
                BackendStore.User u = s.user(a.getKey());
                if (u == null || a.getValue() != q.rightAnswer) continue;
                ranking.add(Views.obj("participants_id", u.gid, "participants_name", u.name, "thumbnail", u.thumb,
                        "rank", ranking.size() + 1));
            }
            dispatcher.rooms.raise(false, roomId, "quiz", Views.obj("type", "quiz-result", "ranking", ranking), null);
        }
    }

    /** Registers a streamer quiz put to a live room, so that QuizProcess/SayAnswer can grade answers. */
    public void issueLiveQuiz(String roomId, String festivalId, String quizId, int rightAnswer, int displayTime) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.LiveQuiz q = new BackendStore.LiveQuiz();
            q.roomId = roomId;
            q.festivalId = festivalId;
            q.quizId = quizId;
            q.rightAnswer = rightAnswer;
            q.displayTime = displayTime;
            s.liveQuizzes.put(roomId + "|" + quizId, q);
        }
    }

    /** A new streamer goes live now with this many viewers; returns the stream's hid. */
    public String startLiveAsNewStreamer(String name, String title, int viewers) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.User u = new BackendStore.User();
            u.gid = s.newId("");
            u.name = name;
            u.streamKey = "sk_" + u.gid;
            u.createdAt = s.now();
            s.users.put(u.gid, u);
            BackendStore.Stream st = new BackendStore.Stream();
            st.hid = s.newId("h");
            st.gid = u.gid;
            st.streamKey = u.streamKey;
            st.title = title;
            st.viewMode = "VIDEO";
            st.streamUrl = s.baseUrl + "hls/" + st.hid + "/playlist.m3u8";
            st.status = "live";
            st.audience = viewers;
            st.startedAt = s.now();
            s.streams.put(st.hid, st);
            return st.hid;
        }
    }

    // ---------------------------------------------------------------- official live quiz shows

    private BackendStore.Schedule schedule(String scheduleId) {
        BackendStore.Schedule sc = store().schedules.get(scheduleId);
        if (sc == null) throw new IllegalArgumentException("no schedule " + scheduleId);
        return sc;
    }

    /**
     * The show puts its quiz question qid (answer and reward from seed.json) to the official room: data
     * "quiz_issue" {qid, sid, question{en}, c_data{en:[..]}, total_questions, published, c_answer, expire_time, reward}.
     */
    public void issueOfficialQuiz(String scheduleId, String qid, String question, List<String> examples, int expireTime) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.Schedule sc = schedule(scheduleId);
            int[] quiz = sc.answers.get(qid);
            if (quiz == null) throw new IllegalArgumentException("no quiz " + qid);
            int published = new ArrayList<>(sc.answers.keySet()).indexOf(qid) + 1;
            sc.rightUsers.computeIfAbsent(qid, k -> new java.util.HashSet<>());
            JsonArray list = new JsonArray();
            for (String e : examples) list.add(e);
            JsonObject d = Views.obj("qid", qid, "sid", sc.scheduleId, "question", Views.obj("en", question),
                    "c_data", Views.obj("en", list), "total_questions", sc.answers.size(), "published", published,
                    "c_answer", quiz[0], "expire_time", expireTime, "reward", quiz[1]);
            dispatcher.rooms.raise(true, sc.streamKey, "quiz_issue", d, null);
        }
    }

    /** Closes question qid: data "quiz_result" {qid: {"1": answers, "2": answers, ..}} of the answers posted. */
    public void officialQuizResult(String scheduleId, String qid) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.Schedule sc = schedule(scheduleId);
            JsonObject counts = new JsonObject();
            for (java.util.Map.Entry<String, java.util.Set<String>> e : sc.rightUsers.entrySet()) {
                if (e.getKey().startsWith(qid + "|RA=")) counts.addProperty(e.getKey().substring(qid.length() + 4), e.getValue().size());
            }
            dispatcher.rooms.raise(true, sc.streamKey, "quiz_result", Views.obj(qid, counts), null);
        }
    }

    /**
     * The show ends its quiz: data "quiz_show_end" {sid, winner[gid], winner_data[user], price, price_type}; the
     * winners answered every question the show put right and won the rewards of all of them, in Sming points.
     */
    public void endOfficialQuizShow(String scheduleId) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.Schedule sc = schedule(scheduleId);
            java.util.Set<String> winners = null;
            int price = 0;
            for (java.util.Map.Entry<String, int[]> q : sc.answers.entrySet()) {
                java.util.Set<String> right = sc.rightUsers.get(q.getKey());
                if (right == null) continue;
                if (winners == null) winners = new java.util.LinkedHashSet<>(right);
                else winners.retainAll(right);
                price += q.getValue()[1];
            }
            JsonArray gids = new JsonArray();
            JsonArray users = new JsonArray();
            if (winners != null) {
                for (String gid : winners) {
                    BackendStore.User u = s.user(gid);
                    if (u == null) continue;
                    gids.add(gid);
                    users.add(dispatcher.views.baseUser(u));
                }
            }
            JsonObject d = Views.obj("sid", sc.scheduleId, "winner", gids, "winner_data", users,
                    "price", String.valueOf(price), "price_type", "sming_point");
            dispatcher.rooms.raise(true, sc.streamKey, "quiz_show_end", d, null);
        }
    }

    /** The official live ends now: its playlist is gone and the room gets data "official_br_finish". */
    public void finishOfficialLive(String scheduleId) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.Schedule sc = schedule(scheduleId);
            sc.end = Math.min(sc.end, s.now());
            dispatcher.rooms.raise(true, sc.streamKey, "official_br_finish", Views.obj("sid", sc.scheduleId), null);
        }
    }

    /** Seconds of watching the user reported for an official live (v1/report/official). */
    public long officialWatched(String scheduleId, String gid) {
        BackendStore s = store();
        synchronized (s) {
            return schedule(scheduleId).watched.getOrDefault(gid, 0L);
        }
    }

    // ---------------------------------------------------------------- users

    /** Gid of a user found by e-mail account or name (null if none). */
    public String gidOf(String accountOrName) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.User u = s.userByAccount(accountOrName);
            if (u == null) u = s.userByName(accountOrName);
            return u == null ? null : u.gid;
        }
    }

    /** A video the user uploaded a minute ago: type "youtube" or "vod" (a file url, with a backup url); returns its vid. */
    public String addVideo(String gid, String title, String type, String vodUrl, String vodUrlExe) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.Video v = new BackendStore.Video();
            v.vid = s.newId("v");
            v.cid = "video-" + v.vid;
            v.gid = s.requireUser(gid).gid;
            v.title = title;
            v.type = type;
            v.vodUrl = vodUrl;
            v.vodUrlExe = vodUrlExe;
            v.createdAt = s.now() - 60000L;
            s.videos.put(v.vid, v);
            return v.vid;
        }
    }

    /** Sets a streamer's ranking points (gifts and VIPs add to them); the ranking orders by them. */
    public void setRankingPoints(String gid, long points) {
        BackendStore s = store();
        synchronized (s) {
            s.requireUser(gid).points = points;
        }
    }

    public int coins(String gid) {
        BackendStore s = store();
        synchronized (s) {
            return s.requireUser(gid).coin;
        }
    }

    /** The Play store whose purchases the receipt check accepts (as Google's server API would vouch for them). */
    public void setPlayStore(billing.PlayBillingService playStore) {
        BackendStore s = store();
        synchronized (s) {
            s.playStore = playStore;
        }
    }

    public void addCoins(String gid, int amount) {
        BackendStore s = store();
        synchronized (s) {
            s.addWallet(s.requireUser(gid), amount, "grant");
        }
    }

    /** A VIP membership of a user for a streamer, bought earlier: from start to end (ms, backend clock). */
    public void addVip(String gid, String streamerGid, long start, long end) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.Vip v = new BackendStore.Vip();
            v.gid = s.requireUser(gid).gid;
            v.streamerGid = s.requireUser(streamerGid).gid;
            v.start = start;
            v.end = end;
            s.vips.add(v);
        }
    }

    /** Bans a user (reason shown at login) or lifts the ban (reason null). */
    public void setBan(String gid, String reason) {
        BackendStore s = store();
        synchronized (s) {
            s.requireUser(gid).ban = reason;
        }
    }

    /** Sets a user's gender and birth date ("YYYY-MM-DD"); null leaves the field unset, as for a user who never gave it. */
    public void setGenderAndBirth(String gid, String gender, String birth) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.User u = s.requireUser(gid);
            u.gender = gender;
            u.birth = birth;
        }
    }

    public List<String> following(String gid) {
        BackendStore s = store();
        synchronized (s) {
            return new ArrayList<>(s.requireUser(gid).following);
        }
    }

    public List<String> blocked(String gid) {
        BackendStore s = store();
        synchronized (s) {
            return new ArrayList<>(s.requireUser(gid).blocked);
        }
    }

    public boolean isDeactivated(String gid) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.User u = s.user(gid);
            return u != null && u.deactivated;
        }
    }

    // ---------------------------------------------------------------- records

    /** Device info posted to v1/user/appInfo, by device id (JSON object as text). */
    public String appInfos() {
        BackendStore s = store();
        synchronized (s) {
            JsonObject o = new JsonObject();
            for (java.util.Map.Entry<String, JsonObject> e : s.appInfos.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
            return o.toString();
        }
    }

    /** The FCM key the user's device posted last (null if none). */
    public String fcmKeyOf(String gid) {
        BackendStore s = store();
        synchronized (s) {
            return s.requireUser(gid).fcmKey;
        }
    }

    /** Content and user reports (JSON array as text). */
    public String reports() {
        BackendStore s = store();
        synchronized (s) {
            JsonArray a = new JsonArray();
            for (JsonObject o : s.reports) a.add(o.deepCopy());
            return a.toString();
        }
    }

    /** Error reports the app posted to v1/report/app (JSON array as text). */
    public String errorReports() {
        BackendStore s = store();
        synchronized (s) {
            JsonArray a = new JsonArray();
            for (JsonObject o : s.errorReports) a.add(o.deepCopy());
            return a.toString();
        }
    }

    /**
     * Content kept for a user, newest last (JSON array as text): "post" and "video" by their author,
     * "fanboard" by the board's owner (target).
     */
    public String contentOf(String kind, String gid) {
        BackendStore s = store();
        synchronized (s) {
            JsonArray a = new JsonArray();
            if ("post".equals(kind)) {
                for (BackendStore.Post p : s.posts.values()) {
                    if (p.gid.equals(gid)) a.add(Views.obj("pid", p.pid, "title", p.title, "description", p.description,
                            "tag", String.join(" ", p.tags), "image_url", p.imageUrl));
                }
            } else if ("video".equals(kind)) {
                for (BackendStore.Video v : s.videos.values()) {
                    if (gid.equals(v.gid)) a.add(Views.obj("vid", v.vid, "title", v.title, "description", v.description,
                            "tag", String.join(" ", v.tags), "language", v.language, "age", v.age,
                            "video_type", v.type, "vod_url", v.vodUrl, "thumbnail_url", v.thumbnailUrl));
                }
            } else if ("fanboard".equals(kind)) {
                for (BackendStore.FanBoard f : s.fanBoards.values()) {
                    if (f.target.equals(gid)) a.add(Views.obj("fid", f.fid, "gid", f.gid, "description", f.description,
                            "likes", String.join(",", f.likes)));
                }
            }
            return a.toString();
        }
    }

    /** Bytes of a file the backend stores (an upload's URL as it handed it out), or null. */
    public byte[] file(String url) {
        BackendStore s = store();
        synchronized (s) {
            String prefix = s.baseUrl + "files/";
            BackendStore.StoredFile f = url != null && url.startsWith(prefix) ? s.files.get(url.substring(prefix.length())) : null;
            return f == null ? null : f.bytes;
        }
    }

    /** Calls received so far, as "METHOD /path?query". */
    public List<String> calls() {
        store();
        synchronized (dispatcher.calls) {
            return new ArrayList<>(dispatcher.calls);
        }
    }
}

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

    /** Ends a live stream as its broadcaster would. */
    public void finishLive(String hid) {
        BackendStore s = store();
        synchronized (s) {
            BackendStore.Stream st = s.streams.get(hid);
            if (st == null) throw new IllegalArgumentException("no stream " + hid);
            st.status = "finished";
            st.endedAt = s.now();
            st.viewers.clear();
            st.anonymousViewers = 0;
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

    public int coins(String gid) {
        BackendStore s = store();
        synchronized (s) {
            return s.requireUser(gid).coin;
        }
    }

    public void addCoins(String gid, int amount) {
        BackendStore s = store();
        synchronized (s) {
            s.addWallet(s.requireUser(gid), amount, "grant");
        }
    }

    /** Bans a user (reason shown at login) or lifts the ban (reason null). */
    public void setBan(String gid, String reason) {
        BackendStore s = store();
        synchronized (s) {
            s.requireUser(gid).ban = reason;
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

    /** Calls received so far, as "METHOD /path?query". */
    public List<String> calls() {
        store();
        synchronized (dispatcher.calls) {
            return new ArrayList<>(dispatcher.calls);
        }
    }
}

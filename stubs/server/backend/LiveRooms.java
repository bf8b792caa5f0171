/*
 * Stand-in for the app's backend REST API (the hosts behind the api_* strings).
 * Live chat rooms as the backend knows them, for the socket.io chat stand-in (stubs/server/chat):
 * who may join a room (a live stream by its hid; an official live by its schedule's stream key),
 * the join answer (megaphones left / viewer count), each chat line with its sender's badge and
 * format, megaphones, and the room events the backend raises ("data" {type, data, msg} and
 * "subscriberCount" {viewer}), handed to the sinks the chat stand-ins register.
 *
 * Use (from the chat stand-in): backend.liveRooms().addSink(sink); join / message / leave per client
 * session. Routes and test hooks raise events with raise(official, room, type, data, msg).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LiveRooms {

    /** Where room events go: the chat stand-in sends them to every client in the room. */
    public interface Sink {
        /** A "data" event (room id, {type, data, msg}) for a normal (official=false) or official room. */
        void data(boolean official, String room, JsonObject event);

        /** A "subscriberCount" event ({viewer}) for an official room. */
        void subscriberCount(boolean official, String room, JsonObject count);
    }

    /** The answer to a client's emit: an error ("CODE:name") or the acknowledgement data, and what to relay. */
    public static final class Answer {
        public final String error;
        /** ack[1] (null: none) */
        public final JsonObject ack;
        /** the chat message to relay to the room (null: nothing) */
        public final JsonObject relay;

        Answer(String error, JsonObject ack, JsonObject relay) {
            this.error = error;
            this.ack = ack;
            this.relay = relay;
        }
    }

    /** A client session in a room: the user (null gid: not logged in). */
    private static final class Member {
        String gid;
    }

    /** Free megaphones each VIP purchase gives for the streamer's rooms (VipBought.megaphone_count). */
    static final int VIP_MEGAPHONES = ShopRoutes.VIP_MEGAPHONES;

    private final BackendStore s;
    private final Views v;
    private final List<Sink> sinks = new CopyOnWriteArrayList<>();
    /** "n|" + hid or "o|" + stream key -> session id -> member */
    private final Map<String, Map<String, Member>> rooms = new HashMap<>();

    LiveRooms(BackendDispatcher d) {
        this.s = d.store;
        this.v = d.views;
    }

    public void addSink(Sink sink) {
        sinks.add(sink);
    }

    public void removeSink(Sink sink) {
        sinks.remove(sink);
    }

    // ---------------------------------------------------------------- client emits

    /** join (room, {token, device_id, params{pid, sid}}): ack {megaphone} (normal) or {viewer} (official). */
    public Answer join(boolean official, String room, String session, String token, String pid, String sid) {
        synchronized (s) {
            try {
                BackendStore.User u = token == null || token.isEmpty() ? null : userOf(token);
                Map<String, Member> members;
                JsonObject ack = new JsonObject();
                if (official) {
                    BackendStore.Schedule sc = schedule(room);
                    if (sc == null || (sid != null && !sid.equals(sc.scheduleId)) || (pid != null && !pid.equals(sc.programId))
                            || !"live".equals(v.scheduleStatus(sc))) {
                        throw new ApiException(ApiException.NOT_EXIST_ROOM);
                    }
                    members = members(official, room);
                    members.put(session, member(u));
                    ack.addProperty("viewer", officialViewers(sc, members));
                    raiseCount(room, sc, members);
                } else {
                    BackendStore.Stream st = s.streams.get(room);
                    if (st == null || !"live".equals(st.status)) throw new ApiException(ApiException.NOT_EXIST_ROOM);
                    if (u != null && st.banned.contains(u.gid)) throw new ApiException(ApiException.LIVE_USER_BLOCKED);
                    members = members(official, room);
                    Member old = members.put(session, member(u));
                    if (old != null) unview(st, old);
                    if (u == null) st.anonymousViewers++;
                    else if (!u.gid.equals(st.gid)) st.viewers.add(u.gid);
                    ack.addProperty("megaphone", u == null ? 0 : megaphones(u, st.gid));
                    if (u != null && !u.gid.equals(st.gid)) {
                        raise(false, room, "user_enter_noti", Views.obj("gid", u.gid, "username", u.name), null);
                    }
                }
                return new Answer(null, ack, null);
            } catch (ApiException e) {
                return new Answer(e.error, null, null);
            }
        }
    }

    /** message (room, {token}, {channel, msg, user_id, name[, megaphone]}): the line to relay, or a megaphone event. */
    public Answer message(boolean official, String room, String session, String token, String text, boolean megaphone) {
        synchronized (s) {
            try {
                BackendStore.User u = userOf(token);
                Member m = members(official, room).get(session);
                if (m == null || !u.gid.equals(m.gid)) throw new ApiException(ApiException.NOT_EXIST_ROOM);
                if (text == null || text.trim().isEmpty()) throw new ApiException(ApiException.WRONG_INFORMATION);
                String streamerGid = null;
                if (!official) {
                    BackendStore.Stream st = s.streams.get(room);
                    if (st == null || !"live".equals(st.status)) throw new ApiException(ApiException.NOT_EXIST_ROOM);
                    if (st.banned.contains(u.gid)) throw new ApiException(ApiException.LIVE_USER_BLOCKED);
                    streamerGid = st.gid;
                }
                String badge = badge(u, streamerGid);
                if (!megaphone) return new Answer(null, null, line(u, room, text, format(badge, false)));
                if (official) throw new ApiException(ApiException.WRONG_INFORMATION);
                int left = megaphones(u, streamerGid);
                if (left <= 0) throw new ApiException(NEED_POINT);
                u.megaphones.put(streamerGid, left - 1);
                JsonObject line = line(u, room, text, format(badge, true));
                raise(false, room, "megaphone",
                        Views.obj("used_coin", 0, "unused", left - 1, "badge", badge, "message", text), line);
                JsonObject ack = new JsonObject();
                ack.addProperty("cnt", left - 1);
                return new Answer(null, ack, null);
            } catch (ApiException e) {
                return new Answer(e.error, null, null);
            }
        }
    }

    /** leave (room, {token}) or a closed connection: the session is no longer in the room. */
    public void leave(boolean official, String room, String session) {
        synchronized (s) {
            Map<String, Member> members = members(official, room);
            Member m = members.remove(session);
            if (m == null) return;
            if (official) {
                BackendStore.Schedule sc = schedule(room);
                if (sc != null) raiseCount(room, sc, members);
            } else {
                BackendStore.Stream st = s.streams.get(room);
                if (st != null) unview(st, m);
            }
        }
    }

    /** Sessions in the room, with their gid (null: not logged in). */
    public Map<String, String> memberGids(boolean official, String room) {
        synchronized (s) {
            Map<String, String> out = new LinkedHashMap<>();
            for (Map.Entry<String, Member> e : members(official, room).entrySet()) out.put(e.getKey(), e.getValue().gid);
            return out;
        }
    }

    // ---------------------------------------------------------------- events

    /** Sends a "data" event {type, data, msg} to everyone in the room. */
    void raise(boolean official, String room, String type, JsonElement data, JsonObject msg) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.add("data", data == null ? new JsonObject() : data);
        if (msg != null) e.add("msg", msg);
        for (Sink sink : sinks) sink.data(official, room, e);
    }

    /** The gift event of a live room: MessageGift {item_id, item_thumb, quantity, sender_name, sender_thumb}. */
    void gift(BackendStore.Stream st, BackendStore.User sender, BackendStore.Gift g, int quantity) {
        raise(false, st.hid, "gift", Views.obj("user_id", sender.gid, "name", sender.name, "channel", st.hid,
                "item_id", g.itemId, "item_thumb", g.thumb, "quantity", quantity, "sender_name", sender.name,
                "sender_thumb", sender.thumb, "badge", badge(sender, st.gid)), null);
    }

    /** The end of a live stream: broadcast-finish to its room; its viewers leave. */
    void finished(BackendStore.Stream st) {
        raise(false, st.hid, "broadcast-finish", Views.obj("stream_hid", st.hid), null);
        rooms.remove("n|" + st.hid);
    }

    // ---------------------------------------------------------------- helpers

    static final String NEED_POINT = "12004:need_point";

    private BackendStore.User userOf(String token) {
        JsonObject claims = Jwt.verify(token, s.jwtKey);
        if (claims == null || !"access".equals(BackendStore.str(claims, "typ"))) throw new ApiException(ApiException.INVALID_TOKEN);
        BackendStore.Session session = s.sessions.get(BackendStore.str(claims, "sid"));
        BackendStore.User u = s.user(BackendStore.str(claims, "gid"));
        if (session == null || !session.active || u == null || u.deactivated) throw new ApiException(ApiException.INVALID_TOKEN);
        if (claims.get("exp").getAsLong() * 1000L <= s.now()) throw new ApiException(ApiException.EXPIRED_TOKEN);
        return u;
    }

    private Map<String, Member> members(boolean official, String room) {
        return rooms.computeIfAbsent((official ? "o|" : "n|") + room, k -> new LinkedHashMap<>());
    }

    private static Member member(BackendStore.User u) {
        Member m = new Member();
        m.gid = u == null ? null : u.gid;
        return m;
    }

    private void unview(BackendStore.Stream st, Member m) {
        if (m.gid == null) st.anonymousViewers = Math.max(0, st.anonymousViewers - 1);
        else if (!stillIn(st.hid, m.gid)) st.viewers.remove(m.gid);
    }

    private boolean stillIn(String hid, String gid) {
        for (Member m : members(false, hid).values()) if (gid.equals(m.gid)) return true;
        return false;
    }

    private BackendStore.Schedule schedule(String streamKey) {
        for (BackendStore.Schedule sc : s.schedules.values()) if (sc.streamKey != null && sc.streamKey.equals(streamKey)) return sc;
        return null;
    }

    private static int officialViewers(BackendStore.Schedule sc, Map<String, Member> members) {
        return sc.audience + members.size();
    }

    private void raiseCount(String room, BackendStore.Schedule sc, Map<String, Member> members) {
        JsonObject c = new JsonObject();
        c.addProperty("viewer", officialViewers(sc, members));
        for (Sink sink : sinks) sink.subscriberCount(true, room, c);
    }

    /** Free megaphones the user has left in the streamer's rooms. */
    private static int megaphones(BackendStore.User u, String streamerGid) {
        return streamerGid == null ? 0 : u.megaphones.getOrDefault(streamerGid, 0);
    }

    /** streamer (own room), vip, gold/silver/bronze (top three supporters by coins), fan (any coins), user. */
    String badge(BackendStore.User u, String streamerGid) {
        if (streamerGid == null) return "user";
        if (u.gid.equals(streamerGid)) return "streamer";
        if (s.currentVip(u.gid, streamerGid) != null) return "vip";
        int spent = u.spentOn.getOrDefault(streamerGid, 0);
        if (spent <= 0) return "user";
        int higher = 0;
        for (BackendStore.User o : s.users.values()) {
            if (o != u && o.spentOn.getOrDefault(streamerGid, 0) > spent) higher++;
        }
        if (higher == 0) return "gold";
        if (higher == 1) return "silver";
        if (higher == 2) return "bronze";
        return "fan";
    }

    /** ChatFormat {pc, nc, bc, oc, fs, fw, badge}: the name colour follows the badge; a megaphone stands out. */
    static JsonObject format(String badge, boolean megaphone) {
        JsonObject f = new JsonObject();
        f.addProperty("badge", badge);
        String nc = null;
        switch (badge) {
            case "streamer": nc = "#FFD400"; f.addProperty("fw", "a_bold"); break;
            case "vip": nc = "#FF4F9A"; break;
            case "gold": nc = "#F5C242"; break;
            case "silver": nc = "#C8D2DC"; break;
            case "bronze": nc = "#D9915A"; break;
            case "fan": nc = "#7FE3C4"; break;
            default: break;
        }
        if (nc != null) f.addProperty("nc", nc);
        if (megaphone) {
            f.addProperty("pc", "#FFFFFF");
            f.addProperty("bc", "#99FF4F9A");
            f.addProperty("oc", "#FF4F9A");
            f.addProperty("fs", 17);
            f.addProperty("fw", "m_bold");
        }
        return f;
    }

    /** A chat line as the app's Message reads it: {user_id, name, channel, msg, format}. */
    private static JsonObject line(BackendStore.User u, String room, String text, JsonObject format) {
        JsonObject o = Views.obj("user_id", u.gid, "name", u.name, "channel", room, "msg", text);
        o.add("format", format);
        return o;
    }
}

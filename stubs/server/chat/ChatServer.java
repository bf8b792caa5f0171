/*
 * Stand-in for the app's socket.io chat hosts: host_chatting (http://127.0.0.1:18090, lives and the
 * user's own broadcast) and host_chatting_official (http://127.0.0.1:18091, official live quiz shows).
 * A socket.io server (netty-socketio 1.7.19, the protocol of the app's socket.io-client 1.0.0) that does
 * what the app's ChatSocketService / ChatLiveService expect; who may join and what a line carries is
 * decided by the backend stand-in (backend.LiveRooms), which also raises the room events.
 *
 * Client emits (with an ack; ack[0] is an error "CODE:name" or null):
 *   join    (room, {token, device_id, params?{pid, sid}})  ack[1] = {megaphone} (normal) / {viewer} (official)
 *           room = the stream hid (normal) or the schedule's stream_key (official, with params pid/sid);
 *           no token = a viewer who is not logged in. Refusals: 0907/0911 token, 6201 no such live room,
 *           5253 banned from the room.
 *   message (room, {token}, {channel, msg, user_id, name[, megaphone:true]})
 *           normal: the line {user_id, name, channel, msg, format} goes to everyone in the room, sender too;
 *           official: to everyone but the sender (the app shows its own line itself).
 *           megaphone: one of the user's free megaphones (3 per VIP purchase of the streamer, 1 per gift) is
 *           used, the room gets data "megaphone" {used_coin, unused, badge, message} with msg = the line;
 *           ack[1] = {cnt} left; none left: 12004:need_point.
 *   leave   (room, {token})    a closed connection leaves its rooms too.
 * Server events: message (line), data (room, {type, data, msg}), subscriberCount ({viewer}, official rooms).
 * The backend raises data for a room: gift (a gift posted to v1/live/{id}/gifts), ban (v1/console/live/{id}/ban/
 * {gid}), broadcast-finish (v1/live/status finished, BackendServer.finishLive), stream_restrict / stream_allow
 * (BackendServer.restrictLive / allowLive), quiz (BackendServer.issueLiveQuiz(.., question, examples, ..) /
 * liveQuizResult), user_enter_noti (a logged-in viewer joins), megaphone; official rooms get what the backend
 * raises with LiveRooms.raise(true, streamKey, type, data, msg) (quiz_issue, quiz_result, quiz_show_end,
 * official_br_finish) and subscriberCount on each join and leave.
 *
 * Use (stop() takes ~4 s, so one server per test class):
 *   static ChatServer chat;
 *   @BeforeClass static void startChat() { chat = ChatServer.start(ChatServer.PORT); }   // or OFFICIAL_PORT
 *   @AfterClass static void stopChat() { chat.stop(); }
 *   @Before void attachChat() { chat.attach(backend); }   // after AppTestBase started the backend: rooms follow
 *                                                         // this backend; clients of earlier tests are dropped
 *   ChatClient other = ChatClient.connect(ChatServer.PORT);   // a second socket.io client (see ChatClient)
 *   chat.clients()  number of connected clients
 */
package chat;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.MultiTypeArgs;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer;
import backend.LiveRooms;

public final class ChatServer implements LiveRooms.Sink {

    /** host_chatting */
    public static final int PORT = 18090;
    /** host_chatting_official */
    public static final int OFFICIAL_PORT = 18091;

    private static final ObjectMapper JSON = new ObjectMapper();

    private final int port;
    private final boolean official;
    private SocketIOServer server;
    private volatile LiveRooms rooms;
    /** client session -> rooms it joined */
    private final Map<String, Set<String>> joined = new ConcurrentHashMap<>();

    private ChatServer(int port, boolean official) {
        this.port = port;
        this.official = official;
    }

    /** Starts a chat host on 127.0.0.1:port; OFFICIAL_PORT serves official rooms, any other port normal ones. */
    public static ChatServer start(int port) {
        return start(port, port == OFFICIAL_PORT);
    }

    public static ChatServer start(int port, boolean official) {
        ChatServer c = new ChatServer(port, official);
        c.run();
        return c;
    }

    private void run() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer s = new SocketIOServer(config);
        s.addMultiTypeEventListener("join", this::onJoin, Object.class, JsonNode.class);
        s.addMultiTypeEventListener("message", this::onMessage, Object.class, JsonNode.class, JsonNode.class);
        s.addMultiTypeEventListener("leave", this::onLeave, Object.class, JsonNode.class);
        s.addDisconnectListener(client -> {
            Set<String> mine = joined.remove(id(client));
            LiveRooms r = rooms;
            if (mine != null && r != null) for (String room : mine) r.leave(official, room, id(client));
        });
        s.start();
        server = s;
    }

    /** Ends every client's session first (a client the server disconnects does not try to reconnect), then stops. */
    public void stop() {
        LiveRooms r = rooms;
        if (r != null) r.removeSink(this);
        rooms = null;
        if (server == null) return;
        for (SocketIOClient c : server.getAllClients()) c.disconnect();
        server.stop();
        server = null;
    }

    /**
     * Rooms follow this backend from now on; clients still connected (from an earlier test) are disconnected by the
     * server, so they do not come back.
     */
    public void attach(BackendServer backend) {
        LiveRooms old = rooms;
        if (old != null) old.removeSink(this);
        for (SocketIOClient c : server.getAllClients()) c.disconnect();
        joined.clear();
        LiveRooms r = backend.liveRooms();
        r.addSink(this);
        rooms = r;
    }

    public int port() {
        return port;
    }

    public int clients() {
        return server.getAllClients().size();
    }

    // ---------------------------------------------------------------- client emits

    private void onJoin(SocketIOClient client, MultiTypeArgs args, AckRequest ack) {
        String room = str(args, 0);
        JsonNode opts = node(args, 1);
        JsonNode params = opts == null ? null : opts.get("params");
        LiveRooms r = rooms;
        if (r == null || room == null) {
            reply(ack, r == null ? "1001:server_error" : "6201:not_exist_room", null);
            return;
        }
        LiveRooms.Answer a = r.join(official, room, id(client), text(opts, "token"), text(params, "pid"), text(params, "sid"));
        if (a.error == null) {
            client.joinRoom(room);
            joined.computeIfAbsent(id(client), k -> ConcurrentHashMap.newKeySet()).add(room);
        }
        reply(ack, a.error, a.ack);
    }

    private void onMessage(SocketIOClient client, MultiTypeArgs args, AckRequest ack) {
        String room = str(args, 0);
        JsonNode msg = node(args, 2);
        LiveRooms r = rooms;
        if (r == null || room == null || msg == null) {
            reply(ack, r == null ? "1001:server_error" : "5303:wrong_information", null);
            return;
        }
        boolean megaphone = msg.has("megaphone") && msg.get("megaphone").asBoolean();
        LiveRooms.Answer a = r.message(official, room, id(client), text(node(args, 1), "token"), text(msg, "msg"), megaphone);
        if (a.relay != null) {
            if (official) server.getRoomOperations(room).sendEvent("message", client, jackson(a.relay));
            else server.getRoomOperations(room).sendEvent("message", jackson(a.relay));
        }
        reply(ack, a.error, a.ack);
    }

    private void onLeave(SocketIOClient client, MultiTypeArgs args, AckRequest ack) {
        String room = str(args, 0);
        LiveRooms r = rooms;
        if (room != null) {
            client.leaveRoom(room);
            Set<String> mine = joined.get(id(client));
            if (mine != null) mine.remove(room);
            if (r != null) r.leave(official, room, id(client));
        }
        if (ack.isAckRequested()) ack.sendAckData();
    }

    // ---------------------------------------------------------------- room events from the backend

    @Override
    public void data(boolean official, String room, JsonObject event) {
        if (official != this.official || server == null) return;
        server.getRoomOperations(room).sendEvent("data", room, jackson(event));
    }

    @Override
    public void subscriberCount(boolean official, String room, JsonObject count) {
        if (official != this.official || server == null) return;
        server.getRoomOperations(room).sendEvent("subscriberCount", jackson(count));
    }

    // ---------------------------------------------------------------- helpers

    private static void reply(AckRequest ack, String error, JsonObject data) {
        if (!ack.isAckRequested()) return;
        if (error != null) ack.sendAckData(error);
        else if (data != null) ack.sendAckData(null, jackson(data));
        else ack.sendAckData((Object) null);
    }

    private static String id(SocketIOClient client) {
        return client.getSessionId().toString();
    }

    private static String str(MultiTypeArgs args, int i) {
        if (args.size() <= i || args.get(i) == null) return null;
        Object o = args.get(i);
        return o instanceof JsonNode ? ((JsonNode) o).asText() : String.valueOf(o);
    }

    private static JsonNode node(MultiTypeArgs args, int i) {
        if (args.size() <= i) return null;
        Object o = args.get(i);
        return o instanceof JsonNode ? (JsonNode) o : null;
    }

    private static String text(JsonNode node, String key) {
        if (node == null || !node.hasNonNull(key)) return null;
        return node.get(key).asText();
    }

    private static JsonNode jackson(JsonObject o) {
        try {
            return JSON.readTree(o.toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

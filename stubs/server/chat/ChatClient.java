/*
 * Stand-in for a second user of the app's chat (another phone in the same live room): a socket.io client
 * (io.socket socket.io-client 1.0.0, as the app uses) that speaks to the chat stand-in (ChatServer) as the
 * app's ChatSocketService does.
 *
 * Use:
 *   try (ChatClient other = ChatClient.connect(ChatServer.PORT)) {
 *       other.join("h3001", token);                    // null = joined, else the error; ack() = ack[1] (JSON text)
 *       other.join("ok_quiz_s7001", token, "op6001", "s7001");   // official room with params pid/sid
 *       other.say("h3001", token, "hello");            // null or the error
 *       other.megaphone("h3001", token, "HELLO ALL");
 *       other.awaitMessage("hello")                    // the relayed line {user_id, name, channel, msg, format}
 *       other.awaitData("gift")                        // the data event {type, data, msg} of that type
 *       other.messages(), other.data(), other.counts() // everything received so far (JSON text)
 *   }
 */
package chat;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

public final class ChatClient implements AutoCloseable {

    private static final long WAIT_MS = 10000;

    private final Socket socket;
    private final List<String> messages = new ArrayList<>();
    private final List<String> data = new ArrayList<>();
    private final List<String> counts = new ArrayList<>();
    private volatile Object[] lastAck;

    private ChatClient(Socket socket) {
        this.socket = socket;
    }

    /** Connects to the chat stand-in on 127.0.0.1:port (websocket) and waits until connected. */
    public static ChatClient connect(int port) {
        IO.Options opt = new IO.Options();
        opt.transports = new String[]{"websocket"};
        opt.forceNew = true;
        opt.reconnection = false;
        final Socket s;
        try {
            s = IO.socket("http://127.0.0.1:" + port, opt);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
        final ChatClient c = new ChatClient(s);
        final CountDownLatch up = new CountDownLatch(1);
        s.on(Socket.EVENT_CONNECT, args -> up.countDown());
        s.on("message", args -> c.add(c.messages, args.length > 0 ? args[0] : null));
        s.on("data", args -> c.add(c.data, args.length > 1 ? args[1] : null));
        s.on("subscriberCount", args -> c.add(c.counts, args.length > 0 ? args[0] : null));
        s.connect();
        await(up, "connect to chat on port " + port);
        return c;
    }

    /** join (room, {token}); null when joined, else the error. */
    public String join(String room, String token) {
        return emit("join", room, obj("token", token, "device_id", "chat-client"));
    }

    /** join an official room (room = stream key) with params {pid, sid}. */
    public String join(String room, String token, String pid, String sid) {
        JSONObject o = obj("token", token, "device_id", "chat-client");
        put(o, "params", obj("pid", pid, "sid", sid));
        return emit("join", room, o);
    }

    public String say(String room, String token, String text) {
        return emit("message", room, obj("token", token), obj("channel", room, "msg", text));
    }

    public String megaphone(String room, String token, String text) {
        JSONObject m = obj("channel", room, "msg", text);
        put(m, "megaphone", true);
        return emit("message", room, obj("token", token), m);
    }

    public String leave(String room, String token) {
        return emit("leave", room, obj("token", token));
    }

    /** ack[1] of the last emit as JSON text (null if none). */
    public String ack() {
        Object[] a = lastAck;
        return a != null && a.length > 1 && a[1] != null ? a[1].toString() : null;
    }

    public synchronized List<String> messages() {
        return new ArrayList<>(messages);
    }

    public synchronized List<String> data() {
        return new ArrayList<>(data);
    }

    public synchronized List<String> counts() {
        return new ArrayList<>(counts);
    }

    /** Waits for a relayed line whose msg is the text; returns it. */
    public JSONObject awaitMessage(String text) {
        return awaitIn(messages, o -> text.equals(o.optString("msg")), "message " + text);
    }

    /** Waits for a data event of the type; returns it ({type, data, msg}). */
    public JSONObject awaitData(String type) {
        return awaitIn(data, o -> type.equals(o.optString("type")), "data " + type);
    }

    @Override
    public void close() {
        socket.disconnect();
        socket.close();
    }

    // ---------------------------------------------------------------- helpers

    private String emit(String event, Object... args) {
        final CountDownLatch done = new CountDownLatch(1);
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = (Ack) a -> {
            lastAck = a;
            done.countDown();
        };
        lastAck = null;
        socket.emit(event, all);
        await(done, event + " ack");
        Object[] a = lastAck;
        return a != null && a.length > 0 && a[0] instanceof String ? (String) a[0] : null;
    }

    private synchronized void add(List<String> list, Object o) {
        list.add(o == null ? null : o.toString());
        notifyAll();
    }

    private synchronized JSONObject awaitIn(List<String> list, Predicate<JSONObject> match, String what) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            for (String s : list) {
                try {
                    JSONObject o = new JSONObject(s);
                    if (match.test(o)) return o;
                } catch (Exception ignored) {
                    // not an object
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) throw new AssertionError("chat client: no " + what + " in " + list);
            try {
                wait(left);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void await(CountDownLatch latch, String what) {
        try {
            if (!latch.await(WAIT_MS, TimeUnit.MILLISECONDS)) throw new AssertionError("chat client: timed out: " + what);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            if (v != null) o.put(k, v);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

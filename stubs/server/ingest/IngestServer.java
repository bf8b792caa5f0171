/*
 * Stand-in for the Wowza streaming engine's ingest that the broadcaster's GoCoder SDK connects to
 * (host_live_broadcast, port 80): it accepts each broadcast connection and holds it until the broadcaster
 * closes it. No media is read or served.
 *
 * Use: IngestServer ingest = IngestServer.start(IngestServer.PORT); ... ingest.connections(); ingest.open();
 * ingest.stop();
 */
package ingest;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public final class IngestServer {

    public static final int PORT = 80;

    private final ServerSocket server;
    private final AtomicInteger connections = new AtomicInteger();
    private final AtomicInteger open = new AtomicInteger();

    private IngestServer(ServerSocket server) {
        this.server = server;
    }

    public static IngestServer start(int port) {
        try {
            ServerSocket s = new ServerSocket();
            s.setReuseAddress(true);
            s.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
            IngestServer ingest = new IngestServer(s);
            Thread t = new Thread(ingest::acceptAll, "ingest-" + port);
            t.setDaemon(true);
            t.start();
            return ingest;
        } catch (IOException e) {
            throw new IllegalStateException("ingest on port " + port + ": " + e.getMessage(), e);
        }
    }

    /** Broadcast connections accepted so far. */
    public int connections() {
        return connections.get();
    }

    /** Broadcast connections still open. */
    public int open() {
        return open.get();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private void acceptAll() {
        while (!server.isClosed()) {
            try {
                Socket broadcaster = server.accept();
                connections.incrementAndGet();
                open.incrementAndGet();
                Thread t = new Thread(() -> hold(broadcaster), "ingest-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads (and drops) what the broadcaster sends until it closes the connection. */
    private void hold(Socket broadcaster) {
        byte[] buffer = new byte[4096];
        try (Socket s = broadcaster; InputStream in = s.getInputStream()) {
            // Unlike a real Wowza ingest, which answers the broadcaster's handshake, this stub
            // never writes anything back; it only reads and drops bytes until the broadcaster
            // closes.
            while (in.read(buffer) >= 0) {
                // no media is kept
            }
        } catch (IOException ignored) {
            // the connection is gone
        } finally {
            open.decrementAndGet();
        }
    }
}

/*
 * Stand-in for the app's backend REST API (the hosts behind the api_* strings).
 * Routes each call to its handler, checks the caller's token and wraps the answer in the
 * envelope {"msg", "error", "data"} that the app's BaseResponse reads. Maintenance and
 * forced-update switches answer every API call with their error.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class BackendDispatcher extends Dispatcher {

    /** An API handler; it returns the envelope's data (null means an empty object). */
    interface Handler {
        JsonElement handle(ApiRequest req);
    }

    /** A handler that writes the whole HTTP answer itself (files, playlists, raw JSON). */
    interface RawHandler {
        MockResponse handle(ApiRequest req);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        final RawHandler raw;

        Route(String method, String template, Handler handler, RawHandler raw) {
            this.method = method;
            this.parts = template.split("/");
            this.handler = handler;
            this.raw = raw;
        }

        boolean matches(ApiRequest req) {
            if (!method.equals(req.method)) return false;
            String[] segs = req.path.split("/");
            boolean tail = parts[parts.length - 1].equals("**");
            if (tail ? segs.length < parts.length : segs.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.equals("**")) return true;
                if (p.startsWith("{") && p.endsWith("}")) continue;
                if (!p.equals(segs[i])) return false;
            }
            return true;
        }

        void bind(ApiRequest req) {
            String[] segs = req.path.split("/");
            for (int i = 0; i < parts.length && i < segs.length; i++) {
                String p = parts[i];
                if (p.startsWith("{") && p.endsWith("}")) req.pathVars.put(p.substring(1, p.length() - 1), segs[i]);
                if (p.equals("**")) {
                    StringBuilder rest = new StringBuilder();
                    for (int j = i; j < segs.length; j++) {
                        if (rest.length() > 0) rest.append('/');
                        rest.append(segs[j]);
                    }
                    req.pathVars.put("**", rest.toString());
                }
            }
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final BackendStore store;
    final Views views;
    final LiveRooms rooms;
    private final List<Route> routes = new ArrayList<>();
    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    volatile JsonObject maintenance;
    volatile boolean needUpdate;
    volatile String minimumAppVersion;

    BackendDispatcher(BackendStore store) {
        this.store = store;
        this.views = new Views(store);
        this.rooms = new LiveRooms(this);
    }

    void add(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler, null));
    }

    void addRaw(String method, String template, RawHandler raw) {
        routes.add(new Route(method, template, null, raw));
    }

    @Override
    public MockResponse dispatch(RecordedRequest recorded) {
        ApiRequest req = new ApiRequest(recorded);
        String query = req.url != null && req.url.encodedQuery() != null ? "?" + req.url.encodedQuery() : "";
        calls.add(req.method + " /" + req.path + query);
        synchronized (store) {
            Route route = null;
            for (Route r : routes) {
                if (r.matches(req)) {
                    route = r;
                    break;
                }
            }
            try {
                if (route != null && route.raw != null) {
                    route.bind(req);
                    authenticate(req);
                    return route.raw.handle(req);
                }
                JsonObject m = maintenance;
                if (m != null) {
                    JsonObject data = new JsonObject();
                    data.add("maintenance", m);
                    throw new ApiException(ApiException.IN_MAINTENANCE, data);
                }
                if (needUpdate || isOlder(req.header("appver"), minimumAppVersion)) {
                    throw new ApiException(ApiException.NEED_UPDATE);
                }
                if (route == null) {
                    return envelope(404, "not_found", "404:not_found", JsonNull.INSTANCE);
                }
                route.bind(req);
                authenticate(req);
                JsonElement data = route.handler.handle(req);
                return envelope(200, "success", null, data == null ? new JsonObject() : data);
            } catch (ApiException e) {
                String name = e.error.contains(":") ? e.error.substring(e.error.indexOf(':') + 1) : e.error;
                return envelope(200, name, e.error, e.data == null ? JsonNull.INSTANCE : e.data);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return envelope(200, "server_error", ApiException.SERVER_ERROR, JsonNull.INSTANCE);
            }
        }
    }

    static MockResponse envelope(int status, String msg, String error, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        if (error == null) o.add("error", JsonNull.INSTANCE);
        else o.addProperty("error", error);
        o.add("data", data);
        return json(status, o);
    }

    static MockResponse json(int status, JsonElement body) {
        return new MockResponse()
                .setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    /** Reads x-access-token; a bad token is kept as the error for calls that need a user. */
    private void authenticate(ApiRequest req) {
        String token = req.header("x-access-token");
        if (token == null || token.trim().isEmpty()) return;
        JsonObject claims = Jwt.verify(token, store.jwtKey);
        if (claims == null || !"access".equals(BackendStore.str(claims, "typ"))) {
            req.tokenError = ApiException.INVALID_TOKEN;
            return;
        }
        BackendStore.Session session = store.sessions.get(BackendStore.str(claims, "sid"));
        BackendStore.User user = store.user(BackendStore.str(claims, "gid"));
        if (session == null || !session.active || user == null || user.deactivated) {
            req.tokenError = ApiException.INVALID_TOKEN;
            return;
        }
        if (claims.get("exp").getAsLong() * 1000L <= store.now()) {
            req.tokenError = ApiException.EXPIRED_TOKEN;
            return;
        }
        req.user = user;
    }

    /** Whether version a (x.y.z) is lower than version b. */
    static boolean isOlder(String a, String b) {
        if (b == null || b.isEmpty()) return false;
        if (a == null || a.isEmpty()) a = "0.0.0";
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length ? ApiRequest.toInt(x[i].replaceAll("\\D.*", ""), 0) : 0;
            int yi = i < y.length ? ApiRequest.toInt(y[i].replaceAll("\\D.*", ""), 0) : 0;
            if (xi != yi) return xi < yi;
        }
        return false;
    }
}

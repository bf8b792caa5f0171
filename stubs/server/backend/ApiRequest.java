/*
 * Stand-in for the app's backend REST API (the hosts behind the api_* strings).
 * One incoming call, parsed: path, query, headers and a body that may be JSON,
 * url-encoded form fields or multipart/form-data (text fields and files).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

final class ApiRequest {

    /** One part of a multipart body. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        boolean isFile() {
            return fileName != null;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    final String method;
    /** path without the leading slash and without the query */
    final String path;
    final HttpUrl url;
    final RecordedRequest raw;
    final byte[] body;
    final String contentType;
    final Map<String, String> pathVars = new HashMap<>();

    /** the caller, known from a valid x-access-token */
    BackendStore.User user;
    /** why the given x-access-token was refused (expired or invalid), null if none was refused */
    String tokenError;

    private JsonObject json;
    private Map<String, String> form;
    private Map<String, Part> parts;

    ApiRequest(RecordedRequest raw) {
        this.raw = raw;
        this.method = raw.getMethod() == null ? "GET" : raw.getMethod().toUpperCase();
        this.url = raw.getRequestUrl();
        String p = url != null ? url.encodedPath() : raw.getPath();
        if (p == null) p = "/";
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        p = decode(p);
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/") && p.length() > 0) p = p.substring(0, p.length() - 1);
        this.path = p;
        this.body = raw.getBody() != null ? raw.getBody().readByteArray() : new byte[0];
        String ct = raw.getHeader("Content-Type");
        this.contentType = ct == null ? "" : ct.toLowerCase();
    }

    /** The logged-in caller; calls that need one answer the token error (0907/0911) without it. */
    BackendStore.User requireUser() {
        if (user != null) return user;
        throw new ApiException(tokenError != null ? tokenError : ApiException.INVALID_TOKEN);
    }

    String header(String name) {
        return raw.getHeader(name);
    }

    String pathVar(String name) {
        return pathVars.get(name);
    }

    String query(String name) {
        return url == null ? null : url.queryParameter(name);
    }

    int queryInt(String name, int def) {
        return toInt(query(name), def);
    }

    /** Body as a JSON object (empty when the body is not JSON). */
    JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            if (body.length > 0 && !contentType.startsWith("multipart/")
                    && !contentType.startsWith("application/x-www-form-urlencoded")) {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (e != null && e.isJsonObject()) json = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON
                }
            }
        }
        return json;
    }

    Map<String, String> form() {
        if (form == null) {
            form = new LinkedHashMap<>();
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                String s = new String(body, StandardCharsets.UTF_8);
                for (String pair : s.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = eq >= 0 ? pair.substring(0, eq) : pair;
                    String v = eq >= 0 ? pair.substring(eq + 1) : "";
                    form.put(decodeForm(k), decodeForm(v));
                }
            }
        }
        return form;
    }

    Map<String, Part> parts() {
        if (parts == null) {
            parts = contentType.startsWith("multipart/") ? parseMultipart() : Collections.<String, Part>emptyMap();
        }
        return parts;
    }

    Part file(String name) {
        Part p = parts().get(name);
        return p != null && p.isFile() && p.bytes.length > 0 ? p : null;
    }

    /** First file part of the body, whatever its field name. */
    Part anyFile() {
        for (Part p : parts().values()) {
            if (p.isFile() && p.bytes.length > 0) return p;
        }
        return null;
    }

    /** Whether the body carries this field (JSON, form or multipart text). */
    boolean has(String name) {
        if (json().has(name) && !json().get(name).isJsonNull()) return true;
        if (form().containsKey(name)) return true;
        Part p = parts().get(name);
        return p != null && !p.isFile();
    }

    /** A field from the body (JSON, form or multipart text), else from the query. */
    String param(String name) {
        JsonObject j = json();
        if (j.has(name) && !j.get(name).isJsonNull()) {
            JsonElement e = j.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        if (form().containsKey(name)) return form().get(name);
        Part p = parts().get(name);
        if (p != null && !p.isFile()) return p.text();
        return query(name);
    }

    int paramInt(String name, int def) {
        return toInt(param(name), def);
    }

    boolean paramBool(String name, boolean def) {
        String v = param(name);
        if (v == null) return def;
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    static int toInt(String v, int def) {
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private Map<String, Part> parseMultipart() {
        Map<String, Part> out = new LinkedHashMap<>();
        String boundary = null;
        for (String piece : raw.getHeader("Content-Type").split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) return out;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            // skip CRLF after the delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            // the part ends with CRLF before the next delimiter
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                pos = next;
                continue;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, end - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null) out.put(name, new Part(name, fileName, type, content));
            pos = next;
        }
        return out;
    }

    private static String attr(String line, String key) {
        String[] pieces = line.split(";");
        for (String piece : pieces) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                String v = piece.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}

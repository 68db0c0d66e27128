// Stand-in for the vendor's back-end REST server: one HTTP call as the stand-in's handlers see it
// (path groups, query, form parts, body, the caller's login) and the answer they give.
package com.melrinia.cashdesk.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Exchange {

    /** A refusal: the handler stops and the server answers with this code and message. */
    public static class Refusal extends RuntimeException {
        final int code;
        /** OAuth error code, for refusals of the token endpoint */
        final String oauthError;

        public Refusal(int code, String message) {
            this(code, message, null);
        }

        public Refusal(int code, String message, String oauthError) {
            super(message);
            this.code = code;
            this.oauthError = oauthError;
        }
    }

    /** A raw answer (bytes with their content type) rather than JSON. */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One part of a multipart form. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    final String method;
    final String path;
    final List<String> groups;
    final Map<String, List<String>> query;
    final Map<String, String> headers;
    final byte[] body;
    final String contentType;
    /** Login of the bearer token's owner, null on calls outside "protected". */
    String login;

    Exchange(String method, String path, List<String> groups, String rawQuery, Map<String, String> headers,
             byte[] body) {
        this.method = method;
        this.path = path;
        this.groups = groups;
        this.query = parseForm(rawQuery);
        this.headers = headers;
        this.body = body;
        this.contentType = headers.get("content-type");
    }

    static Map<String, List<String>> parseForm(String raw) {
        Map<String, List<String>> res = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty())
            return res;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            res.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return res;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public String group(int i) {
        return groups.get(i);
    }

    public String param(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public List<String> params(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    public Long longParam(String name) {
        String value = param(name);
        return value == null || value.isEmpty() ? null : Long.valueOf(value);
    }

    public String requireParam(String name) {
        String value = param(name);
        if (value == null || value.isEmpty())
            throw new Refusal(400, "Parameter " + name + " is required");
        return value;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public JsonElement json() {
        String text = text();
        if (text.trim().isEmpty())
            throw new Refusal(400, "Request body is empty");
        try {
            return JsonParser.parseString(text);
        } catch (Exception e) {
            throw new Refusal(400, "Request body is not JSON");
        }
    }

    /** Parts of a multipart/form-data body, or the fields of a url-encoded form, by name. */
    public Map<String, Part> parts() {
        Map<String, Part> res = new LinkedHashMap<>();
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, List<String>> e : parseForm(text()).entrySet())
                res.put(e.getKey(), new Part(e.getKey(), null, "text/plain",
                        e.getValue().get(0).getBytes(StandardCharsets.UTF_8)));
            return res;
        }
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0)
            throw new Refusal(400, "Multipart body expected");
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                break;
            start += 2; // CRLF after the boundary
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headersEnd);
            if (headersEnd < 0 || next < 0)
                break;
            String partHeaders = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, next - 2 - (headersEnd + 4));
            String name = headerValue(partHeaders, "name");
            String type = null;
            for (String line : partHeaders.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:"))
                    type = line.substring(13).trim();
            String key = name;
            for (int n = 2; res.containsKey(key); n++)
                key = name + "#" + n;
            res.put(key, new Part(name, headerValue(partHeaders, "filename"), type, content.toByteArray()));
            pos = next;
        }
        return res;
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0)
            return null;
        int start = i + key.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0)
            return -1;
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}

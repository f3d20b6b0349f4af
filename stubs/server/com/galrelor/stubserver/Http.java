/*
 * Part of the stand-in for the SDK's account and pay server (see SdkServer): the front that lets
 * the agreement URL's "//" path past the JDK server, reading request bodies (url-encoded forms and
 * multipart uploads), the answer envelope {result, code, msg, data}, and the HTML of its pages.
 */
package com.galrelor.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {

    /** A file part of a multipart body. */
    static class Upload {
        String fileName;
        byte[] bytes;
    }

    private Http() {
    }

    static ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    /**
     * Listens on a port of its own for the JDK server at target, which refuses a request target
     * starting with "//" as the agreement URL has (BASE_URL + "/Api/Game/agreement"). Each
     * connection's request line gets those slashes collapsed and the request asks for
     * "Connection: close", so one request goes per connection; the bytes are then piped both ways.
     * Closing the returned socket ends it.
     */
    static ServerSocket front(InetSocketAddress target, ExecutorService threads) throws IOException {
        ServerSocket listener = new ServerSocket(0, 50, target.getAddress());
        threads.execute(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket client = listener.accept();
                    threads.execute(() -> relay(client, target, threads));
                } catch (IOException e) {
                    // Closed by stop.
                }
            }
        });
        return listener;
    }

    private static void relay(Socket client, InetSocketAddress target, ExecutorService threads) {
        try (Socket c = client; Socket backend = new Socket(target.getAddress(), target.getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, tail = 0; tail != 0x0d0a0d0a; tail = (tail << 8) | b) {
                if ((b = in.read()) < 0) {
                    return;
                }
                head.write(b);
            }
            String text = new String(head.toByteArray(), StandardCharsets.ISO_8859_1).replaceFirst("^(\\S+ )/+", "$1/")
                    .replaceAll("(?i)\r\nConnection:[^\r]*", "").replaceFirst("\r\n\r\n$", "\r\nConnection: close\r\n\r\n");
            OutputStream toBackend = backend.getOutputStream();
            toBackend.write(text.getBytes(StandardCharsets.ISO_8859_1));
            toBackend.flush();
            threads.execute(() -> copy(in, toBackend));
            copy(backend.getInputStream(), c.getOutputStream());
        } catch (IOException e) {
            // The client or the server went away.
        }
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // The other side closed.
        }
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The request path without its leading slash; runs of slashes count as one. */
    static String path(HttpExchange ex) {
        String target = ex.getRequestURI().toString();
        int q = target.indexOf('?');
        return (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/").replaceFirst("^/", "");
    }

    /** The query and body fields of a request; file parts of a multipart body go to files. */
    static Map<String, String> params(HttpExchange ex, Map<String, Upload> files) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> params = parseForm(query == null ? "" : query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, params, files);
        } else {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    /** Text parts go to params, parts with a filename to files. */
    static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, Upload> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) {
            return;
        }
        // ISO-8859-1 maps bytes one to one, so the file bytes survive the string split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
            if (part.startsWith("--")) {
                break;
            }
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName.find()) {
                Upload upload = new Upload();
                upload.fileName = fileName.group(1);
                upload.bytes = bytes;
                files.put(name.group(1), upload);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body style=\"background:#ffffff\">" + body + "</body></html>";
    }

    /** A button calling a method of the SDK's bridge, registered as window.ejyx. */
    static String button(String label, String call) {
        return "<p><button onclick=\"window.ejyx && window.ejyx." + call + "\">" + label + "</button></p>";
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(String msg, Object data) {
        return map("result", true, "code", 200, "msg", msg, "data", data);
    }

    static Map<String, Object> fail(int code, String msg) {
        return map("result", false, "code", code, "msg", msg, "data", null);
    }

    /** A positive amount, or null. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String value(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}

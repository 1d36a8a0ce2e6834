/*
 * Runs a real HTTP server on the loopback address so tests can point SDK code at it and check what
 * it sends. The handler runs on a server thread, not the test thread: each POST is queued for the
 * test to take with nextPost, and each GET is answered from the bytes that serve stored for its
 * path. A test calls serve before the request it expects and closes the server when done, since it
 * is AutoCloseable.
 */
package com.fenvevan.flowsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP server on 127.0.0.1 for the tests: it answers POSTs as the flow server does
 * ({"ret":1}) and records them, and serves the bytes given for a path to GETs (404 otherwise).
 */
public class LocalServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> files = new HashMap<>();
    private final LinkedBlockingQueue<String[]> posts = new LinkedBlockingQueue<>();

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, so url reads the real one from getAddress; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] answer;
            if ("POST".equals(exchange.getRequestMethod())) {
                posts.add(new String[]{path, read(exchange.getRequestBody())});
                answer = "{\"ret\":1}".getBytes(StandardCharsets.UTF_8);
            } else {
                answer = files.get(path);
            }
            // A length of -1 sends the 404 with no body, while a 200 declares the exact byte count
            // before the body is written.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (answer != null) {
                    out.write(answer);
                }
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void serve(String path, byte[] body) {
        files.put(path, body);
    }

    /** The next POST as {path, body}, or null when none comes within five seconds. */
    public String[] nextPost() throws InterruptedException {
        return posts.poll(5, TimeUnit.SECONDS);
    }

    /** Points the manifest's FLOW_SERVER_URL setting at this server. */
    public void pointFlowServerHere(Context context) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("FLOW_SERVER_URL", url(""));
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads to end of stream in 4096-byte chunks, so a body of any length is whole before it
        // is decoded as UTF-8.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

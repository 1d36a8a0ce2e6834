/*
 * Stand-in for the flow (analytics) server that MyRequestManager posts events to: a plain local
 * HTTP server, not the real service. It accepts any JSON POST (the SDK uses /event/start,
 * /event/custom and /event/ad), prints each path and body, and answers 200 with {"ret":1}, which
 * MyRequestManager takes as success; any other method gets 405 with {"ret":0}.
 *
 * Run: java stubs/FlowServer.java [port]   (listens on 127.0.0.1, port 18765 by default, the
 * FLOW_SERVER_URL of src/main/AndroidManifest.xml)
 *
 * No package and no dependencies, so it also compiles harmlessly as a class of the build.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class FlowServer {
    public static final int DEFAULT_PORT = 18765;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", FlowServer::handle);
        server.start();
        System.out.println("flow server stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        boolean post = "POST".equals(exchange.getRequestMethod());
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
        byte[] answer = (post ? "{\"ret\":1}" : "{\"ret\":0}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(post ? 200 : 405, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

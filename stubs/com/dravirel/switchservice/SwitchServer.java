/*
 * Stand-in for the switch service behind SY_SWITCH_URL: a small HTTP server on this machine that
 * answers each POST with {"status": "<the status it was started with>"}.
 */
package com.dravirel.switchservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class SwitchServer {
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    // Listens on the host and port of switchUrl, which SY_SWITCH_URL points at this machine.
    public SwitchServer(String switchUrl, final String status) throws IOException {
        URI uri = URI.create(switchUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = ("{\"status\": \"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getRequestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }
}

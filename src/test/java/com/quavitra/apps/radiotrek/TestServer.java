package com.quavitra.apps.radiotrek;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A local HTTP server a test starts with its own data, on the host and port of one of the app's
 * settings. Each path answers with the code and body last given to serve.
 */
public class TestServer implements AutoCloseable {
    private final HttpServer mServer;
    public volatile HttpExchange lastExchange;
    public volatile String lastBody;
    public volatile int requests;

    public TestServer(String url) throws IOException {
        URL parsed = new URL(url);
        mServer = HttpServer.create(new InetSocketAddress(parsed.getHost(), parsed.getPort()), 0);
        mServer.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        mServer.start();
    }

    public TestServer serve(String path, int code, byte[] body) {
        try {
            mServer.removeContext(path);
        } catch (IllegalArgumentException notServedYet) {
            // the first answer for this path
        }
        mServer.createContext(path, exchange -> {
            requests++;
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            lastExchange = exchange;
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return this;
    }

    /**
     * Serves an endless WAV of silence (8 kHz, 8 bit, mono) in real time, as a radio stream, for at
     * most a minute; requests counts the requests.
     */
    public TestServer stream(String path) {
        mServer.createContext(path, exchange -> {
            requests++;
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(Integer.MAX_VALUE).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                    .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(Integer.MAX_VALUE - 36);
            byte[] silence = new byte[800];
            Arrays.fill(silence, (byte) 128);
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(header.array());
                for (int i = 0; i < 600; i++) {
                    out.write(silence);
                    out.flush();
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException closed) {
                // the player let go of the stream
            }
        });
        return this;
    }

    public TestServer serve(String path, int code, String body) {
        return serve(path, code, body.getBytes(StandardCharsets.UTF_8));
    }

    public static String path(String url) throws IOException {
        return new URL(url).getPath();
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}

/*
 * The server listens from construction until stop(), and its port is only known once bound, so
 * url() is read from a built instance. apps() builds a JSON body to pass to the constructor.
 */
package dol.weddingalbum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

// A feed on a free localhost port that answers every request with the same body
class TestFeed {

    private final HttpServer server;

    TestFeed(final String body) throws IOException {
        // Port 0 lets the system choose a free port, read back in url(); a backlog of 0 takes the
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes("UTF-8");
                // The length is the UTF-8 byte count, which is larger than the string length for
                // non-ASCII text.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    /**
     * For count 2 the result is {"data":[{..."App 1"...},{..."App 2"...}]}, with a comma only
     * before entries after the first; every icon is empty and all share one account link. Count 0
     * gives {"data":[]}.
     */
    static String apps(int count) {
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 1; i <= count; i++) {
            json.append(i > 1 ? "," : "").append("{\"app_name\":\"App ").append(i)
                    .append("\",\"app_link\":\"market://details?id=app").append(i)
                    .append("\",\"app_icon\":\"\",\"account_link\":\"market://search?q=pub:Studio\"}");
        }
        return json.append("]}").toString();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.json";
    }

    void stop() {
        // A delay of 0 stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }
}

/*
 * Tests the plugin's update check against a local HTTP server. checkAgainst serves one fixed
 * answer, rewrites the url in config.yml to point at it, and restarts so the plugin rereads the
 * config. It then waits for the first log line from the "xMarriage" logger that looks like an
 * update result. The tests expect a newer version to be announced, the same version to be reported
 * as the latest, and a 404 to be logged as a failed check.
 */
package jn.willfrydev.xmarriage;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

class UpdateCheckerTest extends ServerTest {

    /**
     * Serves the version for the plugin's id on 127.0.0.1 (404 for null) and returns what the check
     * logs; the check of the first start, against the shipped url, is not counted.
     */
    private String checkAgainst(String version) throws Exception {
        // Port 0 lets the system pick a free port; it is read back through getAddress().getPort()
        // when the url is built.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The path only matches if the plugin replaces %id% in the configured url with
        // YOUR_PROJECT_ID; any other path gets the server's own 404.
        http.createContext("/version/YOUR_PROJECT_ID", exchange -> {
            // For null the length is -1, meaning no body, with status 404. For "1.0.5" it is 5,
            // which matches the byte count because the version is plain ASCII.
            exchange.sendResponseHeaders(version == null ? 404 : 200, version == null ? -1 : version.length());
            exchange.getResponseBody().write(version == null ? new byte[0] : version.getBytes());
            exchange.close();
        });
        http.start();
        File config = new File(folder, "plugins/xMarriage/config.yml");
        // The dot does not match a line break, so each line with "url: " keeps its indentation and
        // has the rest of the line replaced.
        Files.writeString(config.toPath(), Files.readString(config.toPath())
                .replaceAll("url: .*", "url: http://127.0.0.1:" + http.getAddress().getPort() + "/version/%id%"));

        // A blocking queue lets the loop below wait for messages that the handler adds from
        // whichever thread logs them.
        BlockingQueue<String> logs = new LinkedBlockingQueue<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) { logs.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        Logger logger = Logger.getLogger("xMarriage");
        logger.addHandler(handler);
        try {
            restart();
            // Each poll waits up to ten seconds, and lines that do not match are skipped. When
            // nothing arrives in time, "nothing logged" is returned, which contains none of the
            // expected texts, so the test fails with it as the message.
            for (String line; (line = logs.poll(10, TimeUnit.SECONDS)) != null; ) {
                if (line.matches(".*(latest|new version|Could not check for updates: http).*")) return line;
            }
            return "nothing logged";
        } finally {
            // The handler and the HTTP server are removed even when the wait or the restart
            // throws, so a later check in the same test does not receive these records.
            logger.removeHandler(handler);
            http.stop(0);
        }
    }

    @Test
    void reportsANewerVersionOnly() throws Exception {
        // 1.0.5 is one step above the v1.0.4 that the version command reports in PluginTest; each
        // call sets up its own server, port and restart.
        String newer = checkAgainst("1.0.5");
        assertTrue(newer.contains("A new version is available: v1.0.5"), newer);
        String same = checkAgainst("1.0.4");
        assertTrue(same.contains("You are running the latest version"), same);
    }

    @Test
    void warnsWhenTheCheckFails() throws Exception {
        String failed = checkAgainst(null);
        assertTrue(failed.contains("Could not check for updates"), failed);
    }
}

/*
 * Base class for the plugin tests. Before each test it builds a StandInServer in a fresh JUnit
 * temp folder, loads XMarriage into it and enables it, and after each test it stops it. Tests send
 * console lines through run, which returns only what those lines printed, and then search that
 * text with assertSaw and assertNotSaw.
 */
package jn.willfrydev.xmarriage;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plugin on the stand-in server in a new folder, loaded as the server loads a plugin.
 */
abstract class ServerTest {

    @TempDir
    File folder;
    /**
     * The PrintStream wrapping this buffer is created with autoflush on, so each printed line is
     * in the buffer before run reads it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    StandInServer server;
    XMarriage plugin;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder, new PrintStream(output, true, UTF_8));
        // The plugin is loaded from the location its own compiled class came from, so the server
        // runs the same classes the test was built with.
        plugin = (XMarriage) server.load(XMarriage.class.getProtectionDomain().getCodeSource().getLocation());
        server.enable();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Restarting keeps the same folder, so files the test edited on disk are read by the new
     * server and plugin.
     */
    void restart() throws Exception {
        stop();
        start();
    }

    /** Runs the console lines and returns what they printed. */
    String run(String... lines) {
        // Clearing the buffer first means the returned text holds output from these lines alone,
        // not from the start or from earlier calls.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString(UTF_8);
    }

    /**
     * Joins both players and has Bob accept Alice's proposal, returning what those four lines
     * printed.
     */
    String marryAliceAndBob() {
        return run("join Alice", "join Bob", "Alice /marry Bob", "Bob /marry accept");
    }

    static void assertSaw(String output, String... expected) {
        for (String line : expected) {
            assertTrue(output.contains(line), "missing \"" + line + "\" in:\n" + output);
        }
    }

    static void assertNotSaw(String output, String unexpected) {
        assertFalse(output.contains(unexpected), "unexpected \"" + unexpected + "\" in:\n" + output);
    }
}

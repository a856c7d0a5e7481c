package com.ralsalia.weather;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in server of stubs/server once per test run, on the port the pom points the
 * app's hosts at (system property stub.port), and ends it when the run ends.
 */
public final class LocalServer {
    private static Process process;
    private static File store;

    private LocalServer() {
    }

    public static int port() {
        return Integer.getInteger("stub.port", 18765);
    }

    /**
     * Starts the server unless it already runs; returns the folder where it keeps what is uploaded.
     */
    public static synchronized File start() throws IOException {
        if (process != null && process.isAlive()) {
            return store;
        }
        process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port()))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String portLine = out.readLine();
        String storeLine = out.readLine();
        if (portLine == null || storeLine == null || !portLine.startsWith("PORT ")) {
            throw new IOException("stand-in server did not start: " + portLine);
        }
        store = new File(storeLine.substring("STORE ".length()));
        final Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        return store;
    }

    /**
     * Ends the server, so that requests fail as they do when it can't be reached.
     */
    public static synchronized void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }
}

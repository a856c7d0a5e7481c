package com.ralsalia.weather;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in server of stubs/server once per test run, on the port the pom points the
 * app's hosts at (system property stub.port), and ends it when the run ends. Robolectric loads
 * this class once per sandbox, so the running server is kept in the JVM's system properties.
 */
public final class LocalServer {
    private static final String PROCESS = "stub.server.process";
    private static final String STORE = "stub.server.store";

    private LocalServer() {
    }

    public static int port() {
        return Integer.getInteger("stub.port", 18765);
    }

    /**
     * Starts the server unless it already runs; returns the folder where it keeps what is uploaded.
     */
    public static File start() throws IOException {
        Process running = (Process) System.getProperties().get(PROCESS);
        if (running != null && running.isAlive()) {
            return new File(System.getProperty(STORE));
        }
        Process process = new ProcessBuilder("python3", "stubs/server/server.py",
                "--port", String.valueOf(port()))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String portLine = out.readLine();
        String storeLine = out.readLine();
        if (portLine == null || storeLine == null || !portLine.startsWith("PORT ")) {
            process.destroy();
            throw new IOException("stand-in server did not start: " + portLine);
        }
        System.getProperties().put(PROCESS, process);
        System.setProperty(STORE, storeLine.substring("STORE ".length()));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException ignored) {
            }
        }));
        return new File(System.getProperty(STORE));
    }

    /**
     * Ends the server, so that requests fail as they do when it can't be reached.
     */
    public static void stop() throws InterruptedException {
        Process process = (Process) System.getProperties().remove(PROCESS);
        if (process != null) {
            process.destroy();
            process.waitFor();
        }
    }
}

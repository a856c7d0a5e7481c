package com.ralsalia.spacebase;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Bounded waits for answers that arrive on other threads, and what the stand-in server stored.
 */
public final class Waits {

    private Waits() {
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Runs the main looper, moving the clock on so that layout passes run, until the condition
     * holds; fails after 10 s.
     */
    public static void untilAdvancing(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * The records of one kind (e.g. "feedback") the server keeps in STORE/kind.jsonl, one JSON a line.
     */
    public static List<String> stored(File store, String kind) {
        try {
            File file = new File(store, kind + ".jsonl");
            return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : Collections.emptyList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

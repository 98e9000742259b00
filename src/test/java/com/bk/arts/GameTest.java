/*
 * Shared base for the in-process tests. It loads the host once and gives each test a new world.
 * Its helpers run host commands and return whatever the commands printed, so that tests can check
 * it.
 */
package com.bk.arts;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;

/** Loads the mod in the stand-in host once, gives each test a new world, and runs host commands. */
abstract class GameTest {
    /**
     * Tests append an animation name to this prefix to find the server starting that art
     * animation.
     */
    static final String ART = "server plays bks_weapon_arts:biped/art/";
    /**
     * This flag is static, so Host.load runs once for every test class that extends this one.
     */
    private static boolean loaded;

    @BeforeEach
    void newWorld() throws Exception {
        if (!loaded) Host.load();
        loaded = true;
        Host.newWorld();
    }

    static String run(String... commands) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The commands' printing is captured, and the finally block restores the real System.out
        // even when a command throws.
        System.setOut(new PrintStream(printed, true));
        try {
            for (String command : commands) Host.command(command);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    static int count(String text, String part) {
        // Pattern.quote stops characters such as '.' or '[' from acting as regex, and the -1 limit
        // keeps trailing empty parts. For example, "xAxA" split on "A" gives ["x", "x", ""], which
        // counts as 2.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    static void status(String expected, String... commands) {
        // status is run after the given commands and its lines are appended, so expected can match
        // either output.
        String out = run(commands).concat(run("status"));
        if (!out.contains(expected)) throw new AssertionError(expected + " missing in\n" + out);
    }

    static void stance(String art) {
        run("give bks_weapon_arts:" + art, "press v", "release v", "tick");
    }
}

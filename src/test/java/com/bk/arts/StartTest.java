/*
 * Starts the host as a separate JVM with the agent jar and the test classpath, writes commands to
 * its standard input, and returns everything it printed. One check needs the mod's startup lines,
 * the mixins applied and a stance reaching both sides. The other shows that the bks_spellcraft
 * argument stops the trigger keys while attack and use clicks still reach the server.
 */
package com.bk.arts;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The README's start: a new JVM with the Mixin agent, fed commands on standard input. */
class StartTest {
    static String start(String input, String... mods) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:target/bks_weapon_arts-agent.jar", "-cp", System.getProperty("java.class.path"), "host.Host"));
        command.addAll(List.of(mods));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().write(input.getBytes());
        // Standard input is closed after the commands, so the host reaches the end of its input.
        process.getOutputStream().close();
        // readAllBytes returns only when the process closes its output, and error output is merged
        // into it.
        return new String(process.getInputStream().readAllBytes());
    }

    @Test
    void startLoadsTheModAndTakesCommands() throws Exception {
        String out = start("give bks_weapon_arts:moon\npress v\ntick\nstatus\n");
        for (String line : List.of("mod bks_weapon_arts loaded", "trigger_1 registered", "trigger_2 registered",
                "packet 3 FlightPacket", "applied to net.minecraft.world.entity.LivingEntity", "applied to yesman.epicfight.client.particle.AnimationTrailParticle",
                "server handles WeaponArtPacket[input=ART_PRESS", "stance server=on client=on")) {
            assertTrue(out.contains(line), line + " missing in\n" + out);
        }
    }

    @Test
    void spellcraftKeepsTheTriggersButNotUseAndAttack() throws Exception {
        String out = start("give elemental_strike\npress v\ntick\npress attack\nrelease attack\npress use\ntick\n",
                "bks_spellcraft");
        // With bks_spellcraft present, no trigger key registers and pressing v sends no ART_PRESS.
        assertFalse(out.contains("trigger_1") || out.contains("ART_PRESS"), out);
        assertTrue(out.contains("input=ATTACK_CLICK") && out.contains("input=RIGHT_CLICK"), out);
    }
}

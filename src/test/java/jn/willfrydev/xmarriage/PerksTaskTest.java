/*
 * Checks PerksTask over 40-tick runs with the partners near, farther apart, far apart, and in
 * different worlds.
 */
package jn.willfrydev.xmarriage;

import org.junit.jupiter.api.Test;

class PerksTaskTest extends ServerTest {

    @Test
    void partnersCloseTogetherGetEffectsAndParticles() {
        marryAliceAndBob();
        // Carol is not married, so she must get no effects.
        String near = run("join Carol", "tick 40");
        assertSaw(near, "[Alice] effect REGENERATION 0 for 60 ticks", "[Bob] effect SPEED 0 for 60 ticks",
                "[Alice] particle HEART x3 at world 0.0 66.0 0.0");
        assertNotSaw(near, "[Carol] effect");

        // Within the perks' radius of 10 but past the particles' radius of 5.
        String apart = run("Bob move world 8 64 0", "tick 40");
        assertSaw(apart, "[Bob] effect SPEED");
        assertNotSaw(apart, "particle");

        // At 20 blocks both radii are passed; in another world nothing is given even at the same
        // coordinates.
        assertNotSaw(run("Bob move world 20 64 0", "tick 40"), "effect");
        assertNotSaw(run("Bob move nether 0 64 0", "tick 40"), "effect");
    }
}

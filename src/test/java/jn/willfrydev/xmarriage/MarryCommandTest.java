/*
 * Drives /marry through the ServerTest harness and checks both the replies and the API state. The
 * tests cover proposals, info and gender, the shared home and tp, divorce, gift and kiss counters,
 * the daily reward and the error replies.
 */
package jn.willfrydev.xmarriage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class MarryCommandTest extends ServerTest {

    private UUID uuid(String name) {
        // getPlayerExact finds only online players, so the name must belong to one.
        return Bukkit.getPlayerExact(name).getUniqueId();
    }

    @Test
    void proposeThenAcceptMarriesAndTellsEveryone() {
        // Carol joins first, so a player outside the couple is there to see the announcement.
        String out = run("join Carol") + marryAliceAndBob();
        assertSaw(out, "[Alice] You proposed to Bob.", "[Bob] Alice proposed to you!", "[Carol] Alice and Bob are now married!");
        assertEquals(uuid("Bob"), plugin.getApi().getPartner(uuid("Alice")));
        assertEquals(uuid("Alice"), plugin.getApi().getPartner(uuid("Bob")));
        assertTrue(plugin.getApi().getMarriageDate(uuid("Bob")) > 0);
    }

    @Test
    void denyDropsTheProposal() {
        // The accept after deny finds nothing, because deny already removed the proposal.
        String out = run("join Alice", "join Bob", "Alice /marry Bob", "Bob /marry deny", "Bob /marry accept");
        assertSaw(out, "[Bob] You turned down Alice's proposal.", "[Alice] Bob turned down your proposal.", "[Bob] You have no pending proposal.");
        assertFalse(plugin.getApi().isMarried(uuid("Bob")));
    }

    @Test
    void proposalByChatOnlyForSinglePlayers() {
        String out = run("join Alice", "join Bob", "Alice /marry", "Alice say Bob");
        assertSaw(out, "[Alice] Type the name", "[Bob] Alice proposed to you!");
        // The chat line "Bob" became a proposal and was not posted as chat.
        assertNotSaw(out, "<Alice> Bob");
        // Once married, /marry gives the help lines and plain chat is public again.
        assertSaw(run("Bob /marry accept", "Alice /marry", "Alice say hi"), "[Alice] /marry info |", "<Alice> hi");
    }

    @Test
    void proposalRules() {
        // Carol's proposal replaces Alice's, so Bob's accept marries Carol. Carol then gets
        // already-married, and Alice's proposal gets target-married.
        String out = run("join Alice", "join Bob", "join Carol", "Alice /marry Alice", "Alice /marry Dave",
                "Alice /marry Bob", "Carol /marry Bob", "Bob /marry accept", "Carol /marry Alice", "Alice /marry Carol");
        assertSaw(out, "[Alice] You cannot marry yourself.", "[Alice] Player Dave is not online.",
                "Carol and Bob are now married!", "[Carol] You are already married.", "[Alice] Carol is already married.");
    }

    @Test
    void infoAndGender() {
        marryAliceAndBob();
        // No argument and an unknown type both list the choices; "female" is then stored as typed.
        String out = run("Alice /marry gender", "Alice /marry gender alien", "Alice /marry gender female", "Alice /marry info");
        assertSaw(out, "[Alice] Choose one of: male, female, other", "[Alice] Your gender is now Female.",
                "[Alice] Partner: Bob", "[Alice] Gender: Female", "[Alice] Status: Married", "[Alice] Kisses: 0 Gifts: 0");
        assertEquals("female", plugin.getPlayerDataManager().getGender(uuid("Alice")));
    }

    @Test
    void homeIsSharedAndTpGoesToThePartner() {
        marryAliceAndBob();
        // Bob has no home until Alice sets one. Her sethome at 10 70 5 sends Bob there, and tp
        // takes Bob to wherever Alice is standing.
        String out = run("Bob /marry home", "Alice move world 10 70 5", "Alice /marry sethome", "Bob /marry home",
                "Alice move world 50 64 0", "Bob /marry tp");
        assertSaw(out, "[Bob] You have no home yet", "[Bob] teleported to world 10.0 70.0 5.0",
                "[Bob] teleported to world 50.0 64.0 0.0", "[Bob] Teleported to Alice.");
    }

    @Test
    void divorceTellsBoth() {
        marryAliceAndBob();
        assertSaw(run("Bob /marry divorce"), "[Bob] You divorced Alice.", "[Alice] Bob divorced you.");
        assertFalse(plugin.getApi().isMarried(uuid("Alice")));
    }

    @Test
    void giftAndKissCountForBoth() {
        marryAliceAndBob();
        // The first gift fails with an empty hand. The second moves both diamonds to Bob's first
        // slot, and Alice's inventory is then empty.
        String out = run("Alice /marry gift", "Alice hold DIAMOND 2", "Alice /marry gift", "Bob inv", "Alice inv", "Bob /marry kiss");
        assertSaw(out, "[Alice] Hold the item", "[Bob] Alice gave you 2 DIAMOND!", "[Bob] inventory: 0=DIAMOND x2",
                "[Alice] inventory: \n", "[Alice] Bob kissed you!", "[Bob] particle HEART");
        for (String name : new String[] {"Alice", "Bob"}) {
            // One gift and one kiss are each counted for both partners.
            assertEquals(1, plugin.getApi().getTotalGifts(uuid(name)));
            assertEquals(1, plugin.getApi().getTotalKisses(uuid(name)));
        }
    }

    @Test
    void dailyRewardOncePerDay() {
        // Alice is single and still gets the reward. The second claim hits the cooldown, and the
        // balance shows it was paid once.
        String out = run("join Alice", "Alice /marry daily", "Alice /marry daily", "balance Alice");
        assertSaw(out, "[Alice] You got your daily reward of 100.0.", "[Alice] Come back in 24 hours", "Alice has 100.0");
    }

    @Test
    void errorPaths() {
        // Covers couple actions while single, accepting with no proposal, reload without
        // permission, a player command from the console, and a kiss after the partner quits.
        String out = run("join Alice", "join Bob", "Alice /marry tp", "Alice /marry accept", "Alice /marry reload",
                "console /marry info", "Alice /marry Bob", "Bob /marry accept", "quit Bob", "Alice /marry kiss");
        assertSaw(out, "[Alice] You are not married.", "[Alice] You have no pending proposal.", "[Alice] You do not have permission.",
                "Only players can use this command.", "[Alice] Your partner is offline.");
    }
}

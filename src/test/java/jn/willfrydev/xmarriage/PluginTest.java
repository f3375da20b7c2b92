/*
 * Runs the xMarriage plugin on the server that ServerTest builds and checks it from outside. One
 * test looks at what enabling creates and at what a few player lines and the stop print. One
 * checks that reload and version need an operator except at the console, and that a reload rereads
 * messages.yml. One calls the marriage API directly.
 */
package jn.willfrydev.xmarriage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PluginTest extends ServerTest {

    @Test
    void enablesWithItsFilesCommandsAndListenersThenDisables() {
        File dataFolder = new File(folder, "plugins/xMarriage");
        for (String name : new String[] {"config.yml", "messages.yml", "gui.yml"}) {
            assertTrue(new File(dataFolder, name).isFile(), name);
        }
        assertTrue(new File(folder, "plugins/bStats/config.yml").isFile());
        assertTrue(plugin.getEconomy() != null);

        String out = run("join Alice", "Alice /mc hi", "Alice /marry", "Alice say cancel", "Alice /marry menu", "Alice click 22");
        // Each expected text only has to appear somewhere in the output, so neither the order nor
        // any extra lines are checked.
        assertSaw(out, "[Alice] You are not married.", "[Alice] Proposal cancelled.", "[Alice] closed Marriage Menu");

        assertSaw(run("stop"), "[xMarriage] Plugin disabled.");
    }

    @Test
    void reloadAndVersionNeedAdminAndWorkFromTheConsole() throws Exception {
        assertSaw(run("console /marry version"), "xMarriage v1.0.4");
        File messages = new File(folder, "plugins/xMarriage/messages.yml");
        // The message is edited on disk after the first start, so "Single!" can only show up once
        // a reload has reread the file.
        Files.writeString(messages.toPath(), Files.readString(messages.toPath()).replace("You are not married.", "Single!"));

        // Alice's first reload is refused because Player.hasPermission follows the op flag. The
        // console /op line sets that flag, so her second reload is allowed.
        String out = run("join Alice", "Alice /marry reload", "console /op Alice", "Alice /marry reload", "Alice /mc hi");
        assertSaw(out, "[Alice] You do not have permission.", "[Alice] xMarriage reloaded.", "[Alice] Single!");
    }

    @Test
    void apiMarriesAndDivorces() {
        // Neither id belongs to a joined player, so these calls run with no Player online.
        UUID alice = UUID.randomUUID();
        UUID bob = UUID.randomUUID();
        plugin.getApi().setMarriage(alice, bob);
        assertEquals(bob, plugin.getApi().getPartner(alice));
        assertEquals(alice, plugin.getApi().getPartner(bob));
        assertEquals(plugin.getApi().getMarriageDate(alice), plugin.getApi().getMarriageDate(bob));
        assertTrue(plugin.getApi().getMarriageDate(alice) > 0);

        // Divorcing through Bob alone must end the marriage for Alice as well.
        plugin.getApi().divorce(bob);
        assertFalse(plugin.getApi().isMarried(alice));
        assertFalse(plugin.getApi().isMarried(bob));
    }
}

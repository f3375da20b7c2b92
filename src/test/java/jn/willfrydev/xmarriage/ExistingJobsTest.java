/*
 * Runs scenarios for partner chat, /mc, the couple chest, the GUI menu, tab completion and
 * placeholders. Each run call takes scripted steps such as joins, commands, chat, clicks and
 * restarts and returns the resulting output as text, which assertSaw and assertNotSaw search. Two
 * tests also call the plugin directly to check that a direct call gives the same result as the
 * scripted path.
 */
package jn.willfrydev.xmarriage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import jn.willfrydev.xmarriage.data.PlayerDataManager;
import jn.willfrydev.xmarriage.utils.ChatUtils;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ExistingJobsTest extends ServerTest {

    @Test
    void partnerChatReachesTheCoupleOnly() {
        marryAliceAndBob();
        // Carol joins as a bystander, so the test can show that couple chat skips players outside
        // the pair.
        String out = run("join Carol", "Alice /marry chat", "Alice say hi");
        assertSaw(out, "[Alice] [Couple] Alice: hi", "[Bob] [Couple] Alice: hi");
        assertNotSaw(out, "[Carol]");
        // With Bob gone, Alice's couple chat reaches no one and she is told so.
        assertSaw(run("quit Bob", "Alice say hi"), "[Alice] Your partner is offline and did not get that.");

        // The divorce goes through the API, not the command. Her next line is expected to switch
        // partner chat off and go out as public chat, as is the line after it.
        plugin.getApi().divorce(Bukkit.getPlayerExact("Alice").getUniqueId());
        assertSaw(run("Alice say hey", "Alice say again"), "[Alice] Partner chat off.", "[Carol] <Alice> hey", "[Carol] <Alice> again");
    }

    @Test
    void privateMessage() {
        marryAliceAndBob();
        // /mc with no text gives the usage, and /mc after Bob quits gives the offline reply.
        String out = run("Alice /mc", "Alice /mc hi there", "quit Bob", "Alice /mc hi");
        assertSaw(out, "[Alice] Usage: /mc <message>", "[Alice] [Couple] Alice: hi there", "[Bob] [Couple] Alice: hi there",
                "[Alice] Your partner is offline.");
    }

    @Test
    void coupleChestIsSharedAndKept() throws Exception {
        marryAliceAndBob();
        run("Alice /marry chest", "Alice put 3 EMERALD 5", "Alice close");
        // Bob opens the chest and sees the stack Alice put in it, so the chest is shared.
        assertSaw(run("Bob /marry chest"), "[Bob] opened Couple Chest: 3=EMERALD x5");
        run("Alice /marry chest", "Alice put 5 DIAMOND 2", "Alice close", "Bob close");
        // Both players close the chest before the restart; afterwards Alice must join again, and
        // both stacks are expected to still be there.
        restart();
        assertSaw(run("join Alice", "Alice /marry chest"), "[Alice] opened Couple Chest: 3=EMERALD x5, 5=DIAMOND x2");
    }

    @Test
    void menuClicksRunTheirActions() {
        marryAliceAndBob();
        // The click type matters: a plain click on slot 16 is expected not to divorce, while a
        // shift-click on it later does.
        String out = run("Alice /marry menu", "Alice click 13 shift", "Alice click 10 right", "Alice click 16", "Alice click 11 right");
        assertSaw(out, "9=GRAY_STAINED_GLASS_PANE", "4=PLAYER_HEAD x1 \"Partner: Bob\" [Status: Married",
                "[Bob] Alice kissed you!", "[Alice] particle HEART x10", "[Alice] sound ENTITY_PLAYER_LEVELUP",
                "[Alice] Home set", "[Alice] sound UI_BUTTON_CLICK", "[Alice] closed Marriage Menu", "[Alice] Teleported to Bob.");
        assertNotSaw(out, "divorced");

        Player alice = Bukkit.getPlayerExact("Alice");
        run("Alice /marry menu", "Alice close");
        // Calling handleAction directly with slot 13 and "LEFT" is expected to leave Alice with
        // exactly one kiss in total.
        plugin.getMenuManager().handleAction(alice, 13, "LEFT");
        assertEquals(1, plugin.getApi().getTotalKisses(alice.getUniqueId()));
        assertSaw(run("Alice /marry menu", "Alice click 16 shift"), "[Alice] You divorced Bob.");
    }

    @Test
    void menuSlotRangesAndConsoleActions() throws Exception {
        // The gui.yml has a bad material, a range partly past the 27 slots, a reversed range, a
        // non-number and a single slot. The expected menu has STONE only in slots 1, 25 and 26,
        // and the bad sound entry does not stop the other click commands.
        Files.writeString(new File(folder, "plugins/xMarriage/gui.yml").toPath(), "menu_title: Test\nsize: 27\nitems:\n  a:\n"
                + "    material: NOT_A_MATERIAL\n    slots: ['25-30', '8-5', 'x', '1']\n"
                + "    left_click_commands: ['[console] op %player%', '[sound] NOT_A_SOUND', '[player] marry version']\n");
        // The console reload loads the new gui.yml before Alice opens the menu.
        String out = run("console /marry reload", "join Alice", "Alice /marry menu", "Alice click 26");
        assertSaw(out, "opened Test: 1=STONE x1 \"\" [], 25=STONE x1 \"\" [], 26=STONE x1 \"\" []\n",
                "Made Alice a server operator", "[Alice] xMarriage v1.0.4");
    }

    @Test
    void tabCompletion() {
        // With no prefix, the list offers every player subcommand plus online names other than the
        // sender. "b" matches Bob regardless of case, and "ve" offers version only after Alice is
        // made operator.
        String out = run("join Alice", "join Bob", "Alice tab /marry ", "Alice tab /marry b", "Alice tab /marry ve",
                "Alice tab /marry gender f", "console /op Alice", "Alice tab /marry ve");
        assertSaw(out, "[Alice] tab: [accept, deny, info, gender, chat, sethome, home, divorce, chest, tp, gift, kiss, daily, menu, Bob]\n",
                "[Alice] tab: [Bob]", "[Alice] tab: []", "[Alice] tab: [female]", "[Alice] tab: [version]");
    }

    @Test
    void placeholdersSingleAndMarried() {
        // Seven placeholders joined by "|", so one string checks them all at once.
        String ids = "%xmarriage_partner_name%|%xmarriage_status%|%xmarriage_date%|%xmarriage_time_together%"
                + "|%xmarriage_total_kisses%|%xmarriage_total_gifts%|%xmarriage_love_percentage%";
        run("join Alice");
        Player alice = Bukkit.getPlayerExact("Alice");
        assertSaw(run("papi Alice " + ids), "None|Single|---|0 days|0|0|0");
        // The same string is formatted through the papi command and through PlaceholderManager
        // directly, and compared with colours stripped.
        assertEquals("None|Single|---|0 days|0|0|0", ChatColor.stripColor(plugin.getPlaceholderManager().format(alice, ids)));

        marryAliceAndBob();
        // The expected date is today's, in dd/MM/yyyy.
        String married = "Bob|Married|" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + "|0 days|0|0|0";
        assertSaw(run("papi Alice " + ids), married);
        assertEquals(married, ChatColor.stripColor(plugin.getPlaceholderManager().format(alice, ids)));
    }

    @Test
    void loveBarAndPercentage() {
        run("join Alice");
        Player alice = Bukkit.getPlayerExact("Alice");
        // The filled and empty heart colours, built the same way the bar builds them.
        String filled = ChatUtils.translateColors("&#FF55AA");
        String empty = ChatUtils.translateColors("&#888888");
        String text = "%xmarriage_love_level_bar% %xmarriage_love_percentage%";

        // Gifts count double: 10 kisses and 10 gifts are level 3.
        setCounts(alice, 10, 10);
        // Three of five hearts give 60, so each heart is worth 20 percent.
        assertEquals(filled + "❤❤❤" + empty + "❤❤ 60", plugin.getPlaceholderManager().format(alice, text));
        assertEquals(filled + "❤❤❤" + empty + "❤❤ 60", PlaceholderAPI.setPlaceholders(alice, text));

        setCounts(alice, 70, 0);
        // 70 kisses and no gifts fill all five hearts and give 100, and the empty colour code is
        // still emitted with no hearts after it.
        assertEquals(filled + "❤❤❤❤❤" + empty + " 100", plugin.getPlaceholderManager().format(alice, text));
        assertEquals(filled + "❤❤❤❤❤" + empty + " 100", PlaceholderAPI.setPlaceholders(alice, text));
    }

    /**
     * Writes the counters straight into the player's data file and saves it, skipping the kiss and
     * gift commands.
     */
    private void setCounts(Player player, int kisses, int gifts) {
        PlayerDataManager data = plugin.getPlayerDataManager();
        FileConfiguration config = data.getPlayerData(player.getUniqueId());
        config.set("total-kisses", kisses);
        config.set("total-gifts", gifts);
        data.savePlayerData(player.getUniqueId(), config);
    }
}

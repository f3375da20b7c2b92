package jn.willfrydev.xmarriage.api;

import java.util.UUID;

import jn.willfrydev.xmarriage.XMarriage;

/**
 * Public API for xMarriage.
 * Allows other plugins to interact with the marriage system.
 */
public class XMarriageAPI {

    /**
     * Each call looks up the data manager at call time, so the API only works after the plugin has
     * enabled.
     */
    private final XMarriage plugin;

    public XMarriageAPI(XMarriage plugin) {
        this.plugin = plugin;
    }

    /**
     * Checks if a player is married.
     *
     * @param playerUUID The UUID of the player.
     * @return true if married, false otherwise.
     */
    public boolean isMarried(UUID playerUUID) {
        return plugin.getPlayerDataManager().isMarried(playerUUID);
    }

    /**
     * Gets the UUID of the player's partner.
     *
     * @param playerUUID The UUID of the player.
     * @return The UUID of the partner.
     */
    public UUID getPartner(UUID playerUUID) {
        return plugin.getPlayerDataManager().getPartner(playerUUID);
    }

    /**
     * Gets the date when the player got married.
     *
     * @param playerUUID The UUID of the player.
     * @return The timestamp (milliseconds).
     */
    public long getMarriageDate(UUID playerUUID) {
        return plugin.getPlayerDataManager().getMarriageDate(playerUUID);
    }

    /**
     * Gets the total number of kisses of the player.
     *
     * @param playerUUID The UUID of the player.
     * @return Total kisses.
     */
    public int getTotalKisses(UUID playerUUID) {
        return plugin.getPlayerDataManager().getTotalKisses(playerUUID);
    }

    /**
     * Gets the total number of gifts of the player.
     *
     * @param playerUUID The UUID of the player.
     * @return Total gifts.
     */
    public int getTotalGifts(UUID playerUUID) {
        return plugin.getPlayerDataManager().getTotalGifts(playerUUID);
    }

    /**
     * Gets the love level of the couple.
     *
     * @param playerUUID One of the members of the couple.
     * @return The love level.
     */
    public int getLoveLevel(UUID playerUUID) {
        return plugin.getPlayerDataManager().getLoveLevel(playerUUID);
    }

    /**
     * Performs a marriage programmatically.
     *
     * @param player1 UUID of the first player.
     * @param player2 UUID of the second player.
     */
    public void setMarriage(UUID player1, UUID player2) {
        // The link is written in both directions so lookups from either UUID agree. Any earlier
        // partner of either player is divorced first.
        divorce(player1);
        divorce(player2);
        plugin.getPlayerDataManager().setPartner(player1, player2);
        plugin.getPlayerDataManager().setPartner(player2, player1);
        // A single timestamp is shared so both records hold the same date.
        long now = System.currentTimeMillis();
        plugin.getPlayerDataManager().setMarriageDate(player1, now);
        plugin.getPlayerDataManager().setMarriageDate(player2, now);
    }

    /**
     * Performs a divorce for a player.
     *
     * @param playerUUID The UUID of the player.
     */
    public void divorce(UUID playerUUID) {
        // The partner is read before clearing, since it could no longer be found afterwards.
        UUID partner = plugin.getPlayerDataManager().getPartner(playerUUID);
        plugin.getPlayerDataManager().setPartner(playerUUID, null);
        // With no partner on record only the given player is cleared.
        if (partner != null) {
            plugin.getPlayerDataManager().setPartner(partner, null);
        }
    }
}

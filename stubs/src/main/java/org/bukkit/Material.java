// Stands in for the Paper server API: the blocks and items the plug-in names, with each block's hardness.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1.5f), DEEPSLATE(3), COBBLESTONE(2), DIRT(0.5f), GRAVEL(0.6f), ANDESITE(1.5f),
    DIORITE(1.5f), GRANITE(1.5f), TUFF(1.5f), WATER(100), ICE(0.5f), PACKED_ICE(0.5f), BLUE_ICE(2.8f),
    LILY_PAD(0), SOUL_SAND(0.5f), SOUL_SOIL(0.5f), BARRIER(-1), DARK_OAK_LOG(2), RED_CANDLE(0.1f), PLAYER_HEAD(1),
    LIME_CONCRETE(1.8f), RED_CONCRETE(1.8f),
    DIAMOND_ORE(3), DEEPSLATE_DIAMOND_ORE(4.5f), EMERALD_ORE(3), DEEPSLATE_EMERALD_ORE(4.5f),
    GOLD_ORE(3), DEEPSLATE_GOLD_ORE(4.5f), IRON_ORE(3), DEEPSLATE_IRON_ORE(4.5f),
    COPPER_ORE(3), DEEPSLATE_COPPER_ORE(4.5f), ANCIENT_DEBRIS(30),
    BLACK_STAINED_GLASS_PANE(0.3f), GRAY_STAINED_GLASS_PANE(0.3f), LIME_STAINED_GLASS_PANE(0.3f),
    YELLOW_STAINED_GLASS_PANE(0.3f), ORANGE_STAINED_GLASS_PANE(0.3f), RED_STAINED_GLASS_PANE(0.3f),
    PURPLE_STAINED_GLASS_PANE(0.3f),
    /**
     * Items that are no blocks get hardness 0 here, whereas the server's getHardness rejects a
     * non-block material.
     */
    ARROW(0), BOOK(0), CLOCK(0), ENCHANTED_BOOK(0), ENDERMAN_SPAWN_EGG(0), ENDER_EYE(0), LIME_DYE(0),
    RED_DYE(0), PAPER(0), TOTEM_OF_UNDYING(0), WRITABLE_BOOK(0);

    private final float hardness;

    Material(float hardness) {
        this.hardness = hardness;
    }

    public float getHardness() {
        return hardness;
    }
}

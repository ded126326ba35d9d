package com.eltetor;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config: whether rune-forged items may still be enchanted, whether blocked forges are
 * explained to the player, and how many dragon scales the Ender Dragon drops.
 */
public final class Config {

    private Config() {}

    /**
     * Every value below is defined on this one builder, so SPEC must be built after all of them; a
     * value defined after SPEC would be left out of it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue BLOCK_TABLE_ENCHANTING =
            BUILDER.comment("Whether an item that has been rune-forged refuses to be enchanted at an enchanting",
                            "table. This is the readMe's rule: a weapon strengthened by a rune slab cannot be",
                            "enchanted. Turn it off to let both systems apply to the same item.")
                    .define("blockTableEnchantingOfRunedItems", true);

    public static final ModConfigSpec.BooleanValue BLOCK_ANVIL_ENCHANTING =
            BUILDER.comment("Also refuse to apply enchanted books to a rune-forged item at an anvil.",
                            "Repairing, renaming and combining two rune-forged items still work - only the",
                            "enchanted-book path is closed, because that is enchanting by another name.")
                    .define("blockAnvilEnchantingOfRunedItems", true);

    public static final ModConfigSpec.BooleanValue NOTIFY_BLOCKED_FORGES =
            BUILDER.comment("Explain in the action bar why a forge is not going through: capacity full, the",
                            "enchantment is already on the item, or that expander has already been used.")
                    .define("notifyBlockedForges", true);

    /**
     * Min and max are each bounded to 0..64 on their own, but nothing here keeps min at or below
     * max.
     */
    public static final ModConfigSpec.IntValue DRAGON_SCALE_MIN =
            BUILDER.comment("Fewest dragon scales the Ender Dragon drops. Four scales plus a bottle of dragon's",
                            "breath make one inert dragon flame, and the dragon can be resummoned, so this is a",
                            "grind knob rather than a hard gate.")
                    .defineInRange("enderDragon.minScales", 3, 0, 64);

    /**
     * The default range of 3 to 6 needs the server config to keep this value at least as large as
     * the minimum.
     */
    public static final ModConfigSpec.IntValue DRAGON_SCALE_MAX =
            BUILDER.comment("Most dragon scales the Ender Dragon drops.")
                    .defineInRange("enderDragon.maxScales", 6, 0, 64);

    /**
     * Built last, from static initializers that run in declaration order, so it holds all five
     * values above. The COMMON type is chosen by the registerConfig call in the mod constructor.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}

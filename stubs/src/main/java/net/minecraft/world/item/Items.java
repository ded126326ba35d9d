// Stand-in for the host (Minecraft 1.21.1): the vanilla items the mod and its data name.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class Items {

    private Items() {}

    public static final Item AIR = item("air");
    public static final Item STICK = item("stick");
    public static final Item DIRT = item("dirt");
    public static final Item STONE = item("stone");
    public static final Item LAPIS_LAZULI = item("lapis_lazuli");
    public static final Item AMETHYST_SHARD = item("amethyst_shard");
    public static final Item NETHER_STAR = item("nether_star");
    public static final Item CONDUIT = item("conduit");
    public static final Item DRAGON_BREATH = item("dragon_breath");
    public static final Item NETHERITE_INGOT = item("netherite_ingot");
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = item("netherite_upgrade_smithing_template");
    public static final Item CRAFTING_TABLE = item("crafting_table");
    public static final Item SMITHING_TABLE = item("smithing_table");
    public static final Item ENCHANTING_TABLE = item("enchanting_table");
    public static final Item ENCHANTED_BOOK = register("enchanted_book",
            new Item(new Item.Properties().stacksTo(1).component(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY)));
    public static final Item DIAMOND_SWORD = gear("diamond_sword");
    public static final Item DIAMOND_PICKAXE = gear("diamond_pickaxe");
    public static final Item DIAMOND_CHESTPLATE = gear("diamond_chestplate");
    public static final Item DIAMOND_BOOTS = gear("diamond_boots");
    public static final Item NETHERITE_SWORD = gear("netherite_sword");
    public static final Item IRON_PICKAXE = gear("iron_pickaxe");
    public static final Item LEATHER_BOOTS = gear("leather_boots");
    public static final Item CHAINMAIL_CHESTPLATE = gear("chainmail_chestplate");
    public static final Item BOW = gear("bow");
    public static final Item CROSSBOW = gear("crossbow");
    public static final Item TRIDENT = gear("trident");
    public static final Item MACE = gear("mace");

    static {
        // The rest of the tiered tools and armour, named only by the capacity tags.
        for (String material : new String[] {"wooden", "stone", "iron", "diamond", "netherite"}) {
            for (String piece : new String[] {"sword", "pickaxe", "axe", "shovel", "hoe"}) {
                gear(material + "_" + piece);
            }
        }
        for (String material : new String[] {"leather", "chainmail", "iron", "diamond", "netherite"}) {
            for (String piece : new String[] {"helmet", "chestplate", "leggings", "boots"}) {
                gear(material + "_" + piece);
            }
        }
    }

    private static Item item(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item gear(String name) {
        Item existing = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(name));
        // Every tool, weapon and armour piece gets durability 250 here, while vanilla sets it by
        // material and piece, so a diamond sword has 1561, leather boots 65 and a bow 384.
        return existing != null ? existing : register(name, new Item(new Item.Properties().durability(250)));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }
}

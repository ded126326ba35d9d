package com.eltetor.rune;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tunable heart of the rune system -- all balance numbers live here and
 * nowhere else.
 */
public final class RuneBalance {

	private RuneBalance() {
	}

	// ------------------------------------------------------------------
	// Capacity tiers
	// ------------------------------------------------------------------

	public static final int WOOD_LEATHER_TIER = 60;
	public static final int STONE_CHAIN_TIER = 80;
	public static final int IRON_TIER = 100;
	public static final int DIAMOND_TIER = 120;
	public static final int NETHERITE_TIER = 135;

	/**
	 * The capacity tiers -- each maps to a marker item tag
	 * {@code eltetor:rune_capacity_<tier>}. The capacity values are not
	 * in the tag: the mod derives the tier numbers from this list.
	 */
	public static final List<Integer> TIERS = List.of(
			WOOD_LEATHER_TIER,
			STONE_CHAIN_TIER,
			IRON_TIER,
			DIAMOND_TIER,
			NETHERITE_TIER
	);

	/** The item tag of a capacity tier, e.g. 60 -> {@code rune_capacity_60}. */
	public static String tierTag(int tier) {
		// The tier is appended in decimal: 135 gives rune_capacity_135. An item gets a tier only
		// through membership in this tag.
		return "rune_capacity_" + tier;
	}

	// ------------------------------------------------------------------
	// Capacity expanders -- items that permanently raise a piece's capacity.
	// The item list is a hardcoded whitelist here, not a tag.
	// ------------------------------------------------------------------

	/** An item that adds {@code bonus} capacity, applicable {@code maxCount}x to one piece. */
	public record Expander(String id, int bonus, int maxCount) {
	}

	/**
	 * Each maxCount of 1 allows one use per piece. With all three applied, a netherite piece
	 * reaches 135 + 45 = 180, which is MAX_CAPACITY.
	 */
	public static final Expander NETHER_STAR =
			new Expander("minecraft:nether_star", 20, 1);
	public static final Expander CONDUIT =
			new Expander("minecraft:conduit", 15, 1);
	public static final Expander DRAGON_FLAME =
			new Expander("eltetor:dragon_flame", 10, 1);

	/**
	 * Map.of rejects duplicate keys, so two expanders sharing an id fail at class init. Keys are
	 * full namespaced ids, matching ResourceLocation.toString().
	 */
	public static final Map<String, Expander> EXPANDERS = Map.of(
			NETHER_STAR.id(), NETHER_STAR,
			CONDUIT.id(), CONDUIT,
			DRAGON_FLAME.id(), DRAGON_FLAME
	);

	/** The sum of all expander bonuses: 20 + 15 + 10 = 45. */
	public static final int MAX_EXPANSION = NETHER_STAR.bonus() + CONDUIT.bonus() + DRAGON_FLAME.bonus();

	/** Absolute capacity ceiling (strongest tier + full expansion). */
	public static final int MAX_CAPACITY = TIERS.getLast() + MAX_EXPANSION;

	/** The expander data for an item, or {@code null} if it is no expander. */
	public static Expander expander(String itemId) {
		// Any id outside this whitelist gives null, including an id written without its namespace.
		return EXPANDERS.get(itemId);
	}


	// ------------------------------------------------------------------
	// Pricing -- per level; the effective cost is cost per level * level.
	// ------------------------------------------------------------------

	/** enchantmentId -> cost per level. Enchantments not listed -> fallback rate. */
	public static final Map<String, Integer> COST_PER_LEVEL = buildCostTable();

	private static Map<String, Integer> buildCostTable() {
		var m = new LinkedHashMap<String, Integer>();

		// --- Melee ---
		m.put("minecraft:sharpness",         6);
		m.put("minecraft:smite",              6);
		m.put("minecraft:bane_of_arthropods", 6);
		m.put("minecraft:knockback",          5);
		m.put("minecraft:fire_aspect",        5);
		m.put("minecraft:looting",            4);
		m.put("minecraft:sweeping_edge",      4);

		// --- Durability ---
		m.put("minecraft:unbreaking",  6);
		m.put("minecraft:mending",    28);

		// --- Tools ---
		m.put("minecraft:efficiency",         8);
		m.put("minecraft:silk_touch",        12);
		m.put("minecraft:fortune",            8);

		// --- Bows / projectiles ---
		m.put("minecraft:power",              6);
		m.put("minecraft:punch",              4);
		m.put("minecraft:flame",              8);
		m.put("minecraft:infinity",          28);
		m.put("minecraft:multishot",          8);
		m.put("minecraft:quick_charge",       5);
		m.put("minecraft:piercing",           4);

		// --- Tridents / mace ---
		m.put("minecraft:loyalty",            6);
		m.put("minecraft:impaling",           5);
		m.put("minecraft:riptide",           10);
		m.put("minecraft:channeling",        15);
		m.put("minecraft:density",            5);
		m.put("minecraft:breach",             6);
		m.put("minecraft:wind_burst",         6);

		// --- Fishing ---
		m.put("minecraft:luck_of_the_sea",   12);
		m.put("minecraft:lure",               6);

		// --- Armour ---
		m.put("minecraft:protection",         7);
		m.put("minecraft:fire_protection",    4);
		m.put("minecraft:blast_protection",   4);
		m.put("minecraft:projectile_protection", 4);
		m.put("minecraft:feather_falling",    4);
		m.put("minecraft:thorns",             3);
		m.put("minecraft:respiration",        4);
		m.put("minecraft:aqua_affinity",      6);
		m.put("minecraft:depth_strider",      3);
		m.put("minecraft:frost_walker",       5);
		m.put("minecraft:soul_speed",         4);
		m.put("minecraft:swift_sneak",        5);

		// --- Curses: free ---
		m.put("minecraft:binding_curse",  0);
		// Curses cost 0 and so never use capacity, yet isPriced still counts them as listed.
		m.put("minecraft:vanishing_curse", 0);

		// The copy is unmodifiable and has no defined iteration order, so the grouping above only
		// aids reading. A repeated put would overwrite the earlier rate.
		return Map.copyOf(m);
	}

	/**
	 * Fallback for enchantments missing from the table: one rate per rarity
	 * weight, {@code max(2, round(24 / (weight + 1)))} per level.
	 */
	public static int fallbackCostPerLevel(int rarityWeight) {
		// Weight is clamped to at least 1, and the result to at least 2. Examples: weight 10 ->
		// round(24 / 11) = 2; weight 5 -> 4; weight 2 -> 8; weight 1 or 0 -> 12.
		return Math.max(2, Math.round(24f / (Math.max(1, rarityWeight) + 1)));
	}

	/** The finished price per level: the balance table, otherwise the rarity fallback. */
	public static int costPerLevel(String enchantmentId, int rarityWeight) {
		// A table entry always wins, even at 0, so curses stay free whatever their weight.
		Integer known = COST_PER_LEVEL.get(enchantmentId);
		return known != null ? known : fallbackCostPerLevel(rarityWeight);
	}

	/**
	 * Total capacity cost of an enchantment at {@code level} (at least level 1).
	 * {@code rarityWeight} is
	 * {@link net.minecraft.world.item.enchantment.Enchantment#getWeight()} of the enchantment.
	 */
	public static int cost(String enchantmentId, int level, int rarityWeight) {
		// Levels below 1 are priced as level 1. Example: protection IV costs 7 * 4 = 28.
		return costPerLevel(enchantmentId, rarityWeight) * Math.max(1, level);
	}

	/**
	 * True if the balance table explicitly defines the enchantment (including
	 * the 0-cost curses); everything else uses fallback pricing.
	 */
	public static boolean isPriced(String enchantmentId) {
		return COST_PER_LEVEL.containsKey(enchantmentId);
	}
}

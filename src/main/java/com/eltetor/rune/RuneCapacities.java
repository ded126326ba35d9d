package com.eltetor.rune;

import com.eltetor.registry.ModDataComponents;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The capacity arithmetic of runed items: where a piece's capacity comes from
 * (its capacity-tier tag), what has been expanded into it (expander drops
 * in {@link ModDataComponents#CAPACITY_UPGRADES}), and what the runes take.
 * The tiers themselves live in one place -- {@link RuneBalance#TIERS}.
 */
public final class RuneCapacities {

	private RuneCapacities() {
	}

	/** The item tag of every capacity tier, resolved once at class init. */
	private static final List<TagKey<Item>> TIER_TAGS = RuneBalance.TIERS.stream()
			.map(tier -> TagKey.create(Registries.ITEM,
					ResourceLocation.fromNamespaceAndPath("eltetor", RuneBalance.tierTag(tier))))
			.toList();

	/** The tag of an exact capacity tier value. */
	public static TagKey<Item> tagFor(int tier) {
		int index = RuneBalance.TIERS.indexOf(tier);
		// Only exact tier values are accepted; 90 throws rather than rounding to a neighbour.
		if (index < 0) throw new IllegalArgumentException("No capacity tier " + tier);
		return TIER_TAGS.get(index);
	}

	/** The tag-derived capacity, 0 if the item belongs to no capacity tier. */
	public static int baseCapacity(ItemStack stack) {
		if (stack.isEmpty()) return 0;
		// Tags are checked from the lowest tier up and the first match wins, so an item in both
		// the 60 and 100 tags gets 60.
		for (int i = 0; i < TIER_TAGS.size(); i++) {
			if (stack.is(TIER_TAGS.get(i))) return RuneBalance.TIERS.get(i);
		}
		return 0; // no tier tag: not forgeable
	}

	/** True if the item is a forgeable piece at all. */
	public static boolean isForgeable(ItemStack stack) {
		return baseCapacity(stack) > 0;
	}

	/** The applied expander item ids, in application order. */
	public static List<ResourceLocation> expanders(ItemStack stack) {
		return stack.getOrDefault(ModDataComponents.CAPACITY_UPGRADES.get(), List.of());
	}

	/** The capacity contributed by applied expanders; unknown ids are ignored. */
	public static int expansionCapacity(ItemStack stack) {
		int bonus = 0;
		// Stored ids are checked against the current whitelist, so an id dropped from EXPANDERS
		// stops adding capacity on items already saved.
		for (var id : expanders(stack)) {
			RuneBalance.Expander expander = RuneBalance.expander(id.toString());
			if (expander != null) bonus += expander.bonus();
		}
		return bonus;
	}

	/** Total capacity: tag base + expanders. */
	public static int totalCapacity(ItemStack stack) {
		return baseCapacity(stack) + expansionCapacity(stack);
	}

	/** The capacity taken by applied runes. */
	public static int usedCapacity(ItemStack stack) {
		int used = 0;
		// Costs are recomputed from the balance table on every call, so a price change also
		// changes the usage of pieces already forged.
		for (var rune : RuneOps.runes(stack)) used += rune.cost();
		return used;
	}

	/** The remaining free capacity. */
	public static int remainingCapacity(ItemStack stack) {
		// This can go negative when prices rise or an expander stops counting after forging.
		return totalCapacity(stack) - usedCapacity(stack);
	}

	/** How often this expander has already been applied to the piece. */
	public static int timesApplied(ItemStack stack, RuneBalance.Expander expander) {
		int count = 0;
		for (var id : expanders(stack)) {
			if (id.toString().equals(expander.id())) count++;
		}
		return count;
	}

	/**
	 * True if the expander can still be applied: forgeable piece and below the
	 * maximum count.
	 */
	public static boolean canApply(ItemStack stack, RuneBalance.Expander expander) {
		// Example: a piece with one nether star has timesApplied 1, equal to maxCount 1, so a
		// second star is refused.
		return isForgeable(stack) && timesApplied(stack, expander) < expander.maxCount();
	}
}

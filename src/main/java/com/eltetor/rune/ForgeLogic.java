package com.eltetor.rune;

import com.eltetor.registry.ModItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The pure, testable rules of applying a forge material (a rune slab or an
 * expander drop).
 *
 * Every method here is side-effect-free on its inputs: "can this material be
 * applied?" is answered in ONE place. Lookup and messaging stay with the caller.
 */
public final class ForgeLogic {

	private ForgeLogic() {
	}

	/** Why a material cannot be applied -- callers map these to their messages. */
	public enum Status {
		/** Applicable: the forged piece is ready. */
		OK,
		/** The base carries no tag-derived capacity and cannot be forged at all. */
		NOT_FORGEABLE,
		/** Nothing in the second slot. */
		NO_ADDITION,
		/** The addition is neither an expander drop nor a slab holding exactly one rune. */
		NOT_FORGE_MATERIAL,
		/** A slab whose rune the piece already carries. */
		ALREADY_CARRIES,
		/** A slab whose rune cost exceeds the remaining capacity. */
		NOT_ENOUGH_CAPACITY,
		/** An expander already applied its per-piece maximum. */
		EXPANDER_ALREADY_USED;

		public boolean ok() {
			return this == OK;
		}

		/** True for refusals that deserve an explanation to the player. */
		public boolean worthExplaining() {
			// The other refusals mean an empty or unrelated slot, so callers can stay silent for
			// them.
			return this == ALREADY_CARRIES || this == NOT_ENOUGH_CAPACITY || this == EXPANDER_ALREADY_USED;
		}
	}

	/**
	 * The verdict on one candidate forging. {@link #result} is a 1-count copy of
	 * the base with the material applied when {@link #status} is {@link Status#OK},
	 * and {@link ItemStack#EMPTY} otherwise.
	 */
	public record Assessment(Status status, ItemStack result) {
		public boolean ok() {
			return status.ok();
		}

		private static Assessment blocked(Status status) {
			return new Assessment(status, ItemStack.EMPTY);
		}
	}

	/**
	 * Assesses applying {@code addition} to {@code base}: a rune slab or a
	 * capacity expander. Returns the forged copy when applicable.
	 */
	public static Assessment assess(ItemStack base, ItemStack addition) {
		// Checked before the second slot, so a base with no tier tag reports NOT_FORGEABLE even
		// when nothing has been added.
		if (base.isEmpty() || !RuneCapacities.isForgeable(base)) return Assessment.blocked(Status.NOT_FORGEABLE);
		if (addition.isEmpty()) return Assessment.blocked(Status.NO_ADDITION);

		ResourceLocation additionId = BuiltInRegistries.ITEM.getKey(addition.getItem());
		// Expanders are matched by item id before the slab check, so an expander item never
		// reaches the rune path.
		RuneBalance.Expander expander = RuneBalance.expander(additionId.toString());
		if (expander != null) {
			if (!RuneCapacities.canApply(base, expander)) return Assessment.blocked(Status.EXPANDER_ALREADY_USED);
			// The base is never changed. A 1-count copy gets the expander, so the result is one
			// piece even when the base is a stack.
			var result = base.copyWithCount(1);
			RuneOps.applyExpander(result, expander);
			return new Assessment(Status.OK, result);
		}

		RuneEntry rune = addition.is(ModItems.RUNE_SLAB.get()) ? RuneOps.slabRune(addition) : null;
		if (rune == null) return Assessment.blocked(Status.NOT_FORGE_MATERIAL);
		// A rune is refused if the enchantment is already on the piece at any level, whether as
		// rune data or as a plain enchantment.
		if (RuneOps.carries(base, rune.enchantment())) return Assessment.blocked(Status.ALREADY_CARRIES);
		// Only rune costs count as used. Example: an iron piece (100) with a sharpness III rune (6
		// * 3 = 18) has 82 left, so a mending slab costing 28 fits.
		if (RuneCapacities.remainingCapacity(base) < rune.cost()) return Assessment.blocked(Status.NOT_ENOUGH_CAPACITY);

		var result = base.copyWithCount(1);
		RuneOps.applyRune(result, rune);
		return new Assessment(Status.OK, result);
	}
}

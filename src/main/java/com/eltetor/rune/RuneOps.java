package com.eltetor.rune;

import com.eltetor.registry.ModDataComponents;
import com.eltetor.registry.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * The single arithmetic point of the rune system: which runes a piece carries,
 * which enchantments count, what they cost -- and the operations that either
 * fill the piece (forge) or drain it back into a slab (unbind). Applied runes
 * live in two places at once: in {@link ModDataComponents#RUNES} and on the
 * matching enchantment component.
 */
public final class RuneOps {

    private RuneOps() {
    }

    /**
     * One row of a piece's breakdown list -- rune or vanilla enchantment. Costs
     * of vanilla entries are their full contribution toward the capacity budget.
     */
    public record Entry(Holder<Enchantment> enchantment, int level, boolean fromRune, int cost) {
        public ResourceLocation id() {
            return enchantment.unwrapKey()
                    .map(ResourceKey::location)
                    .orElse(ResourceLocation.withDefaultNamespace("unknown"));
        }
    }

    /** The stored rune data, in application order. */
    public static List<RuneEntry> runes(ItemStack stack) {
        // The default list is immutable, so callers that edit it work on a copy, as applyRune and
        // unbind do.
        return stack.getOrDefault(ModDataComponents.RUNES.get(), List.of());
    }

    /** True if the piece carries at least one real rune. */
    public static boolean isRuned(ItemStack stack) {
        return !runes(stack).isEmpty();
    }

    /** True if the piece carries a rune of this enchantment. */
    public static boolean hasRune(ItemStack stack, Holder<Enchantment> enchantment) {
        for (RuneEntry r : runes(stack)) {
            if (same(r.enchantment(), enchantment)) return true;
        }
        return false;
    }

    /** True if the piece carries the enchantment on its enchantment component. */
    public static boolean hasEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        return EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(enchantment) > 0;
    }

    /** True if the piece has this enchantment as rune or vanilla enchantment. */
    public static boolean carries(ItemStack stack, Holder<Enchantment> enchantment) {
        return hasRune(stack, enchantment) || hasEnchantment(stack, enchantment);
    }

    /** The level of a carried enchantment (0 if missing), preferring the rune data. */
    public static int levelOf(ItemStack stack, Holder<Enchantment> enchantment) {
        for (RuneEntry r : runes(stack)) {
            // Rune data wins over a different level stored on the enchantment component.
            if (same(r.enchantment(), enchantment)) return r.level();
        }
        return EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(enchantment);
    }

    /**
     * Every rune-relevant property of the piece -- runes AND vanilla
     * enchantments -- as a breakdown list. Runes take precedence: an
     * enchantment present as a rune is not listed a second time. Vanilla
     * entries are sorted by id and priced by the same balance table as runes.
     */
    public static List<Entry> entries(ItemStack stack) {
        var result = new ArrayList<Entry>();
        var runes = runes(stack);
        for (RuneEntry rune : runes) {
            result.add(new Entry(rune.enchantment(), rune.level(), true, rune.cost()));
        }
        var vanilla = new ArrayList<Entry>();
        for (var entry : EnchantmentHelper.getEnchantmentsForCrafting(stack).entrySet()) {
            var enchantment = entry.getKey();
            // An applied rune sits on both components. Skipping it here keeps it from being listed
            // twice.
            if (runes.stream().anyMatch(r -> same(r.enchantment(), enchantment))) continue;
            int level = entry.getIntValue();
            vanilla.add(new Entry(enchantment, level, false, costOf(enchantment, level)));
        }
        // Only plain entries are sorted. Runes keep application order and always come first.
        vanilla.sort(Comparator.comparing(e -> e.id().toString()));
        result.addAll(vanilla);
        return result;
    }

    /** The total capacity contribution of an enchantment at the given level. */
    public static int costOf(Holder<Enchantment> enchantment, int level) {
        var id = enchantment.unwrapKey()
                .map(ResourceKey::location)
                .orElse(ResourceLocation.withDefaultNamespace("unknown"));
        return RuneBalance.cost(id.toString(), level, enchantment.value().getWeight());
    }

    /** Writes the given rune data; an empty list removes the component. */
    public static void setRunes(ItemStack stack, List<RuneEntry> runes) {
        // An empty list is stored as no component, so a drained piece has no RUNES entry at all.
        if (runes.isEmpty()) {
            stack.remove(ModDataComponents.RUNES.get());
        } else {
            stack.set(ModDataComponents.RUNES.get(), List.copyOf(runes));
        }
    }

    /** Applies a rune: rune data plus enchantment component. */
    public static void applyRune(ItemStack stack, RuneEntry rune) {
        // Appends without any check. Callers must test carries and capacity first, or the same
        // enchantment gets a second entry.
        var runes = new ArrayList<>(runes(stack));
        runes.add(rune);
        setRunes(stack, runes);
        // Overwrites any level this enchantment already had on the component.
        setEnchantmentLevel(stack, rune.enchantment(), rune.level());
    }

    /**
     * Rebuilds the enchantment component so that it holds exactly the given
     * runes plus the non-rune enchantments already present -- optionally without
     * {@code remove}.
     */
    public static void setEnchantments(ItemStack stack, List<RuneEntry> runes, Holder<Enchantment> remove) {
        // Starts from empty, so any enchantment not re-added below is dropped.
        var mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (RuneEntry rune : runes) {
            mutable.set(rune.enchantment(), rune.level());
        }
        for (var entry : EnchantmentHelper.getEnchantmentsForCrafting(stack).entrySet()) {
            var enchantment = entry.getKey();
            // remove is dropped even when it is a plain enchantment, which is how unbinding a
            // non-rune entry clears it.
            if (remove != null && same(enchantment, remove)) continue;
            // Runes were written above, so the component's own level for a rune enchantment is
            // ignored.
            if (runes.stream().anyMatch(r -> same(r.enchantment(), enchantment))) continue;
            mutable.set(enchantment, entry.getIntValue());
        }
        var componentType = EnchantmentHelper.getComponentType(stack);
        stack.set(componentType, mutable.toImmutable());
    }

    public static void setEnchantmentLevel(ItemStack stack, Holder<Enchantment> enchantment, int level) {
        var componentType = EnchantmentHelper.getComponentType(stack);
        // Keeps every other enchantment on the component and changes only this one.
        var mutable = new ItemEnchantments.Mutable(stack.getOrDefault(componentType, ItemEnchantments.EMPTY));
        mutable.set(enchantment, level);
        stack.set(componentType, mutable.toImmutable());
    }

    /** Applies a capacity expander: appends its id to the applied expanders. */
    public static void applyExpander(ItemStack stack, RuneBalance.Expander expander) {
        var applied = new ArrayList<>(RuneCapacities.expanders(stack));
        // Stored as a ResourceLocation whose toString() equals Expander.id, which timesApplied and
        // expansionCapacity compare against.
        applied.add(ResourceLocation.parse(expander.id()));
        stack.set(ModDataComponents.CAPACITY_UPGRADES.get(), List.copyOf(applied));
    }

    /**
     * Unbinds an entry (rune- and vanilla-based alike): it leaves the piece
     * entirely and comes back out as a rune slab.
     */
    public static ItemStack unbind(ItemStack stack, Entry entry) {
        var runes = new ArrayList<>(runes(stack));
        // Plain entries have no rune data, so for them the list is written back unchanged.
        if (entry.fromRune()) {
            runes.removeIf(r -> same(r.enchantment(), entry.enchantment()));
        }
        setRunes(stack, runes);
        // Runs after the rune list is trimmed, so the unbound rune is not rebuilt into the
        // component.
        setEnchantments(stack, runes, entry.enchantment());
        // The slab carries the level recorded in the entry, not a level re-read from the piece.
        return createRuneSlab(entry.enchantment(), entry.level());
    }

    /** A rune slab carrying exactly the given rune. */
    public static ItemStack createRuneSlab(Holder<Enchantment> enchantment, int level) {
        var slab = new ItemStack(ModItems.RUNE_SLAB.get());
        slab.set(ModDataComponents.RUNES.get(), List.of(new RuneEntry(enchantment, level)));
        return slab;
    }

    /** The single rune of a slab -- null unless it holds exactly one rune. */
    public static RuneEntry slabRune(ItemStack stack) {
        var runes = runes(stack);
        // Empty and multi-rune slabs both give null, which ForgeLogic reports as
        // NOT_FORGE_MATERIAL.
        return runes.size() == 1 ? runes.get(0) : null;
    }

    /** A blank rune slab without any rune data. */
    public static boolean isBlankSlab(ItemStack stack) {
        // A slab with any rune data is not blank, so written slabs are never used up as blanks.
        return stack.is(ModItems.RUNE_SLAB.get()) && runes(stack).isEmpty();
    }

    /**
     * One rune slab per registered enchantment at its maximum level (at least 1),
     * sorted by enchantment id.
     */
    public static List<ItemStack> allRuneSlabs(HolderLookup.Provider registries) {
        var slabs = new ArrayList<ItemStack>();
        // Sorted by id so the order is stable between runs. A max level of 0 still yields a level
        // 1 slab.
        registries.lookupOrThrow(Registries.ENCHANTMENT).listElements()
                .sorted(Comparator.comparing(h -> h.key().location().toString()))
                .forEach(enchantment -> slabs.add(createRuneSlab(enchantment, Math.max(1, enchantment.value().getMaxLevel()))));
        return slabs;
    }

    /** True if the player has a blank rune slab (or creative-mode materials). */
    public static boolean hasBlankSlab(Player player) {
        // Creative-mode players always pass, in line with consumeBlankSlab taking nothing from
        // them.
        if (player.hasInfiniteMaterials()) return true;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (isBlankSlab(player.getInventory().getItem(i))) return true;
        }
        return false;
    }

    /** Consumes one blank rune slab; nothing in creative mode. */
    public static void consumeBlankSlab(Player player) {
        if (player.hasInfiniteMaterials()) return;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            var stack = player.getInventory().getItem(i);
            if (isBlankSlab(stack)) {
                // Takes one item from the first blank stack in slot order.
                stack.shrink(1);
                return;
            }
        }
    }

    public static boolean same(Holder<Enchantment> a, Holder<Enchantment> b) {
        if (a.equals(b)) return true;
        // Holders that are not equal still match on the same registry key. Two keyless holders
        // match only when equal.
        return a.unwrapKey().isPresent() && a.unwrapKey().equals(b.unwrapKey());
    }
}

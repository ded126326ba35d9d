// Stand-in for the host (Minecraft 1.21.1): the enchanting table: item slot 0, lapis slot 1, three options at a bare table.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent;

public class EnchantmentMenu extends AbstractContainerMenu {

    /** No bookshelves around the stand-in's table. */
    private static final int POWER = 0;

    private final Container enchantSlots = ownSlots(2);
    private final ContainerLevelAccess access;
    private final RandomSource random = RandomSource.create();
    /**
     * Rolled by the menu and rerolled after each enchanting, where Minecraft takes it from the
     * player's enchantment seed.
     */
    private int enchantmentSeed = random.nextInt();
    public final int[] costs = new int[3];
    public final int[] enchantClue = {-1, -1, -1};
    public final int[] levelClue = {-1, -1, -1};

    /** The client's menu: it rolls nothing itself. */
    public EnchantmentMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public EnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId);
        this.access = access;
        addSlot(new Slot(enchantSlots, 0, 15, 47));
        addSlot(new Slot(enchantSlots, 1, 35, 47));
        addPlayerInventory(inventory);
    }

    public int getEnchantmentSeed() {
        return enchantmentSeed;
    }

    public int getGoldCount() {
        ItemStack lapis = enchantSlots.getItem(1);
        return lapis.is(Items.LAPIS_LAZULI) ? lapis.getCount() : 0;
    }

    /** Costs as the vanilla table rolls them, each passed through EnchantmentLevelSetEvent; a cost below row + 1 is no option. */
    @Override
    public void slotsChanged(Container container) {
        ItemStack stack = enchantSlots.getItem(0);
        if (access == ContainerLevelAccess.NULL) {
            return;
        }
        for (int row = 0; row < 3; row++) {
            costs[row] = 0;
            enchantClue[row] = -1;
            levelClue[row] = -1;
            if (stack.isEmpty() || !stack.isEnchantable()) {
                continue;
            }
            // Seeds a fresh source per row, where Minecraft seeds one source once and rolls all
            // three costs from it, giving 0 to an item with no enchantment value.
            RandomSource roll = RandomSource.create(enchantmentSeed + row);
            int base = roll.nextInt(8) + 1 + (POWER >> 1) + roll.nextInt(POWER + 1);
            int cost = row == 0 ? Math.max(base / 3, 1) : row == 1 ? base * 2 / 3 + 1 : Math.max(base, POWER * 2);
            var event = NeoForge.EVENT_BUS.post(new EnchantmentLevelSetEvent(access.level(), access.pos(), row, POWER, stack, cost));
            costs[row] = event.getEnchantLevel() < row + 1 ? 0 : event.getEnchantLevel();
            if (costs[row] > 0) {
                Holder.Reference<Enchantment> chosen = choose(row);
                enchantClue[row] = registry().getId(chosen.value());
                levelClue[row] = level(chosen, costs[row]);
            }
        }
    }

    /** Survival needs row + 1 lapis and enough levels, and pays both; creative pays nothing. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id < 0 || id >= 3) {
            return false;
        }
        ItemStack stack = enchantSlots.getItem(0);
        ItemStack lapis = enchantSlots.getItem(1);
        int needed = id + 1;
        boolean free = player.getAbilities().instabuild;
        if (stack.isEmpty() || costs[id] <= 0
                || !free && (getGoldCount() < needed || player.experienceLevel < costs[id])) {
            return false;
        }
        if (player.level().isClientSide()) {
            // The client only checks; the server's click does the enchanting.
            return true;
        }
        Holder.Reference<Enchantment> chosen = choose(id);
        var enchantments = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(stack));
        enchantments.set(chosen, level(chosen, costs[id]));
        EnchantmentHelper.setEnchantments(stack, enchantments.toImmutable());
        if (!free) {
            player.giveExperienceLevels(-needed);
            lapis.shrink(needed);
        }
        enchantmentSeed = random.nextInt();
        slotsChanged(enchantSlots);
        return true;
    }

    private Registry<Enchantment> registry() {
        return access.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
    }

    /** A non-curse enchantment drawn by weight, from the seed and the row. */
    private Holder.Reference<Enchantment> choose(int row) {
        // Ignores the item and gives one enchantment per option, where Minecraft picks only what
        // the item supports at the option's power and may add more.
        List<Holder.Reference<Enchantment>> candidates = registry().listElements()
                .filter(holder -> !holder.value().curse()).toList();
        int ticket = Math.floorMod(enchantmentSeed * 31 + row, candidates.stream().mapToInt(h -> h.value().getWeight()).sum());
        for (var candidate : candidates) {
            ticket -= candidate.value().getWeight();
            if (ticket < 0) {
                return candidate;
            }
        }
        throw new IllegalStateException("No enchantment to choose");
    }

    private static int level(Holder<Enchantment> enchantment, int cost) {
        // Minecraft instead takes the highest level whose cost range holds the power.
        return Math.max(1, Math.min(enchantment.value().getMaxLevel(), cost / 10 + 1));
    }
}

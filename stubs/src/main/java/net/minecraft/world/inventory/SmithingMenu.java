// Stand-in for the host (Minecraft 1.21.1): the smithing table: template 0, base 1, addition 2, result 3 from the smithing recipes.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipeInput;

public class SmithingMenu extends AbstractContainerMenu {

    private final Container inputs = ownSlots(3);
    private final Container result = ownSlots(1);
    private final ContainerLevelAccess access;

    public SmithingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId);
        this.access = access;
        addSlot(new Slot(inputs, 0, 8, 48));
        addSlot(new Slot(inputs, 1, 26, 48));
        addSlot(new Slot(inputs, 2, 44, 48));
        addSlot(new Slot(result, 0, 98, 48));
        addPlayerInventory(inventory);
    }

    @Override
    public void slotsChanged(Container container) {
        if (container != inputs) {
            return;
        }
        var input = new SmithingRecipeInput(inputs.getItem(0), inputs.getItem(1), inputs.getItem(2));
        var level = access.level();
        result.setItem(0, level.getRecipeManager().getRecipeFor(RecipeType.SMITHING, input, level)
                .map(recipe -> recipe.value().assemble(input, level.registryAccess()))
                .orElse(ItemStack.EMPTY));
    }

    /** Taking the result uses up one of each input. */
    @Override
    public void clicked(int slotIndex, int button, Player player) {
        boolean taking = slotIndex == 3 && getCarried().isEmpty() && !result.getItem(0).isEmpty();
        // The result slot here also takes placed stacks through the plain swap, where Minecraft's
        // result slot accepts none.
        super.clicked(slotIndex, button, player);
        if (taking) {
            for (int slot = 0; slot < 3; slot++) {
                inputs.getItem(slot).shrink(1);
            }
            slotsChanged(inputs);
        }
    }
}

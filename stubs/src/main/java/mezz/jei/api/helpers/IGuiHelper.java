// Stand-in for the host (JEI 19 API): makes drawables for categories.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {

    IDrawable createDrawableItemStack(ItemStack stack);

    IDrawable getRecipeArrow();
}

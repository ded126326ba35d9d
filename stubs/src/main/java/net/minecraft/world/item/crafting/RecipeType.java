// Stand-in for the host (Minecraft 1.21.1): the kinds of recipe the game looks up.
package net.minecraft.world.item.crafting;

public record RecipeType<T extends Recipe<?>>(String name) {

    public static final RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>("minecraft:crafting");
    public static final RecipeType<SmithingRecipe> SMITHING = new RecipeType<>("minecraft:smithing");
    public static final RecipeType<AbstractCookingRecipe> SMELTING = new RecipeType<>("minecraft:smelting");
    public static final RecipeType<AbstractCookingRecipe> BLASTING = new RecipeType<>("minecraft:blasting");
    public static final RecipeType<AbstractCookingRecipe> SMOKING = new RecipeType<>("minecraft:smoking");
}

// Stand-in for the host (Minecraft 1.21.1): the vanilla model layers the mod names.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {

    public static final ModelLayerLocation BOOK =
            new ModelLayerLocation(ResourceLocation.withDefaultNamespace("book"), "main");

    private ModelLayers() {
    }
}

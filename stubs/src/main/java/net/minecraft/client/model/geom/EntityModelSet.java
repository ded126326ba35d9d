// Stand-in for the host (Minecraft 1.21.1): the entity model layers, baked on request.
package net.minecraft.client.model.geom;

import java.util.Objects;

public class EntityModelSet {

    public EntityModelSet() {
    }

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        // Any layer bakes here, while the real class throws for unknown layers.
        return new ModelPart(Objects.requireNonNull(layer, "layer"));
    }
}

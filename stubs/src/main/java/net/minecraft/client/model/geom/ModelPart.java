// Stand-in for the host (Minecraft 1.21.1): a baked model part; it keeps the layer it was baked from.
package net.minecraft.client.model.geom;

public final class ModelPart {

    private final ModelLayerLocation layer;

    public ModelPart(ModelLayerLocation layer) {
        this.layer = layer;
    }

    public ModelLayerLocation getLayer() {
        return layer;
    }
}

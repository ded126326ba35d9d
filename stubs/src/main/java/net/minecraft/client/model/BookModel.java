// Stand-in for the host (Minecraft 1.21.1): the enchanting table's book model; it keeps its pose and draws nothing.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class BookModel {

    private final ModelPart root;
    private float time;
    private float rightPageFlip;
    private float leftPageFlip;
    private float open;
    private int renderCount;

    public BookModel(ModelPart root) {
        this.root = root;
    }

    public void setupAnim(float time, float rightPageFlip, float leftPageFlip, float open) {
        // This stub only stores the values; the game's model turns its covers and pages by them
        // here.
        this.time = time;
        this.rightPageFlip = rightPageFlip;
        this.leftPageFlip = leftPageFlip;
        this.open = open;
    }

    public RenderType renderType(ResourceLocation texture) {
        return RenderType.entitySolid(texture);
    }

    /** Draws nothing; counts the calls. */
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay) {
        renderCount++;
    }

    public ModelPart getRoot() {
        return root;
    }

    public float getTime() {
        return time;
    }

    public float getRightPageFlip() {
        return rightPageFlip;
    }

    public float getLeftPageFlip() {
        return leftPageFlip;
    }

    public float getOpen() {
        return open;
    }

    public int getRenderCount() {
        return renderCount;
    }
}

// Stand-in for the host (Minecraft 1.21.1): the packed overlay coordinates.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {

    /** No hurt flash and no white flash. */
    public static final int NO_OVERLAY = 655360;

    private OverlayTexture() {
    }
}

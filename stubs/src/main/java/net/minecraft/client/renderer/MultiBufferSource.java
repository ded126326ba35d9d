// Stand-in for the host (Minecraft 1.21.1): hands out a vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {

    VertexConsumer getBuffer(RenderType type);

    /** Gives out a buffer that discards its vertices, and remembers the render type last asked for. */
    class BufferSource implements MultiBufferSource {

        private static final VertexConsumer DISCARD = new VertexConsumer() {
        };

        private RenderType lastRenderType;

        public BufferSource() {
        }

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            lastRenderType = type;
            return DISCARD;
        }

        /** The render type of the last getBuffer call, or null before any. */
        public RenderType getLastRenderType() {
            return lastRenderType;
        }
    }
}

// Stand-in for the host (Mojang's blaze3d): a sink for vertices.
package com.mojang.blaze3d.vertex;

/**
 * Empty here; Minecraft's declares the vertex methods.
 */
public interface VertexConsumer {
}

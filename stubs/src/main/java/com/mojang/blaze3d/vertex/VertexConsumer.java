// Stand-in for Mojang's blaze3d com.mojang.blaze3d.vertex.VertexConsumer: only what Faerithia calls, plain behaviour.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}

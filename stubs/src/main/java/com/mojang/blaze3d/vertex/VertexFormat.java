// Stand-in for Mojang's blaze3d com.mojang.blaze3d.vertex.VertexFormat: only what Faerithia calls, plain behaviour.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        QUADS, TRIANGLE_FAN
    }
}

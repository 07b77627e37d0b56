// Stand-in for Mojang's blaze3d com.mojang.blaze3d.vertex.DefaultVertexFormat: only what Faerithia calls, plain behaviour.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat();
}

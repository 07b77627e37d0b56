// Stand-in for Mojang's blaze3d com.mojang.blaze3d.vertex.BufferBuilder: only what Faerithia calls, plain behaviour.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder {
    private int vertices;

    public BufferBuilder addVertex(Matrix4f pose, float x, float y, float z) {
        vertices++;
        return this;
    }

    public BufferBuilder setColor(float r, float g, float b, float a) {
        return this;
    }

    public MeshData build() {
        return vertices == 0 ? null : new MeshData(vertices);
    }
}

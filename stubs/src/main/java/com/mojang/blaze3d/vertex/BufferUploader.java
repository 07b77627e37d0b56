// Stand-in for Mojang's blaze3d com.mojang.blaze3d.vertex.BufferUploader: only what Faerithia calls, plain behaviour.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static void drawWithShader(MeshData mesh) {
    }
}

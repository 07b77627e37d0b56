// Stand-in for Mojang's blaze3d com.mojang.blaze3d.pipeline.RenderTarget: only what Faerithia calls, plain behaviour.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
}

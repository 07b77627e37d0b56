// Stand-in for Mojang's blaze3d com.mojang.blaze3d.platform.GlStateManager: only what Faerithia calls, plain behaviour.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor {
        SRC_ALPHA, ONE
    }

    public enum DestFactor {
        ONE, ZERO
    }
}

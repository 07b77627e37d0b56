// Stand-in for Minecraft's net.minecraft.client.particle.TextureSheetParticle: only what Faerithia calls, plain behaviour.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends Particle {
    /**
     * Fixed at 0.1 here; Minecraft randomises the starting quad size.
     */
    protected float quadSize = 0.1f;
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public void pickSprite(SpriteSet sprites) {
        sprite = sprites.get(random);
    }
}

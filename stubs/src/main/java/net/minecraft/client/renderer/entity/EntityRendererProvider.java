// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider: only what Faerithia calls, plain behaviour.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    final class Context {
    }
}

// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext: only what Faerithia calls, plain behaviour.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    static CollisionContext empty() { return EMPTY; }
}

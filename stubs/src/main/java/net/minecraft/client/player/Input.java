// Stand-in for Minecraft's net.minecraft.client.player.Input: only what Faerithia calls, plain behaviour.
package net.minecraft.client.player;

public class Input {
    public float leftImpulse, forwardImpulse;
    public boolean up, down, left, right, jumping, shiftKeyDown;
}

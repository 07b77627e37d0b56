// Stand-in for Minecraft's net.minecraft.client.tutorial.TutorialSteps: only what Faerithia calls, plain behaviour.
package net.minecraft.client.tutorial;

public enum TutorialSteps {
    NONE
}

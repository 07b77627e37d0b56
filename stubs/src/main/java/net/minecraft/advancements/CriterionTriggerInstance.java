// Stand-in for Minecraft's net.minecraft.advancements.CriterionTriggerInstance: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements;

public interface CriterionTriggerInstance {
}

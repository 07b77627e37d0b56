// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes: only what Faerithia calls, plain behaviour.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these damage type keys exist in this stub, while Minecraft's DamageTypes declares many
 * more.
 */
public interface DamageTypes {
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> CACTUS = key("cactus");
    ResourceKey<DamageType> CRAMMING = key("cramming");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    ResourceKey<DamageType> FIREBALL = key("fireball");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    ResourceKey<DamageType> IN_WALL = key("in_wall");
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> WITHER = key("wither");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}

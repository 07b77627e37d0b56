// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: only what Faerithia calls, plain behaviour.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Ignores the registry, so each source gets a fresh direct holder instead of the registered
     * damage type.
     */
    public DamageSources(RegistryAccess registryAccess) {
    }

    private DamageSource source(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        // msgId is the key path, such as out_of_world, not vanilla's own message id, such as
        // outOfWorld.
        return new DamageSource(Holder.direct(new DamageType(key.location().getPath())), directEntity, causingEntity);
    }

    private DamageSource source(ResourceKey<DamageType> key) {
        return source(key, null, null);
    }

    public DamageSource fall() {
        return source(DamageTypes.FALL);
    }

    public DamageSource cactus() {
        return source(DamageTypes.CACTUS);
    }

    public DamageSource onFire() {
        return source(DamageTypes.ON_FIRE);
    }

    public DamageSource wither() {
        return source(DamageTypes.WITHER);
    }

    public DamageSource magic() {
        return source(DamageTypes.MAGIC);
    }

    public DamageSource genericKill() {
        return source(DamageTypes.GENERIC_KILL);
    }

    public DamageSource fellOutOfWorld() {
        return source(DamageTypes.FELL_OUT_OF_WORLD);
    }

    public DamageSource lightningBolt() {
        return source(DamageTypes.LIGHTNING_BOLT);
    }

    public DamageSource indirectMagic(Entity directEntity, Entity causingEntity) {
        return source(DamageTypes.INDIRECT_MAGIC, directEntity, causingEntity);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource explosion(Entity directEntity, Entity causingEntity) {
        return source(DamageTypes.EXPLOSION, directEntity, causingEntity);
    }

    public DamageSource fireball(Entity fireball, Entity owner) {
        return source(DamageTypes.FIREBALL, fireball, owner);
    }

    public DamageSource arrow(Entity arrow, Entity owner) {
        return source(DamageTypes.ARROW, arrow, owner);
    }
}

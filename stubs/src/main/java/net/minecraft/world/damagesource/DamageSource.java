// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: only what Faerithia calls, plain behaviour.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    // Members of the vanilla damage type tags the stand-in consults, by tag path.
    private static final Set<String> BYPASSES_ARMOR = Set.of("on_fire", "in_wall", "cramming", "drown", "generic", "wither", "fall", "magic", "indirect_magic", "out_of_world", "generic_kill");
    private static final Map<String, Set<String>> TAGS = Map.of(
            "is_projectile", Set.of("arrow", "trident", "mob_projectile", "fireball", "thrown"),
            "bypasses_invulnerability", Set.of("out_of_world", "generic_kill"),
            "bypasses_resistance", Set.of("out_of_world", "generic_kill"),
            "bypasses_armor", BYPASSES_ARMOR,
            "bypasses_shield", BYPASSES_ARMOR,
            "is_fall", Set.of("fall"),
            "is_drowning", Set.of("drown"),
            "is_fire", Set.of("on_fire", "fireball"),
            "no_knockback", Set.of("explosion", "lightning_bolt", "on_fire", "in_wall", "cramming", "cactus", "fall", "out_of_world", "magic", "wither", "generic_kill"));

    private final Holder<DamageType> type;
    private final Entity directEntity, causingEntity;
    private final Vec3 sourcePosition;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 sourcePosition) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.sourcePosition = sourcePosition;
    }

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public Holder<DamageType> typeHolder() {
        return type;
    }

    public Entity getEntity() {
        return causingEntity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    public Vec3 getSourcePosition() {
        return sourcePosition != null ? sourcePosition : directEntity != null ? directEntity.position() : null;
    }

    public String getMsgId() {
        return type.value().msgId();
    }

    public boolean is(ResourceKey<DamageType> key) {
        // Compares only the key's path with msgId and ignores the namespace, whereas vanilla
        // matches the holder's registry key.
        return getMsgId().equals(key.location().getPath());
    }

    public boolean is(TagKey<DamageType> tag) {
        // Answers from the fixed TAGS table by tag path and ignores the namespace, instead of
        // reading data-driven tag contents; any tag not listed gives false.
        return TAGS.getOrDefault(tag.location().getPath(), Set.of()).contains(getMsgId());
    }

    @Override
    public String toString() {
        return "DamageSource (" + getMsgId() + ")";
    }
}

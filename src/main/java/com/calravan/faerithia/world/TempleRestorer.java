package com.calravan.faerithia.world;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.boss.SeaBossEntity;

import java.util.ArrayList;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Restores the Sunken Temple once its restore time is due, but only while no living boss is near it,
 * so a fight is never reset underfoot.
 */
public final class TempleRestorer {
    private TempleRestorer() {
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        // Work runs only on every 40th server tick, which is two seconds at the normal 20 ticks
        // per second.
        if (event.getServer().getTickCount() % 40 != 0) return;

        final ServerLevel fantasy = event.getServer().getLevel(ModDimensions.FANTASY_LEVEL);
        if (fantasy == null) return;
        final FaerithiaWorldData data = FaerithiaWorldData.get(fantasy);
        if (data.templeRestores().isEmpty()) return;

        // A copy is iterated so that finishing an entry inside the loop cannot disturb the
        // iteration.
        for (FaerithiaWorldData.TempleRestore entry : new ArrayList<>(data.templeRestores())) {
            if (fantasy.getGameTime() < entry.dueGameTime()) continue; // not due yet

            final BoundingBox box = box(fantasy, entry.origin(), entry.rotation());
            if (box == null) { // template gone — just forget this entry
                data.finishTempleRestore(entry);
                continue;
            }
            // besides loaded chunks, only the boss's absence gates this — never player proximity
            if (!fantasy.hasChunksAt(box.minX(), box.minZ(), box.maxX(), box.maxZ())) continue;
            // Any living sea boss within 32 blocks of the temple's box postpones the restore. A
            // dead one does not count.
            if (!fantasy.getEntitiesOfClass(SeaBossEntity.class, AABB.of(box).inflate(32.0), LivingEntity::isAlive)
                    .isEmpty()) continue;

            restore(fantasy, entry.origin(), entry.rotation());
            data.finishTempleRestore(entry);
        }
    }

    /**
     * Rotation is stored as an int, and floorMod maps any value, negatives included, onto 0..3, so
     * -1 picks values()[3]. This must use the same rotation as restore so the box matches what
     * gets placed.
     */
    private static BoundingBox box(ServerLevel fantasy, BlockPos origin, int rotation) {
        final Optional<StructureTemplate> template = fantasy.getStructureManager().get(Faerithia.id("sunken_temple"));
        if (template.isEmpty()) return null;
        final StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(Rotation.values()[Math.floorMod(rotation, 4)]);
        return template.get().getBoundingBox(settings, origin);
    }

    /** Re-stamps the temple at its stored spot, shows the work, and lifts any player inside the reset volume up out of the new stone. */
    public static boolean restore(ServerLevel fantasy, BlockPos origin, int rotation) {
        final Optional<StructureTemplate> template = fantasy.getStructureManager().get(Faerithia.id("sunken_temple"));
        if (template.isEmpty()) return false;

        final StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(Rotation.values()[Math.floorMod(rotation, 4)])
                .setIgnoreEntities(true);
        final BoundingBox box = template.get().getBoundingBox(settings, origin);
        // Flag 2 sends the changes to clients without neighbour updates. Entities in the template
        // are not placed.
        template.get().placeInWorld(fantasy, origin, origin, settings, fantasy.random, 2);

        final Vec3i centre = box.getCenter();
        // a pulse and a glimmer above the temple
        fantasy.playSound(null, new BlockPos(centre), SoundEvents.CONDUIT_ACTIVATE, SoundSource.BLOCKS, 4.0F, 0.6F);
        fantasy.sendParticles(ParticleTypes.END_ROD,
                centre.getX() + 0.5, box.maxY() - 8.0, centre.getZ() + 0.5,
                300, 9.0D, 2.0D, 9.0D, 0.05D);

        // a player inside the restored volume must not end up inside a wall
        for (ServerPlayer player : fantasy.getEntitiesOfClass(ServerPlayer.class, AABB.of(box))) {
            // Steps up until both the feet block and the head block are free, giving up after 40
            // blocks. The player is moved only when the position changed.
            final BlockPos.MutableBlockPos feet = player.blockPosition().mutable();
            int guard = 0;
            while (guard++ < 40
                    && (fantasy.getBlockState(feet).blocksMotion() || fantasy.getBlockState(feet.above()).blocksMotion())) {
                feet.move(0, 1, 0);
            }
            if (!feet.equals(player.blockPosition())) {
                player.teleportTo(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5);
            }
        }
        return true;
    }
}

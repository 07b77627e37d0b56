// Stand-in for Minecraft's net.minecraft.world.level.portal.DimensionTransition: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

public record DimensionTransition(ServerLevel newLevel, Vec3 pos, Vec3 speed, float yRot, float xRot,
        PostDimensionTransition postDimensionTransition) {
    public static final PostDimensionTransition DO_NOTHING = entity -> {};
    /**
     * Does nothing here, unlike Minecraft, where it plays the portal travel sound.
     */
    public static final PostDimensionTransition PLAY_PORTAL_SOUND = entity -> {};
    public static final PostDimensionTransition PLACE_PORTAL_TICKET = entity -> {
        if (entity.level() instanceof ServerLevel level) {
            level.getChunkSource().addRegionTicket(TicketType.PORTAL, new ChunkPos(entity.blockPosition()), 3, entity.blockPosition());
        }
    };

    @FunctionalInterface
    public interface PostDimensionTransition {
        void onTransition(Entity entity);
    }
}

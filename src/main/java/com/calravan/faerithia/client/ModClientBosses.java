package com.calravan.faerithia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.calravan.faerithia.boss.BossEntity;
import com.calravan.faerithia.boss.SkyBossEntity;
import com.calravan.faerithia.registry.ModBosses;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import software.bernie.geckolib.util.Color;

/**
 * Registers a renderer for every boss: each boss gets a generic {@link FaeMobRenderer} under its
 * own name, with a shadow sized to the boss's width. The sky boss is tinted red while enraged and
 * pitches and banks with its flight.
 */
public final class ModClientBosses {

    private ModClientBosses() {}

    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // One renderer per entry in ModBosses.BOSSES; the boss's profile width becomes the shadow
        // size.
        ModBosses.BOSSES.forEach((name, entry) -> event.registerEntityRenderer(entry.type().get(),
                context -> new BossRenderer(context, name, entry.profile().width)));
    }

    /** The generic boss renderer: no death tip-over, red tint and flight tilt for the sky boss. */
    private static class BossRenderer extends FaeMobRenderer<BossEntity> {
        BossRenderer(EntityRendererProvider.Context context, String name, float shadow) {
            super(context, name, shadow);
        }

        @Override
        public Color getRenderColor(BossEntity boss, float partialTick, int packedLight) {
            // Enraged sky boss is tinted red.
            if (boss instanceof SkyBossEntity sky && sky.isEnraged()) {
                // Replaces the base colour entirely rather than mixing with it.
                return Color.ofRGB(255, 80, 80);
            }
            return super.getRenderColor(boss, partialTick, packedLight);
        }

        @Override
        protected float getDeathMaxRotation(BossEntity boss) {
            return 0.0f; // bosses don't tip over sideways on death
        }

        @Override
        protected void applyRotations(BossEntity boss, PoseStack poseStack, float ageInTicks,
                                      float rotationYaw, float partialTick, float nativeScale) {
            // The pitch and bank below come after the base rotations, so they apply in the boss's
            // own turned frame.
            super.applyRotations(boss, poseStack, ageInTicks, rotationYaw, partialTick, nativeScale);
            // The sky boss pitches with its flight and banks into turns (bank from the body yaw change
            // since the last tick, clamped to ±32°), both rotated about the middle of its hitbox.
            if (boss instanceof SkyBossEntity) {
                float pitch = Mth.lerp(partialTick, boss.xRotO, boss.getXRot());
                // Wrapping keeps the change within ±180°, so crossing the ±180° seam doesn't flip
                // the bank; a turn of 4° per tick banks -20°, and 6.4° or more hits the 32° limit.
                float turn = Mth.wrapDegrees(boss.yBodyRot - boss.yBodyRotO);
                float lift = boss.getBbHeight() * 0.5f;
                // Moving up by half the hitbox height, rotating, then moving back pivots the boss
                // about its middle instead of its feet.
                poseStack.translate(0.0f, lift, 0.0f);
                poseStack.mulPose(Axis.XP.rotationDegrees(-pitch));
                poseStack.mulPose(Axis.ZP.rotationDegrees(Mth.clamp(-turn * 5.0f, -32.0f, 32.0f)));
                poseStack.translate(0.0f, -lift, 0.0f);
            }
        }
    }
}

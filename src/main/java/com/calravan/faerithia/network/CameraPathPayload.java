/*
 * Sends a client a list of camera waypoints, a look-at flag and target, a duration in ticks and a
 * title key. A hand-written codec caps the path length.
 */
package com.calravan.faerithia.network;

import com.calravan.faerithia.Faerithia;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;

/** Starts a camera shot that works its way along a path of waypoints (server -> client). */
public record CameraPathPayload(List<Vec3> points, boolean lookAtTarget, Vec3 target,
                                int ticks, String titleKey) implements CustomPacketPayload {

    public static final Type<CameraPathPayload> TYPE =
            new Type<>(Faerithia.id("camera_path"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CameraPathPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // At most 32 waypoints are written. A 40-point path sends only its first
                        // 32, and the count written first is the capped size.
                        List<Vec3> sent = p.points.subList(0, Math.min(p.points.size(), 32));
                        buf.writeVarInt(sent.size());
                        for (Vec3 v : sent) buf.writeVec3(v);
                        buf.writeBoolean(p.lookAtTarget);
                        buf.writeVec3(p.target);
                        buf.writeVarInt(p.ticks);
                        buf.writeUtf(p.titleKey);
                    },
                    buf -> {
                        // The reader also stops at 32 points, matching the writer's cap.
                        int n = Math.min(buf.readVarInt(), 32);
                        List<Vec3> points = new ArrayList<>();
                        for (int i = 0; i < n; i++) points.add(buf.readVec3());
                        // Java evaluates these arguments left to right, so the flag, target, ticks
                        // and title key are read in the same order they were written.
                        return new CameraPathPayload(points, buf.readBoolean(), buf.readVec3(),
                                buf.readVarInt(), buf.readUtf());
                    });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers: only what Faerithia calls, plain behaviour.
package net.minecraft.network.syncher;

import net.minecraft.network.codec.ByteBufCodecs;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = () -> ByteBufCodecs.BOOL;

    private EntityDataSerializers() {}
}

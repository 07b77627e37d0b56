// Stand-in for Minecraft's net.minecraft.server.level.TicketType: only what Faerithia calls, plain behaviour.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

public class TicketType<T> {
    public static final TicketType<BlockPos> PORTAL = new TicketType<>("portal");
    private final String name;

    public TicketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}

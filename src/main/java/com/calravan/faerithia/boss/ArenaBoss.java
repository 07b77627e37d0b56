package com.calravan.faerithia.boss;

import net.minecraft.core.BlockPos;

/**
 * Bosses that are anchored to the altar they were summoned at. Used by the altar system ({@link BossAltars}).
 */
public interface ArenaBoss {
    /**
     * Called with the altar position before the boss is added to the level, so home is set before
     * the boss takes its first tick.
     */
    void setHome(BlockPos pos);
}

// Stand-in for NeoForge (FML)'s net.neoforged.fml.loading.FMLEnvironment: only what Faerithia calls, plain behaviour.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
}

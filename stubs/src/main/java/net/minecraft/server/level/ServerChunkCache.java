// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: only what Faerithia calls, plain behaviour.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final ChunkGeneratorStructureState generatorState;
    private final Set<Ticket<?>> tickets = new HashSet<>();
    private RandomState randomState;

    ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
        this.generatorState = new ChunkGeneratorStructureState(level.getSeed(), level.registryAccess());
    }

    public ChunkGenerator getGenerator() { return generator; }

    public ChunkGeneratorStructureState getGeneratorState() { return generatorState; }

    public RandomState randomState() {
        if (randomState == null) {
            NoiseGeneratorSettings settings = ((NoiseBasedChunkGenerator) generator).generatorSettings().value();
            // The plain RandomState reads no noise, and no vanilla noise registry is built.
            randomState = RandomState.create(settings, level.registryAccess().<NormalNoise.NoiseParameters>lookup(Registries.NOISE).orElse(null), level.getSeed());
        }
        return randomState;
    }

    /**
     * Always false here; Minecraft runs one queued main-thread task and reports whether it did.
     */
    public boolean pollTask() { return false; }

    /**
     * Loads the whole square at once and only stores the ticket; Minecraft's distance manager
     * loads chunks over later ticks.
     */
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.add(new Ticket<>(type, pos, distance, value));
        for (int x = pos.x - distance; x <= pos.x + distance; x++) {
            for (int z = pos.z - distance; z <= pos.z + distance; z++) level.getChunk(x, z);
        }
    }

    private record Ticket<T>(TicketType<T> type, ChunkPos pos, int distance, T value) {
    }
}

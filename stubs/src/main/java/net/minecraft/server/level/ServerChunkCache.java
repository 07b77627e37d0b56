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
            randomState = RandomState.create(settings, level.registryAccess().lookupOrThrow(Registries.NOISE), level.getSeed());
        }
        return randomState;
    }

    public boolean pollTask() { return false; }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.add(new Ticket<>(type, pos, distance, value));
        for (int x = pos.x - distance; x <= pos.x + distance; x++) {
            for (int z = pos.z - distance; z <= pos.z + distance; z++) level.getChunk(x, z);
        }
    }

    private record Ticket<T>(TicketType<T> type, ChunkPos pos, int distance, T value) {
    }
}

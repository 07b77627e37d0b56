// Stand-in for Minecraft's net.minecraft.world.level.chunk.status.ChunkStatus: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.chunk.status;

// Chunks of the stand-in are complete the moment they are made, so every status names the same chunk.
public class ChunkStatus {
    public static final ChunkStatus STRUCTURE_STARTS = new ChunkStatus("structure_starts");
    public static final ChunkStatus FULL = new ChunkStatus("full");
    private final String name;

    private ChunkStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}

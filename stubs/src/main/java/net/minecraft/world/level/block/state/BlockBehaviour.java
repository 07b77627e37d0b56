// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        return MapCodec.unit(() -> factory.apply(Properties.of()));
    }

    protected static <B extends Block> com.mojang.serialization.codecs.RecordCodecBuilder<B, Properties> propertiesCodec() {
        return MapCodec.unit(Properties::of).forGetter(b -> b.properties);
    }

    public ResourceKey<LootTable> getLootTable() {
        // noLootTable gives null here; Minecraft returns its empty loot table key instead.
        return properties.drops ? ResourceKey.create(Registries.LOOT_TABLE,
                BuiltInRegistries.BLOCK.getKey((Block) this).withPrefix("blocks/")) : null;
    }

    public float getExplosionResistance() {
        return properties.explosionResistance;
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.isAir ? Shapes.empty() : Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.hasCollision ? getShape(state, level, pos, ctx) : Shapes.empty();
    }

    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state;
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return properties.randomTicks;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
            BlockPos neighborPos, boolean movedByPiston) {
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /**
     * Empty here; Minecraft's default removes the block entity at pos when the block changes to
     * another type.
     */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    public enum OffsetType { NONE, XZ, XYZ }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A value);
    }

    public static class Properties implements Cloneable {
        Function<BlockState, MapColor> mapColor = s -> MapColor.NONE;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        boolean randomTicks;
        boolean requiresCorrectToolForDrops;
        boolean drops = true;
        boolean ignitedByLava;
        float destroyTime;
        float explosionResistance;
        float friction = 0.6F;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        PushReaction pushReaction = PushReaction.NORMAL;
        NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
        OffsetType offsetType = OffsetType.NONE;
        /**
         * These predicates start null here; Minecraft gives each a default, such as
         * full-collision-shape tests for conductor, suffocation and view blocking, and false for
         * post-processing.
         */
        StatePredicate isRedstoneConductor;
        StatePredicate isSuffocating;
        StatePredicate isViewBlocking;
        StateArgumentPredicate<EntityType<?>> isValidSpawn;
        StatePredicate hasPostProcess;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            try {
                return (Properties) block.properties.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        public Properties mapColor(MapColor color) { mapColor = s -> color; return this; }
        public Properties mapColor(Function<BlockState, MapColor> color) { mapColor = color; return this; }
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties randomTicks() { randomTicks = true; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties noLootTable() { drops = false; return this; }
        public Properties ignitedByLava() { ignitedByLava = true; return this; }
        public Properties strength(float time, float resistance) { destroyTime = time; explosionResistance = resistance; return this; }
        public Properties strength(float strength) { return strength(strength, strength); }
        public Properties instabreak() { return strength(0.0F); }
        public Properties friction(float value) { friction = value; return this; }
        public Properties sound(SoundType type) { soundType = type; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        public Properties pushReaction(PushReaction reaction) { pushReaction = reaction; return this; }
        public Properties instrument(NoteBlockInstrument value) { instrument = value; return this; }
        public Properties offsetType(OffsetType type) { offsetType = type; return this; }
        public Properties isRedstoneConductor(StatePredicate p) { isRedstoneConductor = p; return this; }
        public Properties isSuffocating(StatePredicate p) { isSuffocating = p; return this; }
        public Properties isViewBlocking(StatePredicate p) { isViewBlocking = p; return this; }
        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> p) { isValidSpawn = p; return this; }
        public Properties hasPostProcess(StatePredicate p) { hasPostProcess = p; return this; }
    }
}

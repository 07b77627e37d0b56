// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    public static final Codec<BlockState> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("Name").forGetter(BlockState::getBlock),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of()).forGetter(BlockState::valueNames)
    ).apply(i, BlockState::fromValueNames));
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    private static BlockState fromValueNames(Block block, Map<String, String> names) {
        BlockState state = block.defaultBlockState();
        for (Property<?> p : block.getStateDefinition().getProperties()) {
            if (names.containsKey(p.getName())) state = state.withNamed(p, names.get(p.getName()));
        }
        return state;
    }

    private <T extends Comparable<T>> BlockState withNamed(Property<T> property, String name) {
        return property.getValue(name).map(v -> setValue(property, v)).orElse(this);
    }

    private Map<String, String> valueNames() {
        Map<String, String> out = new LinkedHashMap<>();
        for (Property<?> p : values.keySet()) out.put(p.getName(), nameOf(p));
        return out;
    }

    private <T extends Comparable<T>> String nameOf(Property<T> property) {
        return property.getName(getValue(property));
    }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag); }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value);
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(property, value);
        return owner.getStateDefinition().with(m);
    }

    public boolean isAir() { return owner.properties.isAir; }
    public boolean canBeReplaced() { return owner.properties.replaceable; }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    public int getLightEmission() { return owner.properties.lightEmission.applyAsInt(this); }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return owner.getShape(this, level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return owner.getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    /**
     * Compares the shape object with Shapes.block() by reference, so a full cube built some other
     * way counts as not full, whereas Minecraft compares the geometry.
     */
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        return getCollisionShape(level, pos) == Shapes.block();
    }

    /**
     * The face argument is ignored and only a full-cube collision shape passes, whereas Minecraft
     * tests the support shape of that one face, so there a bottom slab is sturdy on its underside.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        return isCollisionShapeFullBlock(level, pos);
    }

    /**
     * Tests the outline shape by reference, whereas Minecraft tests the geometry of the cached
     * occlusion shape.
     */
    public boolean isSolidRender(BlockGetter level, BlockPos pos) {
        return owner.properties.canOcclude && getShape(level, pos) == Shapes.block();
    }

    /**
     * Only the height of the box matters here, whereas Minecraft also counts a box whose sides
     * average at least about 0.73 and honours the force-solid flags.
     */
    public boolean isSolid() {
        VoxelShape s = getCollisionShape(null, BlockPos.ZERO);
        return !s.isEmpty() && (s.bounds().maxY - s.bounds().minY >= 1.0 || s == Shapes.block());
    }

    /**
     * Minecraft's version also returns false for cobwebs and bamboo saplings, but here it is
     * isSolid alone.
     */
    public boolean blocksMotion() { return isSolid(); }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }
    public BlockState rotate(Rotation rotation) { return owner.rotate(this, rotation); }
    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }
    public void entityInside(Level level, BlockPos pos, Entity entity) { owner.entityInside(this, level, pos, entity); }
    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(this, level, pos, old, moved); }
    public void onRemove(Level level, BlockPos pos, BlockState now, boolean moved) { owner.onRemove(this, level, pos, now, moved); }

    public BlockState updateShape(Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return owner.updateShape(this, direction, neighbor, level, pos, neighborPos);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moved) {
        owner.neighborChanged(this, level, pos, neighbor, neighborPos, moved);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
        return owner instanceof EntityBlock e ? e.getTicker(level, this, type) : null;
    }

    /**
     * Lists the values as a Java map in braces, whereas Minecraft joins name=value pairs inside
     * square brackets.
     */
    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(owner) + "}" + (values.isEmpty() ? "" : values);
    }
}

// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode: only what Faerithia calls, plain behaviour.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
    }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }

    public boolean changeGameModeForPlayer(GameType type) {
        if (type == gameModeForPlayer) return false;
        gameModeForPlayer = type;
        return true;
    }

    // A right click on a block: the block's use with the held item, then its plain use, then the item's use on it.
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        BlockState state = level.getBlockState(hit.getBlockPos());
        ItemInteractionResult withItem = state.useItemOn(stack, level, player, hand, hit);
        if (withItem.consumesAction()) return withItem.result();
        if (withItem == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
            InteractionResult plain = state.useWithoutItem(level, player, hit);
            if (plain.consumesAction()) return plain;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(player, hand, hit));
    }

    // A right click in the air: the held item's use, unless it is cooling down; what it returns goes back in the hand.
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.getItem().use(level, player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }
}

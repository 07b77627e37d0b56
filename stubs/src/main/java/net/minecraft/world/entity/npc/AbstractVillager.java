// Stand-in for Minecraft's net.minecraft.world.entity.npc.AbstractVillager: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.npc;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob {
    private Player tradingPlayer;
    protected MerchantOffers offers;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    protected abstract void updateTrades();

    protected abstract void rewardTradeXp(MerchantOffer offer);

    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades();
        }
        return offers;
    }

    public Player getTradingPlayer() {
        return tradingPlayer;
    }

    public void setTradingPlayer(Player player) {
        tradingPlayer = player;
    }

    public boolean isTrading() {
        return tradingPlayer != null;
    }

    public void openTradingScreen(Player player, Component name, int level) {
        // Only records the trading player, unlike Minecraft, which also opens the merchant menu
        // for that player and sends it the offers.
        setTradingPlayer(player);
    }

    public void notifyTrade(MerchantOffer offer) {
        offer.increaseUses();
        rewardTradeXp(offer);
        playSound(getNotifyTradeSound(), getSoundVolume(), 1.0f);
    }

    public boolean showProgressBar() {
        return true;
    }

    public SoundEvent getNotifyTradeSound() {
        return null;
    }

    protected SoundEvent getTradeUpdatedSound(boolean yes) {
        return null;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (tradingPlayer != null && (!tradingPlayer.isAlive() || tradingPlayer.level() != level() || distanceToSqr(tradingPlayer) > 16 * 16)) {
            setTradingPlayer(null);
        }
    }
}

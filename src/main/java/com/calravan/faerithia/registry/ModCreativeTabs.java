/*
 * Registers one creative tab placed after the combat tab, with the Fae Spark as its icon. The icon
 * is supplied lazily, because the item does not exist yet when the tab is declared. Its contents
 * are rebuilt from ModItems.ITEMS whenever the tab fills its display list.
 */
package com.calravan.faerithia.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The single Faerithia creative tab, filled with every item the mod registers. */
public final class ModCreativeTabs {

	private ModCreativeTabs() {}

	public static final DeferredRegister<CreativeModeTab> TABS =
			DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "faerithia");

	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FAERITHIA_TAB = TABS.register(
			"faerithia",
			() -> CreativeModeTab.builder()
					.title(Component.translatable("itemGroup.faerithia"))
					.icon(() -> ModItems.FAE_SPARK.get().getDefaultInstance())
					.withTabsBefore(CreativeModeTabs.COMBAT)
					.displayItems((params, output) -> {
						// getEntries also covers items other classes register into ModItems.ITEMS,
						// such as the boss spawn eggs from ModBosses, so those show up here with
						// no extra code.
						for (var entry : ModItems.ITEMS.getEntries()) {
							output.accept(entry.get());
						}
					})
					.build());
}

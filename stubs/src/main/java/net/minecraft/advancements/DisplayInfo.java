// Stand-in for Minecraft's net.minecraft.advancements.DisplayInfo: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class DisplayInfo {
    /**
     * Only the icon's item id is kept; vanilla's item-stack codec also carries count and
     * components.
     */
    private static final Codec<ItemStack> ICON_CODEC = BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").codec()
            .xmap(ItemStack::new, ItemStack::getItem);
    /**
     * Text is read only as a {"translate": key} object, while vanilla accepts any chat component;
     * other components are written back with their plain text as the key.
     */
    private static final Codec<Component> TEXT_CODEC = Codec.STRING.fieldOf("translate").codec().xmap(
            Component::translatable, c -> c.getContents() instanceof TranslatableContents t ? t.getKey() : c.getString());
    public static final Codec<DisplayInfo> CODEC = RecordCodecBuilder.create(i -> i.group(
            ICON_CODEC.fieldOf("icon").forGetter(d -> d.icon),
            TEXT_CODEC.fieldOf("title").forGetter(d -> d.title),
            TEXT_CODEC.fieldOf("description").forGetter(d -> d.description),
            ResourceLocation.CODEC.optionalFieldOf("background").forGetter(d -> d.background),
            AdvancementType.CODEC.optionalFieldOf("frame", AdvancementType.TASK).forGetter(d -> d.type),
            Codec.BOOL.optionalFieldOf("show_toast", true).forGetter(d -> d.showToast),
            Codec.BOOL.optionalFieldOf("announce_to_chat", true).forGetter(d -> d.announceChat),
            Codec.BOOL.optionalFieldOf("hidden", false).forGetter(d -> d.hidden)).apply(i, DisplayInfo::new));
    private final ItemStack icon;
    private final Component title;
    private final Component description;
    private final Optional<ResourceLocation> background;
    private final AdvancementType type;
    private final boolean showToast;
    private final boolean announceChat;
    private final boolean hidden;
    private float x;
    private float y;

    public DisplayInfo(ItemStack icon, Component title, Component description, Optional<ResourceLocation> background,
            AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.background = background;
        this.type = type;
        this.showToast = showToast;
        this.announceChat = announceChat;
        this.hidden = hidden;
    }

    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Component getTitle() {
        return title;
    }

    public AdvancementType getType() {
        return type;
    }

    public boolean shouldAnnounceChat() {
        return announceChat;
    }
}

// Stand-in for Minecraft/Forge's net.minecraft.world.item.CreativeModeTab: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Supplier<ItemStack> icon;
    private final CreativeModeTab.DisplayItemsGenerator generator;

    CreativeModeTab(Supplier<ItemStack> icon, CreativeModeTab.DisplayItemsGenerator generator) {
        this.icon = icon;
        this.generator = generator;
    }

    // Forge
    public static CreativeModeTab.Builder builder() {
        return new CreativeModeTab.Builder();
    }

    public ItemStack icon() {
        return icon.get();
    }

    // runs the tab's generator, as the game does when it builds the tab contents
    public List<ItemStack> displayItems() {
        List<ItemStack> items = new ArrayList<>();
        // Permissions are always false here, and a stack added twice is listed twice, where the
        // game throws.
        generator.m_257865_(new CreativeModeTab.ItemDisplayParameters(false), items::add);
        return items;
    }

    public static class Builder {
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private CreativeModeTab.DisplayItemsGenerator generator = (parameters, output) -> { };

        public CreativeModeTab.Builder m_257941_(Component title) {
            // The title is ignored here; the game's builder keeps it as the tab's display name.
            return this;
        }

        public CreativeModeTab.Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public CreativeModeTab.Builder m_257501_(CreativeModeTab.DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(icon, generator);
        }
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output output);
    }

    @FunctionalInterface
    public interface Output {
        // adds one stack to the tab
        void add(ItemStack stack);

        default void m_246326_(ItemLike item) {
            add(new ItemStack(item));
        }
    }
}

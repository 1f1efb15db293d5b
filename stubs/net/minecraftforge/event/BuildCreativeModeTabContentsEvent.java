// Stand-in for Minecraft/Forge's net.minecraftforge.event.BuildCreativeModeTabContentsEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

// Fired on the mod bus once per tab while its contents are built; mods add stacks to it.
public class BuildCreativeModeTabContentsEvent extends net.minecraftforge.eventbus.api.Event
        implements CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    @Override
    public void add(ItemStack stack) {
        entries.add(stack);
    }

    // Host-facing: the stacks added to this tab, in order.
    public List<ItemStack> entries() {
        return entries;
    }
}

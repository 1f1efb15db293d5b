/*
 * Charges ShardItem stacks held in item frames at intervals of level ticks. It ignores start-phase
 * ticks and levels where m_5776_() is true. For each ItemFrame in a box spanning the world
 * horizontally and heights -64 to 320, it charges a shard that is not fully charged when canCharge
 * passes at the frame's position.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.items.ShardItem;
import com.example.dawnsword.utils.ShardChargeHelper;

import java.util.List;

import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class ChargeHandler {
    /**
     * One counter serves all levels. With two levels ticking, it reaches 20 after ten ticks of
     * each, and only the level ticking at that moment is scanned.
     */
    private static int tickCounter = 0;
    private static final int CHECK_INTERVAL = 20;

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level.m_5776_()) return;

        tickCounter++;
        if (tickCounter < CHECK_INTERVAL) return;
        tickCounter = 0;

        Level level = event.level;

        // Box spanning the whole world horizontally and the full build height
        List<ItemFrame> frames = level.m_45976_(
                ItemFrame.class,
                new AABB(
                        -30000000, -64, -30000000,
                        30000000, 320, 30000000
                )
        );

        for (ItemFrame frame : frames) {
            processItemFrame(frame, level);
        }
    }

    private static void processItemFrame(ItemFrame frame, Level level) {
        ItemStack stack = frame.m_31822_();

        if (!(stack.m_41720_() instanceof ShardItem shardItem)) {
            return;
        }

        if (shardItem.isFullyCharged(stack)) {
            return;
        }

        if (!shardItem.canCharge(level, frame.m_20183_())) {
            return;
        }

        ItemStack updatedStack = stack.m_41777_();
        // Adds CHECK_INTERVAL, so each scan raises the charge by 20.
        ShardChargeHelper.incrementCharge(updatedStack, CHECK_INTERVAL);
        frame.m_31805_(updatedStack);
    }
}

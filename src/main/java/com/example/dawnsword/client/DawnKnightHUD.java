/*
 * Draws the dawn knight overlay just after the vanilla experience bar layer while the local player
 * wears the full dawn set. The level text is tinted by tier through two helpers, one giving a
 * formatting prefix and one an ARGB colour. The XP bar sits beneath it, replaced by MAX at level
 * 100. Unlocked skills with time left are stacked on the right, then the revive row from level 70,
 * and an active dawn phase adds a countdown bar at the bottom left. All values are read fresh from
 * DawnKnightPlayerData on each call.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.dawnknight.DawnKnightPlayerData;
import com.example.dawnsword.items.armor.DawnKnightArmorItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 黎明骑士技能状态HUD — 在经验条正上方显示。
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DawnKnightHUD {

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // 仅在 EXPERIENCE_BAR 层之后渲染，使等级文字在经验条上方
        if (event.getOverlay() != VanillaGuiOverlay.EXPERIENCE_BAR.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        if (!player.m_9236_().f_46443_) return;
        if (!DawnKnightArmorItem.isWearingFullSet(player)) return;

        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
        GuiGraphics gui = event.getGuiGraphics();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();
        // This centres the 200-pixel bar: a 400-wide screen puts its left edge at 100, with the
        // level text 12 pixels above.
        int x = screenWidth / 2 - 100;
        int y = screenHeight - 52;

        // 等级显示（经验条正上方）
        String levelColor = getLevelColor(data.getLevel());
        String levelText = String.format("%s骑士 Lv.%d", levelColor, data.getLevel());
        // Both helpers use the same thresholds, so moving a tier boundary means changing both.
        int levelTextColor = getLevelTextColor(data.getLevel());
        gui.m_280056_(mc.f_91062_, levelText, x, y - 12, levelTextColor, true);

        // 经验条
        if (data.getLevel() < 100) {
            // A zero requirement gives 0 instead of dividing; 45 of 90 gives 0.5 and a 100-pixel
            // fill, and min caps XP over the requirement at 200.
            float progress = data.getXpToNext() > 0 ? (float) data.getXp() / data.getXpToNext() : 0;
            gui.m_280509_(x, y, x + 200, y + 5, 0xFF333333);
            int fillWidth = (int) (200 * Math.min(1.0f, progress));
            gui.m_280509_(x, y, x + fillWidth, y + 5, 0xFFFF9900);
            // 经验文字
            String xpText = String.format("%d/%d", data.getXp(), data.getXpToNext());
            gui.m_280056_(mc.f_91062_, xpText, x + 100 - mc.f_91062_.m_92895_(xpText) / 2, y - 2, 0xFFFFFFFF, true);
        } else {
            // 满级提示
            gui.m_280056_(mc.f_91062_, "§6§lMAX", x + 80, y - 2, 0xFFFFD700, true);
        }

        // This column sits 120 pixels from the right edge, 10 closer than the dark knight column,
        // with no corruption bar above it.
        int cdX = screenWidth - 120;
        int cdY = screenHeight - 60;
        int line = 0;
        String[] activeSkills = {"holy_light", "blessing", "silence", "love", "dawn"};
        String[] skillNames = {"圣光[Z]", "祝福[X]", "沉默[C]", "爱[V]", "黎明[B]"};
        int[] requiredLevels = {20, 40, 60, 80, 100};

        // Skills locked by level are skipped, and unlocked skills with under a second left are not
        // listed, so line counts only the rows actually drawn.
        for (int i = 0; i < activeSkills.length; i++) {
            if (data.getLevel() < requiredLevels[i]) continue;
            // Milliseconds are turned into whole seconds by truncation, so 1999 shows as 1.
            long cdRemaining = data.getSkillCooldownRemaining(activeSkills[i]) / 1000;
            if (cdRemaining > 0) {
                String text = String.format("§c%s §f%ds", skillNames[i], cdRemaining);
                gui.m_280056_(mc.f_91062_, text, cdX, cdY + line * 12, 0xFFFF5555, true);
                line++;
            }
        }

        // 复活冷却
        if (data.getLevel() >= 70) {
            long reviveCd = data.getReviveCooldownSeconds();
            if (reviveCd > 0) {
                String text = String.format("§c复活冷却: %ds", reviveCd);
                gui.m_280056_(mc.f_91062_, text, cdX, cdY + line * 12, 0xFFFF5555, true);
                line++;
            } else {
                gui.m_280056_(mc.f_91062_, "§a复活就绪", cdX, cdY + line * 12, 0xFF55FF55, true);
                line++;
            }
        }

        // 黎明时刻效果指示（左下方）
        if (data.isDawnActive()) {
            long remaining = data.getDawnRemainingSeconds();
            gui.m_280509_(5, screenHeight - 38, 160, screenHeight - 22, 0x88000000);
            String dawnText = String.format("§6§l✦ 黎明时刻  §e%d §6秒", remaining);
            gui.m_280056_(mc.f_91062_, dawnText, 10, screenHeight - 35, 0xFFFFD700, true);
            int barTotal = 140;
            // The bar is scaled against 120 seconds and clamped to full, so 30 seconds left fills
            // 35 of the 140 pixels.
            int barFill = (int) (barTotal * Math.min(1.0, (double) remaining / 120));
            gui.m_280509_(10, screenHeight - 25, 10 + barTotal, screenHeight - 22, 0xFF555500);
            gui.m_280509_(10, screenHeight - 25, 10 + barFill, screenHeight - 22, 0xFFFFCC00);
        }
    }

    /**
     * Checks from the highest tier down, so each level gets the first threshold it reaches;
     * anything below 20, negatives included, falls to the final default.
     */
    private static String getLevelColor(int level) {
        if (level >= 100) return "§c";  // 红
        if (level >= 80) return "§6";   // 金
        if (level >= 60) return "§d";   // 粉
        if (level >= 40) return "§b";   // 青
        if (level >= 20) return "§a";   // 绿
        return "§f";
    }

    /**
     * Uses the same thresholds as getLevelColor but returns ARGB values with full alpha, which are
     * passed as the drawing colour.
     */
    private static int getLevelTextColor(int level) {
        if (level >= 100) return 0xFFFF5555;  // 鲜红
        if (level >= 80) return 0xFFFFD700;    // 金
        if (level >= 60) return 0xFFFF55FF;    // 粉紫
        if (level >= 40) return 0xFF55FFFF;    // 青
        if (level >= 20) return 0xFF55FF55;    // 绿
        return 0xFFFFFFFF;
    }
}

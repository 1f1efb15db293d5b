/*
 * Draws the dark knight status overlay just after the vanilla experience bar layer, and only while
 * the local player wears the full armor set. Every value comes from DarkKnightPlayerData: the
 * level and XP bar sit centred above the hotbar, a corruption bar and stacked cooldown rows sit on
 * the right, and a timer bar for the dark hour sits at the bottom left. Nothing is kept between
 * frames, and positions are recomputed from the window size on each call.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.armor.DarkKnightArmorItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 黑暗骑士技能与等级状态HUD — 在经验条正上方显示。
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DarkKnightHUD {

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires once for each overlay layer, so without this filter the whole HUD would be
        // drawn many times per frame.
        if (event.getOverlay() != VanillaGuiOverlay.EXPERIENCE_BAR.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        if (!DarkKnightArmorItem.isWearingFullSet(player)) return;

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        GuiGraphics gui = event.getGuiGraphics();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();
        // The 200-pixel XP bar is centred by starting it 100 pixels left of the screen's middle: a
        // 400-wide screen puts its left edge at 100.
        int x = screenWidth / 2 - 100;
        int y = screenHeight - 52;

        // 等级显示
        String levelText = String.format("§5黑暗骑士 Lv.%d", data.getLevel());
        gui.m_280056_(mc.f_91062_, levelText, x, y - 12, 0xAA00FF, true);

        // 经验条
        if (data.getLevel() < 100) {
            // A zero requirement yields 0 instead of dividing by zero; 30 of 120 XP gives 0.25,
            // which the clamp below turns into a 50-pixel fill, while XP over the requirement
            // stops at the full 200.
            float progress = data.getXpToNext() > 0 ? (float) data.getXp() / data.getXpToNext() : 0;
            gui.m_280509_(x, y, x + 200, y + 5, 0xFF333333);
            int fillWidth = (int) (200 * Math.min(1.0f, progress));
            gui.m_280509_(x, y, x + fillWidth, y + 5, 0xFF8800AA);
            // 经验文字
            String xpText = String.format("%d/%d", data.getXp(), data.getXpToNext());
            gui.m_280056_(mc.f_91062_, xpText, x + 100 - mc.f_91062_.m_92895_(xpText) / 2, y - 2, 0xFFFFFFFF, true);
        } else {
            // 满级提示
            gui.m_280056_(mc.f_91062_, "§5§lMAX", x + 80, y - 2, 0xFFAA00FF, true);
        }

        // 腐败度条（右侧）
        int corX = screenWidth - 130;
        int corY = screenHeight - 75;
        String corLabel = String.format("§5腐败度: %d/%d", data.getCorruption(), data.getMaxCorruption());
        gui.m_280056_(mc.f_91062_, corLabel, corX, corY, 0xFFAA00FF, true);
        int corBarWidth = 120;
        // This uses the same zero guard and clamp as the XP bar: 50 of 200 corruption fills 30 of
        // the 120 pixels.
        float corProgress = data.getMaxCorruption() > 0 ? (float) data.getCorruption() / data.getMaxCorruption() : 0;
        gui.m_280509_(corX, corY + 12, corX + corBarWidth, corY + 17, 0xFF333333);
        int corFill = (int) (corBarWidth * Math.min(1.0f, corProgress));
        gui.m_280509_(corX, corY + 12, corX + corFill, corY + 17, 0xFF660099);

        // 技能冷却（右侧）
        int cdX = screenWidth - 130;
        int cdY = corY + 24;
        int line = 0;
        // The three arrays are read by the same index, and the loop length comes from activeSkills
        // alone, so a skill must sit at the same position in all three.
        String[] activeSkills = {"dark_scout", "corrosive_gas", "necro_summon", "dark_descent", "dark_hour"};
        String[] skillNames = {"侦查[Z]", "腐蚀[X]", "死灵[C]", "降临[V]", "黑暗[B]"};
        int[] requiredLevels = {20, 40, 60, 80, 100};

        for (int i = 0; i < activeSkills.length; i++) {
            if (data.getLevel() < requiredLevels[i]) continue;
            // Milliseconds are turned into whole seconds by truncation: 2500 shows as 2, and
            // anything under 1000 becomes 0, which hides the row.
            long cdRemaining = data.getSkillCooldownRemaining(activeSkills[i]) / 1000;
            if (cdRemaining > 0) {
                String text = String.format("§c%s §f%ds", skillNames[i], cdRemaining);
                gui.m_280056_(mc.f_91062_, text, cdX, cdY + line * 12, 0xFFFF5555, true);
                // line is shared with the revive row below, so that row lands under however many
                // cooldowns were drawn.
                line++;
            }
        }

        // 复活冷却
        if (data.getLevel() >= 50) {
            long reviveCd = data.getReviveCooldownSeconds();
            if (reviveCd > 0) {
                String text = String.format("§c复活冷却: %ds", reviveCd);
                gui.m_280056_(mc.f_91062_, text, cdX, cdY + line * 12, 0xFFFF5555, true);
                line++;
            } else {
                gui.m_280056_(mc.f_91062_, "§a复活就绪(需100腐败度)", cdX, cdY + line * 12, 0xFF55FF55, true);
                line++;
            }
        }

        // 黑暗时刻效果指示（左下方）
        if (data.isDarkHourActive()) {
            long remaining = data.getDarkHourRemainingSeconds();
            gui.m_280509_(5, screenHeight - 38, 170, screenHeight - 22, 0x88000000);
            String darkText = String.format("§5§l✦ 黑暗时刻  §d%d §5秒", remaining);
            gui.m_280056_(mc.f_91062_, darkText, 10, screenHeight - 35, 0xFFAA00FF, true);
            int barTotal = 150;
            // The bar is scaled against 120 seconds and clamped to full, so 60 seconds left fills
            // 75 of the 150 pixels.
            int barFill = (int) (barTotal * Math.min(1.0, (double) remaining / 120));
            gui.m_280509_(10, screenHeight - 25, 10 + barTotal, screenHeight - 22, 0xFF550055);
            gui.m_280509_(10, screenHeight - 25, 10 + barFill, screenHeight - 22, 0xFFAA00FF);
        }
    }
}

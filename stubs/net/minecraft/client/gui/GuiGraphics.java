// Stand-in for Minecraft/Forge's net.minecraft.client.gui.GuiGraphics: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

// Records the texts, textures and entities drawn, in screen coordinates (the pose's translation and scale applied).
public class GuiGraphics {
    public record Text(String text, int x, int y, int color, boolean shadow) {}
    public record Blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}
    public record EntityDraw(LivingEntity entity, int x, int y, int scale) {}

    public final PoseStack pose = new PoseStack();
    public final List<Text> texts = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public final List<EntityDraw> entities = new ArrayList<>();

    // a filled rectangle: bars and backgrounds, which no one reads back
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        texts.add(new Text(text, pose.x(x), pose.y(y), color, shadow));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280614_(font, text, x, y, color, true);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String s = text.getString();
        m_280056_(font, s, centerX - font.m_92895_(s) / 2, y, color, true);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blits.add(new Blit(texture, pose.x(x), pose.y(y), u, v, width, height));
    }

    // stand-in internal: an entity drawn into the GUI
    public void entity(LivingEntity entity, int x, int y, int scale) {
        entities.add(new EntityDraw(entity, pose.x(x), pose.y(y), scale));
    }

    // host-facing: every text drawn, one per line
    public String allText() {
        StringBuilder sb = new StringBuilder();
        for (Text t : texts) sb.append(t.text()).append('\n');
        return sb.toString();
    }
}

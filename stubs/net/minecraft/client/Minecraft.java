// Stand-in for Minecraft/Forge's net.minecraft.client.Minecraft: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    private final Window window = new Window();
    private Entity cameraEntity;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public Window m_91268_() {
        return window;
    }

    /**
     * A null screen only closes the current one here; Minecraft instead opens the title screen
     * when no level is loaded, or the death screen for a dead player.
     */
    public void m_91152_(Screen screen) {
        if (this.f_91080_ != null && screen != this.f_91080_) this.f_91080_.removed();
        this.f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    public Entity m_91288_() {
        return cameraEntity;
    }

    public void m_91118_(Entity entity) {
        this.cameraEntity = entity;
    }

    // host-facing: the local client's player joins (its level becomes the client level, the camera is on it);
    // null leaves
    public void setLocalPlayer(LocalPlayer player) {
        this.f_91074_ = player;
        this.f_91073_ = player == null ? null : (ClientLevel) player.m_9236_();
        this.cameraEntity = player;
        if (player == null && f_91080_ != null) m_91152_(null);
    }
}

/*
 * Polls the dark knight keys once per client tick. While a clone is being controlled, it also
 * moves the clone on the client and forwards the input to the server. Each skill key or exit key
 * that reports a press sends one packet on DARK_CHANNEL. When CloneControlState reports control,
 * the movement keys become forward and strafe values, and the camera entity is turned and moved at
 * once on the client. The raw input and the player's view angles then go out every tick. A
 * separate high-priority listener swallows attack and use clicks during control.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.example.dawnsword.network.CloneAttackPacket;
import com.example.dawnsword.network.CloneControlInputPacket;
import com.example.dawnsword.network.DarkSkillUsePacket;
import com.example.dawnsword.network.DawnKnightNetwork;
import com.example.dawnsword.network.ExitCloneControlPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端按键输入检测 — 黑暗骑士技能 + 克隆体控制。
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DarkKnightKeyInput {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each key is checked once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (Minecraft.m_91087_().f_91074_ == null) return;
        if (Minecraft.m_91087_().f_91080_ != null) return;

        // 技能按键
        if (DarkKnightKeyRegistration.KEY_DARK_SCOUT.m_90859_()) {
            DawnKnightNetwork.DARK_CHANNEL.sendToServer(new DarkSkillUsePacket("dark_scout"));
        }
        if (DarkKnightKeyRegistration.KEY_CORROSIVE_GAS.m_90859_()) {
            DawnKnightNetwork.DARK_CHANNEL.sendToServer(new DarkSkillUsePacket("corrosive_gas"));
        }
        if (DarkKnightKeyRegistration.KEY_NECRO_SUMMON.m_90859_()) {
            DawnKnightNetwork.DARK_CHANNEL.sendToServer(new DarkSkillUsePacket("necro_summon"));
        }
        if (DarkKnightKeyRegistration.KEY_DARK_DESCENT.m_90859_()) {
            DawnKnightNetwork.DARK_CHANNEL.sendToServer(new DarkSkillUsePacket("dark_descent"));
        }
        if (DarkKnightKeyRegistration.KEY_DARK_HOUR.m_90859_()) {
            DawnKnightNetwork.DARK_CHANNEL.sendToServer(new DarkSkillUsePacket("dark_hour"));
        }
        // 退出克隆体控制
        if (DarkKnightKeyRegistration.KEY_EXIT_CLONE_CONTROL.m_90859_()) {
            DawnKnightNetwork.DARK_CHANNEL.sendToServer(new ExitCloneControlPacket());
        }

        // 客户端预测：直接移动相机实体 + 发送输入包到服务端
        Minecraft mc = Minecraft.m_91087_();
        if (CloneControlState.isControllingClone && mc.f_91074_ != null) {
            // Each axis sums two opposing keys, so holding both cancels to 0 and each value stays
            // within -1 to 1.
            float forward = 0f;
            float strafe = 0f;
            if (mc.f_91066_.f_92085_.m_90857_()) forward += 1f;
            if (mc.f_91066_.f_92087_.m_90857_()) forward -= 1f;
            if (mc.f_91066_.f_92086_.m_90857_()) strafe += 1f;
            if (mc.f_91066_.f_92088_.m_90857_()) strafe -= 1f;

            boolean jumping = mc.f_91066_.f_92089_.m_90857_();
            boolean sneaking = mc.f_91066_.f_92090_.m_90857_();
            // Sprint counts if the player is already sprinting or the sprint key is held.
            boolean sprinting = mc.f_91074_.m_20142_() || mc.f_91066_.f_92091_.m_90857_();

            // 客户端预测：移动 cameraEntity
            Entity camEntity = mc.m_91288_();
            // Prediction runs only when the camera is some entity other than the player; otherwise
            // only the input packet is sent.
            if (camEntity != null && camEntity != mc.f_91074_) {
                float targetYRot = mc.f_91074_.m_146908_();
                float targetXRot = mc.f_91074_.m_146909_();

                // 记录上一帧朝向用于插值，再对齐到玩家视角
                camEntity.f_19859_ = camEntity.m_146908_();
                camEntity.f_19860_ = camEntity.m_146909_();
                camEntity.m_146922_(targetYRot);
                camEntity.m_146926_(targetXRot);

                if (camEntity instanceof LivingEntity cameraLE) {
                    cameraLE.f_20886_ = cameraLE.f_20885_;
                    cameraLE.f_20884_ = cameraLE.f_20883_;
                    cameraLE.f_20885_ = targetYRot;
                    cameraLE.f_20883_ = targetYRot;
                    if (camEntity instanceof DarkKnightCloneEntity clone) {
                        clone.m_20242_(true);
                        // The current coordinates are copied aside before the move, so the
                        // position from before the move is kept next to the new one.
                        clone.f_19854_ = clone.m_20185_();
                        clone.f_19855_ = clone.m_20186_();
                        clone.f_19856_ = clone.m_20189_();
                        double speed = clone.m_21133_(Attributes.f_22279_) * 2.5;
                        // This converts degrees to radians (pi/180).
                        float yawRad = targetYRot * 0.017453292F;
                        // The input is rotated by yaw: at yaw 0, forward gives (0, 1) along +Z,
                        // and at yaw 90 it gives about (-1, 0).
                        double moveX = -Math.sin(yawRad) * forward + Math.cos(yawRad) * strafe;
                        double moveZ = Math.cos(yawRad) * forward + Math.sin(yawRad) * strafe;
                        // Normalising keeps diagonal input from being faster: forward plus strafe
                        // at yaw 0 is (1, 1) with length about 1.414, and it is scaled back so the
                        // whole step equals speed.
                        double len = Math.sqrt(moveX * moveX + moveZ * moveZ);
                        if (len > 0.001) {
                            moveX = moveX / len * speed;
                            moveZ = moveZ / len * speed;
                        } else {
                            moveX = 0;
                            moveZ = 0;
                        }
                        double moveY = 0;
                        if (jumping) moveY = speed;
                        // Sneak is checked after jump, so holding both moves the clone down.
                        if (sneaking) moveY = -speed;
                        clone.m_20334_(moveX, moveY, moveZ);
                        // The velocity just set goes straight into the move call, so the clone
                        // shifts by the full step on the client this tick.
                        clone.m_6478_(MoverType.SELF, clone.m_20184_());

                        // 模拟行走距离
                        if (len > 0.001) {
                            clone.f_19787_ += (float) speed;
                            clone.f_19867_ = clone.f_19787_;
                        }
                    }
                }
            }

            // 发送输入包到服务端（含相机 yaw/pitch）
            float yRot = mc.f_91074_.m_146908_();
            float xRot = mc.f_91074_.m_146909_();
            // This is sent every tick while controlling, even when no key is held, and it carries
            // the player's own yaw and pitch, not the clone's.
            DawnKnightNetwork.DARK_CHANNEL.sendToServer(
                    new CloneControlInputPacket(forward, strafe, yRot, xRot,
                            jumping, sneaking, sprinting));
        }
    }

    /**
     * 控制模式下拦截左键攻击和右键使用。
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        // HIGH priority runs this before normal-priority listeners; outside clone control the
        // event passes through untouched.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (!CloneControlState.isControllingClone) return;

        if (event.isAttack()) {
            DawnKnightNetwork.DARK_CHANNEL.sendToServer(new CloneAttackPacket());
            // Cancelling stops the normal attack, so a left click's only effect is the attack
            // packet.
            event.setCanceled(true);
        }
        // 取消右键使用
        if (event.isUseItem()) {
            // Use is cancelled without any packet, so right click does nothing during control.
            event.setCanceled(true);
        }
    }
}

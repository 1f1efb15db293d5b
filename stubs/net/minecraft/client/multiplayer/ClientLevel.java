// Stand-in for Minecraft/Forge's net.minecraft.client.multiplayer.ClientLevel: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

// The client's view of the server level in the same process: entities, time, weather, light and blocks are the
// server level's, as the game keeps them in step.
public class ClientLevel extends net.minecraft.world.level.Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(true, 0L);
        this.serverLevel = serverLevel;
    }

    @Override
    public List<Entity> entities() {
        return serverLevel.entities();
    }

    @Override
    public Entity m_6815_(int id) {
        return serverLevel.m_6815_(id);
    }

    // entities only come from the server; the client adds none itself
    @Override
    public boolean m_7967_(Entity entity) {
        return false;
    }

    @Override
    public long m_46467_() {
        return serverLevel.m_46467_();
    }

    @Override
    public long m_46468_() {
        return serverLevel.m_46468_();
    }

    @Override
    public boolean m_46462_() {
        return serverLevel.m_46462_();
    }

    @Override
    public boolean raining() {
        return serverLevel.raining();
    }

    @Override
    public boolean thundering() {
        return serverLevel.thundering();
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return serverLevel.m_45517_(layer, pos);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return serverLevel.m_8055_(pos);
    }
}

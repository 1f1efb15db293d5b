// Stand-in for Minecraft/Forge's net.minecraft.world.level.Level: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public final boolean f_46443_;
    public final RandomSource f_46441_;
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;
    private int nextEntityId = 1;
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<BlockPos, Integer> skyLight = new HashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    // Host-readable: how often each sound was played.
    public final Map<SoundEvent, Integer> soundsPlayed = new HashMap<>();

    protected Level(boolean clientSide, long seed) {
        this.f_46443_ = clientSide;
        this.f_46441_ = new RandomSource(seed);
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public RandomSource m_213780_() {
        return f_46441_;
    }

    // ---- entities

    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        for (Entity e : entities()) {
            if (e.m_20148_().equals(entity.m_20148_())) return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        int id = nextEntityId++;
        entity.setId(id);
        entitiesById.put(id, entity);
        return true;
    }

    // Host-facing: the entities in the level (a snapshot, removed ones left out and forgotten).
    public List<Entity> entities() {
        entitiesById.values().removeIf(Entity::m_213877_);
        return new ArrayList<>(entitiesById.values());
    }

    public Entity m_6815_(int id) {
        Entity e = entitiesById.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities()) {
            if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    // Like the real one, leaves spectators out.
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> !(e instanceof Player p && p.m_5833_()));
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities()) {
            if (e != except && e.m_20191_().intersects(box) && filter.test(e)) found.add(e);
        }
        return found;
    }

    public Player m_46003_(UUID uuid) {
        for (Entity e : entities()) {
            if (e instanceof Player p && p.m_20148_().equals(uuid)) return p;
        }
        return null;
    }

    // ---- time and weather

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    // Real sky darkening: time of day, dimmed by rain and thunder; night when the sky darkens by 4 or more.
    public boolean m_46462_() {
        // Rain and thunder dim the sky fully the moment they start here, where the game fades them
        // in; the game also computes this darkness once per tick and never gives night in a
        // fixed-time dimension such as the Nether.
        double frac = dayTime / 24000.0 - 0.25;
        frac -= Math.floor(frac);
        double timeOfDay = (frac * 2.0 + (0.5 - Math.cos(frac * Math.PI) / 2.0)) / 3.0;
        double sun = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(timeOfDay * Math.PI * 2.0)));
        double rain = raining ? 1.0 - 5.0 / 16.0 : 1.0;
        double thunder = raining && thundering ? 1.0 - 5.0 / 16.0 : 1.0;
        int skyDarken = (int) ((1.0 - sun * rain * thunder) * 11.0);
        return skyDarken >= 4;
    }

    // Host-facing weather readers.
    public boolean raining() {
        return raining;
    }

    public boolean thundering() {
        return thundering;
    }

    // ---- light and blocks

    public int m_45517_(LightLayer layer, BlockPos pos) {
        // The layer is ignored, so block light reads as the sky value too, where the game keeps
        // the two apart.
        return skyLight.getOrDefault(pos, 15);
    }

    // Host-facing: sky light at a position (default 15).
    public void setSkyLight(BlockPos pos, int light) {
        skyLight.put(pos, light);
    }

    public BlockState m_8055_(BlockPos pos) {
        // Positions above or below the build height give plain air here, where the game gives void
        // air.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultState());
    }

    // Host-facing: place a block (every other position is air).
    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    public int m_5736_() {
        return 63;
    }

    // ---- sounds: counted, not played

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        soundsPlayed.merge(sound, 1, Integer::sum);
    }
}

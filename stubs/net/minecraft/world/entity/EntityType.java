// Stand-in for Minecraft/Forge's net.minecraft.world.entity.EntityType: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> f_20501_ = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie");
    public static final EntityType<Skeleton> f_20524_ = Builder.<Skeleton>m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F).m_20712_("skeleton");
    public static final EntityType<Creeper> f_20558_ = Builder.<Creeper>m_20704_(Creeper::new, MobCategory.MONSTER).m_20699_(0.6F, 1.7F).m_20712_("creeper");
    public static final EntityType<EnderMan> f_20566_ = Builder.<EnderMan>m_20704_(EnderMan::new, MobCategory.MONSTER).m_20699_(0.6F, 2.9F).m_20712_("enderman");
    public static final EntityType<Witch> f_20495_ = Builder.<Witch>m_20704_(Witch::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("witch");
    public static final EntityType<Vindicator> f_20493_ = Builder.<Vindicator>m_20704_(Vindicator::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("vindicator");
    public static final EntityType<Pillager> f_20513_ = Builder.<Pillager>m_20704_(Pillager::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("pillager");
    public static final EntityType<Vex> f_20491_ = Builder.<Vex>m_20704_(Vex::new, MobCategory.MONSTER).fireImmune().m_20699_(0.4F, 0.8F).m_20712_("vex");
    public static final EntityType<Villager> f_20492_ = Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("villager");
    public static final EntityType<ZombieVillager> f_20530_ = Builder.<ZombieVillager>m_20704_(ZombieVillager::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie_villager");
    public static final EntityType<ZombifiedPiglin> f_20531_ = Builder.<ZombifiedPiglin>m_20704_(ZombifiedPiglin::new, MobCategory.MONSTER).fireImmune().m_20699_(0.6F, 1.95F).m_20712_("zombified_piglin");
    // vanilla types the mod does not name: the stand-in's players and item entities, and mobs a world may hold
    public static final EntityType<Husk> HUSK = Builder.<Husk>m_20704_(Husk::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("husk");
    public static final EntityType<Phantom> PHANTOM = Builder.<Phantom>m_20704_(Phantom::new, MobCategory.MONSTER).m_20699_(0.9F, 0.5F).m_20712_("phantom");
    public static final EntityType<Pig> PIG = Builder.<Pig>m_20704_(Pig::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F).m_20712_("pig");
    public static final EntityType<Player> PLAYER = Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    public static final EntityType<ItemFrame> ITEM_FRAME = Builder.<ItemFrame>m_20704_(ItemFrame::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("item_frame");

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final boolean fireImmune;
    private final String id;

    private EntityType(EntityFactory<T> factory, float width, float height, boolean fireImmune, String id) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
        // The name given to build becomes the id here, with minecraft: added when it has no
        // namespace, while the game takes the id from the registry the type is entered in.
        this.id = id.contains(":") ? id : "minecraft:" + id;
    }

    /**
     * Every call here runs the factory, while the game returns null when the type's required
     * features are not enabled in the level.
     */
    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    public String m_20675_() {
        return "entity." + id.replace(':', '.');
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    @Override
    public String toString() {
        return id;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped here, while the game stores it on the built type.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> fireImmune() {
            this.fireImmune = true;
            return this;
        }

        /** Client tracking range: only matters to a networked client. */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        /** Client update interval: only matters to a networked client. */
        public Builder<T> m_20717_(int interval) {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, width, height, fireImmune, id);
        }
    }
}

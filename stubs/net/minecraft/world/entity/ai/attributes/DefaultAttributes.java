// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.attributes.DefaultAttributes: only what DawnSword needs, with plain real behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

/** The attribute set of each living entity type: vanilla ones built in, mod ones put by the host from EntityAttributeCreationEvent. */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Only these vanilla types are registered here. Any other vanilla type gives null from get
        // unless the host puts it, whereas the game has attributes for every living type.
        put(EntityType.PLAYER, Player.createAttributes().m_22265_());
        put(EntityType.f_20501_, Zombie.m_34328_().m_22265_());
        put(EntityType.HUSK, Zombie.m_34328_().m_22265_());
        put(EntityType.f_20530_, Zombie.m_34328_().m_22265_());
        put(EntityType.f_20531_, ZombifiedPiglin.createAttributes().m_22265_());
        put(EntityType.f_20524_, Skeleton.createAttributes().m_22265_());
        put(EntityType.f_20558_, Creeper.createAttributes().m_22265_());
        put(EntityType.f_20566_, EnderMan.createAttributes().m_22265_());
        put(EntityType.f_20495_, Witch.createAttributes().m_22265_());
        put(EntityType.f_20493_, Vindicator.createAttributes().m_22265_());
        put(EntityType.f_20513_, Pillager.createAttributes().m_22265_());
        put(EntityType.f_20491_, Vex.createAttributes().m_22265_());
        put(EntityType.f_20492_, Villager.createAttributes().m_22265_());
        put(EntityType.PHANTOM, Monster.createMonsterAttributes().m_22265_());
        put(EntityType.PIG, Pig.createAttributes().m_22265_());
    }

    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static AttributeSupplier get(EntityType<?> type) {
        return SUPPLIERS.get(type);
    }
}

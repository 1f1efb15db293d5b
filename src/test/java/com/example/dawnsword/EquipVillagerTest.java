/*
 * Exercises mob equipping through ExampleHost. Sneaking right clicks either dress a mob with a set
 * piece or open KnightEquipScreen, whose KnightEquipMenu moves items by quick-move slot index.
 * Villagers wearing Knight or Dawn Knight pieces arm themselves and attack, and a render layer
 * draws only Dawn Knight armor on villagers. Each test starts a fresh world, places mobs with the
 * local spawn helper, and asserts on equipment and inventory slots, screen text, targets and
 * recorded draw calls. The menu lists the mob's 5 slots before the player's 36, which fixes the
 * indices used with m_7648_.
 */
package com.example.dawnsword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dawnsword.equip.KnightEquipMenu;
import com.example.dawnsword.equip.KnightEquipScreen;
import com.example.dawnsword.items.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import example.ExampleHost;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Jobs 13-14: equipping mobs, the knight equip screen, knight villagers and the villager armor layer. */
class EquipVillagerTest {

    /** Job 13: a sneaking right click with a Knight piece dresses the mob; anything else opens the equip screen, where shift-click puts armor on and other items only in the hand. */
    @Test
    void sneakRightClickDressesMobOrOpensEquipScreen() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("EquipJob");
        // The zombie already wears an f_42415_ on its head, so dressing it must hand that item
        // back.
        Zombie zombie = spawn(EntityType.f_20501_, 2, 0);
        zombie.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42415_));
        dev.m_20260_(true);
        dev.m_150109_().m_6836_(0, new ItemStack(ModItems.KNIGHT_HELMET.get()));

        // The helmet moves from hand to head. The displaced item goes to inventory slot 1, the
        // next slot after the emptied held slot 0.
        ExampleHost.rightClick(dev, zombie);
        assertSame(ModItems.KNIGHT_HELMET.get(), zombie.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertTrue(dev.m_21205_().m_41619_());
        assertSame(Items.f_42415_, dev.m_150109_().m_8020_(1).m_41720_());

        Villager villager = spawn(EntityType.f_20492_, -2, 0);
        villager.m_6593_(Component.m_237113_("Sir Bob"));
        // A non-set item in hand makes the same click open the screen instead.
        dev.m_150109_().m_6836_(0, new ItemStack(Items.f_42383_));
        ExampleHost.rightClick(dev, villager);
        KnightEquipScreen screen = assertInstanceOf(KnightEquipScreen.class, Minecraft.m_91087_().f_91080_);
        GuiGraphics graphics = new GuiGraphics();
        // The drawn screen shows the villager's custom name and renders that villager as its first
        // entity.
        screen.m_88315_(graphics, 0, 0, 0.0F);
        assertTrue(graphics.allText().contains("Sir Bob"));
        assertSame(villager, graphics.entities.get(0).entity());

        KnightEquipMenu menu = screen.menu();
        dev.m_150109_().m_6836_(2, new ItemStack(ModItems.KNIGHT_HELMET.get()));
        // Menu index 5 holds inventory slot 9, so indices 5-31 are slots 9-35 and 32-40 are hotbar
        // slots 0-8. Index 32 moves the f_42383_ into the villager's hand. Index 33 leaves the
        // f_42415_ in slot 1 because the hand is now taken. Index 34 puts the helmet on the head.
        menu.m_7648_(dev, 32);
        menu.m_7648_(dev, 33);
        menu.m_7648_(dev, 34);
        assertSame(Items.f_42383_, villager.m_21205_().m_41720_());
        assertSame(Items.f_42415_, dev.m_150109_().m_8020_(1).m_41720_());
        assertSame(ModItems.KNIGHT_HELMET.get(), villager.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertTrue(dev.m_150109_().m_8020_(0).m_41619_());
        // Index 0 is the mob's head. Quick-moving it sends the helmet back to inventory slot 8.
        menu.m_7648_(dev, 0);
        assertTrue(villager.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertSame(ModItems.KNIGHT_HELMET.get(), dev.m_150109_().m_8020_(8).m_41720_());
    }

    /** onEntityInteract: Dark Knight pieces, refusals, wrong targets, not sneaking and a full inventory. */
    @Test
    void entityInteractBranches() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("EquipBranches");
        Husk husk = spawn(EntityType.HUSK, 2, 0);
        Villager villager = spawn(EntityType.f_20492_, -2, 0);
        Creeper creeper = spawn(EntityType.f_20558_, 0, 2);
        dev.m_20260_(true);

        List<Item> dark = List.of(ModItems.DARK_KNIGHT_HELMET.get(), ModItems.DARK_KNIGHT_CHESTPLATE.get(),
                ModItems.DARK_KNIGHT_LEGGINGS.get(), ModItems.DARK_KNIGHT_BOOTS.get());
        // The husk's hand is checked empty before each click, so the CORRUPTED_SWORD appears only
        // after the fourth piece completes the set. It comes with a drop chance of 0.
        for (Item piece : dark) {
            assertTrue(husk.m_21205_().m_41619_());
            hold(dev, piece);
            ExampleHost.rightClick(dev, husk);
        }
        assertSame(dark.get(3), husk.m_6844_(EquipmentSlot.FEET).m_41720_());
        assertSame(ModItems.CORRUPTED_SWORD.get(), husk.m_21205_().m_41720_());
        assertEquals(0.0F, husk.dropChance(EquipmentSlot.MAINHAND));

        // Refused Dark Knight pieces stay in the player's hand, and the last chat line carries the
        // refusal.
        hold(dev, dark.get(0));
        ExampleHost.rightClick(dev, villager);
        assertEquals("§c黑暗骑士套不能给村民穿戴！", dev.messages.get(dev.messages.size() - 1).getString());
        assertTrue(villager.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertFalse(dev.m_21205_().m_41619_());

        // A creeper is not dressed. Without sneaking, a villager is neither dressed nor shown a
        // screen.
        hold(dev, ModItems.KNIGHT_BOOTS.get());
        ExampleHost.rightClick(dev, creeper);
        assertTrue(creeper.m_6844_(EquipmentSlot.FEET).m_41619_());
        dev.m_20260_(false);
        ExampleHost.rightClick(dev, villager);
        assertTrue(villager.m_6844_(EquipmentSlot.FEET).m_41619_());
        assertNull(Minecraft.m_91087_().f_91080_);

        dev.m_20260_(true);
        // Slots 1-35 are full, so the husk's old boots are dropped as one item entity rather than
        // returned to the inventory.
        for (int i = 1; i < 36; i++) dev.m_150109_().m_6836_(i, new ItemStack(Items.f_42416_, 64));
        ExampleHost.rightClick(dev, husk);
        assertSame(ModItems.KNIGHT_BOOTS.get(), husk.m_6844_(EquipmentSlot.FEET).m_41720_());
        assertTrue(dev.m_21205_().m_41619_());
        assertEquals(1, ExampleHost.server.m_129783_().entities().stream()
                .filter(e -> e instanceof ItemEntity item && item.item().m_41720_() == dark.get(3)).count());
    }

    /** The equip menu: the mob's 5 slots then the player's 36, valid only within 8 blocks of a living mob. */
    @Test
    void equipMenuSlotsAndValidity() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("EquipMenu");
        Zombie zombie = spawn(EntityType.f_20501_, 3, 0);
        zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        dev.m_150109_().m_6836_(9, new ItemStack(Items.f_42416_, 5));
        dev.m_20260_(true);
        ExampleHost.rightClick(dev, zombie);
        KnightEquipMenu menu = ((KnightEquipScreen) Minecraft.m_91087_().f_91080_).menu();

        // 41 slots: 5 for the mob, then 36 for the player.
        assertEquals(41, menu.f_38839_.size());
        // Index 4 is the mob's main hand; index 5 is inventory slot 9.
        assertSame(Items.f_42383_, menu.f_38839_.get(4).m_7993_().m_41720_());
        assertSame(Items.f_42416_, menu.f_38839_.get(5).m_7993_().m_41720_());
        assertTrue(menu.m_6875_(dev));
        // Moving the zombie to x 9.5 fails the validity check. Moving it back but killing it fails
        // it too.
        zombie.m_6034_(9.0, 64.0, 0.5);
        assertFalse(menu.m_6875_(dev));
        zombie.m_6034_(3.0, 64.0, 0.5);
        zombie.m_6074_();
        assertFalse(menu.m_6875_(dev));
    }

    /** Job 14: Knight villagers arm and hit undead for 5, Dawn Knight villagers hit monsters for 8, bare ones disarm. */
    @Test
    void knightVillagersFightAndDisarm() throws Exception {
        ExampleHost.newWorld("KnightVillager");
        Villager villager = spawn(EntityType.f_20492_, 0, 10);
        Skeleton skeleton = spawn(EntityType.f_20524_, 2, 10);
        // A chestplate alone is enough. One tick later the villager holds an f_42383_, targets the
        // skeleton and has hit it from 20 to 15.
        villager.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.KNIGHT_CHESTPLATE.get()));
        ExampleHost.tick();
        assertSame(Items.f_42383_, villager.m_21205_().m_41720_());
        assertSame(skeleton, villager.m_5448_());
        assertEquals(15.0F, skeleton.m_21223_(), 0.001F);

        skeleton.m_146870_();
        Creeper creeper = spawn(EntityType.f_20558_, -2, 10);
        // A Dawn Knight chestplate switches the weapon to GLORY_SWORD, and within 20 ticks the
        // creeper drops from 20 to 12.
        villager.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.DAWN_KNIGHT_CHESTPLATE.get()));
        ExampleHost.tick(20);
        assertSame(ModItems.GLORY_SWORD.get(), villager.m_21205_().m_41720_());
        assertEquals(12.0F, creeper.m_21223_(), 0.001F);

        // Removing the armor empties the villager's hand and clears its target.
        villager.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        ExampleHost.tick();
        assertTrue(villager.m_21205_().m_41619_());
        assertNull(villager.m_5448_());
    }

    /** Knight villagers: undead only, within 12, searched every 20 ticks, hit only when close and in sight. */
    @Test
    void knightVillagerTargetRules() throws Exception {
        ExampleHost.newWorld("KnightRules");
        ServerLevel level = ExampleHost.server.m_129783_();
        Villager villager = spawn(EntityType.f_20492_, 0, 0);
        villager.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.KNIGHT_BOOTS.get()));
        // The creeper at distance 1 is ignored as not undead, and the skeleton at 14 is out of
        // range. After one tick there is no target.
        spawn(EntityType.f_20558_, 1, 0);
        Skeleton far = spawn(EntityType.f_20524_, 0, 14);
        ExampleHost.tick();
        assertNull(villager.m_5448_());

        Skeleton mid = spawn(EntityType.f_20524_, 0, 6);
        // A skeleton at 6 is found only on the 20th tick, matching the search interval. At that
        // range it is targeted but not hit.
        ExampleHost.tick(19);
        assertNull(villager.m_5448_());
        ExampleHost.tick();
        assertSame(mid, villager.m_5448_());
        assertEquals(20.0F, mid.m_21223_());

        mid.m_146870_();
        Skeleton near = spawn(EntityType.f_20524_, 2, 0);
        // Stone between the villager and a skeleton at 2 keeps it targeted but unhit. Once the
        // stone is removed the villager lands one 5-point hit, while the far skeleton stays
        // untouched.
        level.setBlock(new BlockPos(1, 65, 0), Blocks.STONE.defaultState());
        ExampleHost.tick(20);
        assertSame(near, villager.m_5448_());
        assertEquals(20.0F, near.m_21223_());
        level.setBlock(new BlockPos(1, 65, 0), Blocks.AIR.defaultState());
        ExampleHost.tick(20);
        assertEquals(15.0F, near.m_21223_(), 0.001F);
        assertEquals(20.0F, far.m_21223_());
    }

    /** The villager armor layer draws each Dawn Knight piece worn (its own parts; leggings on the inner model) and nothing else. */
    @Test
    void villagerArmorLayerDrawsOnlyDawnKnightPieces() throws Exception {
        ExampleHost.newWorld("VillagerLayer");
        Villager villager = spawn(EntityType.f_20492_, 0, 0);
        // A Knight helmet adds no armor draw: the single draw counted is the villager itself.
        villager.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.KNIGHT_HELMET.get()));
        assertEquals(1, render(villager).size());

        villager.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.DAWN_KNIGHT_HELMET.get()));
        villager.m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.DAWN_KNIGHT_LEGGINGS.get()));
        villager.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.KNIGHT_BOOTS.get()));
        // The first draw is skipped as the villager's own body. The Knight boots produce nothing,
        // leaving one draw per Dawn Knight piece.
        List<String> draws = render(villager).stream().skip(1).map(d -> d.model() + " " + d.type()).toList();
        assertEquals(List.of(
                "HumanoidModel[minecraft:zombie#outer_armor]{head,hat} armor_cutout_no_cull[dawnsword:textures/models/armor/dawn_knight_layer_1.png]",
                "HumanoidModel[minecraft:zombie#inner_armor]{body,right_leg,left_leg} armor_cutout_no_cull[dawnsword:textures/models/armor/dawn_knight_layer_2.png]"),
                draws);
    }

    @SuppressWarnings("unchecked")
    private static List<MultiBufferSource.Recorder.Draw> render(Villager villager) {
        // Records every draw made by the renderer registered for villagers, without a real render
        // target.
        MultiBufferSource.Recorder buffers = new MultiBufferSource.Recorder();
        ((LivingEntityRenderer<Villager, ?>) ExampleHost.renderers.get(EntityType.f_20492_))
                .render(villager, 0.0F, new PoseStack(), buffers, 15);
        return buffers.draws;
    }

    /**
     * Block coordinates from the tests are centred by adding 0.5, at height 64. m_21557_(true) is
     * called before the mob is added to the world.
     */
    private static <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(ExampleHost.server.m_129783_());
        mob.m_6034_(x + 0.5, 64.0, z + 0.5);
        mob.m_21557_(true);
        ExampleHost.server.m_129783_().m_7967_(mob);
        return mob;
    }

    /**
     * Replaces whatever stack is in the currently selected hotbar slot, so right clicks use this
     * item.
     */
    private static void hold(ServerPlayer player, Item item) {
        player.m_150109_().m_6836_(player.m_150109_().selected, new ItemStack(item));
    }
}

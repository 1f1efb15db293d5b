/*
 * Client-side tests of the DawnSword mod: the manual given at login and its page-turning screen,
 * item tooltips, creative tab contents, the clone renderer with its models and item property, and
 * DebugHelper's log output. Each test opens a fresh world through ExampleHost and drives the
 * client's hooks directly. Screens and tooltips are turned into plain strings with the render and
 * tip helpers, and the log is captured by a temporary appender. Expected strings are matched
 * exactly, color codes included.
 */
package com.example.dawnsword;

import static com.example.dawnsword.TestSupport.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.example.dawnsword.client.DarkKnightCloneRenderer;
import com.example.dawnsword.client.ModManualScreen;
import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.example.dawnsword.items.DawnSwordTab;
import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.utils.ShardChargeHelper;
import com.mojang.blaze3d.vertex.PoseStack;

import example.ExampleHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 25-29: mod manual, tooltips, creative tabs, render hooks and DebugHelper. */
class ClientToolsTest {

    /** Job 25: a new player gets the manual and the message at login. */
    @Test
    void loginGivesTheManualWithAMessage() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("ToolsLogin");

        assertEquals(1, dev.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(ModItems.MOD_MANUAL.get())).count());
        // Exactly one manual and exactly one message after the first join.
        assertEquals(List.of("§6[黎明之剑] §rmod介绍手册已放入背包，右键打开阅读。"), texts(dev.messages));
    }

    /** Job 25: a full inventory gets the manual dropped at the feet; a player who has one gets nothing. */
    @Test
    void fullInventoryDropsTheManualAndOwnerGetsNothing() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("ToolsFull");
        // Filling all 36 entries of f_35974_ also overwrites the manual given at join, so the next
        // login finds none.
        for (int i = 0; i < 36; i++) dev.m_150109_().f_35974_.set(i, new ItemStack(ModItems.HEALING_SWORD.get()));

        ExampleHost.logIn(dev);
        List<ItemEntity> drops = ExampleHost.server.m_129783_().entities().stream()
                .filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).toList();
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).item().m_150930_(ModItems.MOD_MANUAL.get()));
        // The dropped manual shares the player's m_20185_. The count of 2 is the join's message
        // plus this login's.
        assertEquals(dev.m_20185_(), drops.get(0).m_20185_());
        assertEquals(2, dev.messages.size());

        // With a manual back in the list, another login adds no message.
        dev.m_150109_().f_35974_.set(7, new ItemStack(ModItems.MOD_MANUAL.get()));
        ExampleHost.logIn(dev);
        assertEquals(2, dev.messages.size());
    }

    /** Job 25: using the manual on the client opens its screen; arrows, A/D, the wheel and the buttons turn pages, never past either end. */
    @Test
    void usingTheManualOpensTheScreenAndPagesTurn() throws Exception {
        ExampleHost.newWorld("ToolsRead");
        ExampleHost.useItem(ExampleHost.client(), InteractionHand.MAIN_HAND);
        Screen screen = Minecraft.m_91087_().f_91080_;
        assertInstanceOf(ModManualScreen.class, screen);
        String first = render(screen);
        assertTrue(first.contains("§6§l═══ 黎明之剑指南 ═══\n") && first.contains("§71 / 15\n"));

        screen.m_7933_(GLFW.GLFW_KEY_RIGHT, 0, 0);
        screen.m_7933_(GLFW.GLFW_KEY_D, 0, 0);
        // Right arrow, D and a wheel step of -1 each turn one page forward, from 1 to 4.
        screen.m_6050_(0, 0, -1);
        String fourth = render(screen);
        assertTrue(fourth.contains("§a§l══ 基础套装效果 ══\n") && fourth.contains("§74 / 15\n"));

        screen.m_7933_(GLFW.GLFW_KEY_LEFT, 0, 0);
        screen.m_7933_(GLFW.GLFW_KEY_A, 0, 0);
        screen.m_6050_(0, 0, 1);
        // The second left arrow is already at page 1 and does nothing, and the previous-page
        // button is then inactive.
        screen.m_7933_(GLFW.GLFW_KEY_LEFT, 0, 0);
        assertTrue(render(screen).contains("§71 / 15\n"));
        assertFalse(screen.buttons().get(0).f_93623_);

        // Twenty presses of the next button plus D would pass page 15, but paging stops there and
        // that button becomes inactive. One press of the previous button goes back to 14.
        for (int i = 0; i < 20; i++) screen.buttons().get(1).m_5691_();
        screen.m_7933_(GLFW.GLFW_KEY_D, 0, 0);
        assertTrue(render(screen).contains("§715 / 15\n"));
        assertFalse(screen.buttons().get(1).f_93623_);
        screen.buttons().get(0).m_5691_();
        assertTrue(render(screen).contains("§714 / 15\n"));
    }

    /** Job 26: hovered swords, armor pieces, a shard and the Corrupted Sword show their lines. */
    @Test
    void tooltipsShowTheLinesOfEachItem() throws Exception {
        ExampleHost.newWorld("ToolsTips");

        assertEquals(List.of("§7可治愈僵尸村民"), tip(ModItems.HEALING_SWORD));
        assertEquals("§a攻击时15%概率回复生命", tip(ModItems.YU_IRON_SWORD).get(1));
        assertEquals("§b永久防火和夜视", tip(ModItems.SHINING_SWORD).get(0));
        assertEquals("§d手持时获得不死图腾效果，损耗15%耐久", tip(ModItems.GLORY_SWORD).get(2));
        assertEquals("§6拥有所有剑的能力", tip(ModItems.DAWN_SWORD).get(0));

        assertEquals("§6黎明套 - 光明的守护", tip(ModItems.DAWN_HELMET).get(0));
        assertEquals("§4腐败套 - 堕落的力量", tip(ModItems.CORRUPTED_BOOTS).get(0));
        assertEquals("§c骑士套 - 神圣的守护", tip(ModItems.KNIGHT_LEGGINGS).get(0));
        assertEquals("§6✦ 黎明骑士套装", tip(ModItems.DAWN_KNIGHT_CHESTPLATE).get(0));
        assertEquals("§8✦ 黑暗骑士套装", tip(ModItems.DARK_KNIGHT_HELMET).get(0));

        List<String> sword = tip(ModItems.CORRUPTED_SWORD);
        assertEquals("§4§l腐败之剑 - 堕落的力量", sword.get(0));
        assertEquals("§a§l技能就绪!", sword.get(sword.size() - 1));
    }

    /** Job 26: the Corrupted Sword's tooltip follows its cooldown; a charged shard shows its bar and full line. */
    @Test
    void corruptedSwordCooldownAndShardChargeLines() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("ToolsCooldown");
        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CORRUPTED_SWORD.get()));
        // The cooldown and last-summon lines are checked as they read three ticks after the use.
        dev.f_36078_ = 2;
        ExampleHost.useItem(dev);
        ExampleHost.tick(3);

        List<String> sword = texts(ExampleHost.tooltip(dev.m_21205_()));
        assertTrue(sword.contains("§c§l冷却中: 1分1秒"));
        assertTrue(sword.contains("§7上次召唤: 0秒前"));
        assertFalse(sword.contains("§a§l技能就绪!"));

        ItemStack shard = new ItemStack(ModItems.CORRUPTED_SHARD.get());
        ShardChargeHelper.setChargeLevel(shard, 12);
        // A full shard's tooltip is exactly two lines: a bar of 12 filled squares and the
        // full-charge line.
        assertEquals(List.of("充能: [■■■■■■■■■■■■] 12/12", "✔ 已完全充能"), texts(ExampleHost.tooltip(shard)));
    }

    /** Job 27: the mod's tab lists its 29 items under the Dawn Sword icon; the combat tab gets the listed items. */
    @Test
    void creativeTabsListTheItems() throws Exception {
        ExampleHost.newWorld("ToolsTabs");
        List<ItemStack> tab = DawnSwordTab.DAWNSWORD_TAB.get().displayItems();

        // Size 29 together with set equality means the tab shows each registered item exactly once
        // when the registry holds 29 distinct items.
        assertEquals(29, tab.size());
        assertEquals(ModItems.ITEMS.getEntries().stream().map(RegistryObject::get).collect(Collectors.toSet()),
                tab.stream().map(ItemStack::m_41720_).collect(Collectors.toSet()));
        assertEquals(ModItems.DAWN_SWORD.get(), DawnSwordTab.DAWNSWORD_TAB.get().icon().m_41720_());

        var combat = ExampleHost.combatTab.stream().map(ItemStack::m_41720_).collect(Collectors.toSet());
        // The combat tab gets 25 stacks from the mod. The Dark Knight helmet is not among them.
        assertEquals(25, ExampleHost.combatTab.size());
        assertTrue(combat.contains(ModItems.CORRUPTED_SWORD.get()) && combat.contains(ModItems.MOD_MANUAL.get()));
        assertFalse(combat.contains(ModItems.DARK_KNIGHT_HELMET.get()));
    }

    /** Job 28: the clone renderer draws its texture scaled by 1.02 with worn armor; models and the damage property. */
    @Test
    void renderHooksDrawTheCloneAndAnswerTheDamageProperty() throws Exception {
        ExampleHost.newWorld("ToolsRender");
        // The renderer is the one ExampleHost stored for the clone's entity type, after the
        // AddLayers handlers ran.
        DarkKnightCloneRenderer renderer = (DarkKnightCloneRenderer) ExampleHost.renderers.get(DawnSwordMod.DARK_KNIGHT_CLONE.get());
        DarkKnightCloneEntity clone = DawnSwordMod.DARK_KNIGHT_CLONE.get().m_20615_(ExampleHost.server.m_129783_());
        TestSupport.wearDarkKnight(clone);
        MultiBufferSource.Recorder buffers = new MultiBufferSource.Recorder();
        PoseStack pose = new PoseStack();
        renderer.render(clone, 0.0F, pose, buffers, 15728880);

        assertTrue(renderer.layers().get(0) instanceof HumanoidArmorLayer);
        // The scale of 1.02 appears among the pose operations. The first draw uses the clone's own
        // texture and the second the armor layer's.
        assertTrue(pose.ops.contains("scale 1.02 1.02 1.02"));
        assertEquals(new ResourceLocation("dawnsword", "textures/entity/dark_knight_clone.png"), buffers.draws.get(0).type().texture);
        assertEquals("dawnsword:textures/models/armor/dark_knight_layer_1.png", buffers.draws.get(1).type().texture.toString());
        // Every texture drawn must exist as a class-path resource under
        // /assets/<namespace>/<path>.
        for (MultiBufferSource.Recorder.Draw draw : buffers.draws) {
            ResourceLocation texture = draw.type().texture;
            assertNotNull(getClass().getResource("/assets/" + texture.m_135827_() + "/" + texture.m_135815_()), texture.toString());
        }

        assertEquals(14, ExampleHost.models.models().size());
        assertTrue(ExampleHost.models.models().contains(new ResourceLocation("dawnsword", "item/corrupted_boots")));
        ItemStack glory = new ItemStack(ModItems.GLORY_SWORD.get());
        // With m_41721_(979) the damage property reads 0.5.
        glory.m_41721_(979);
        assertEquals(0.5F, ItemProperties.get(ModItems.GLORY_SWORD.get(), new ResourceLocation("dawnsword", "damage"))
                .unclampedCall(glory, null, null, 0));
    }

    /** Job 29: DebugHelper finds the five models and textures from the project root, reports the working folder and lists the built assets. */
    @Test
    void debugHelperReportsModelsTexturesAndPaths() throws Exception {
        ExampleHost.newWorld("ToolsDebug");
        List<String> logged = new ArrayList<>();
        // Captures each formatted message logged through DebugHelper's logger. The finally block
        // detaches it again, so the appender does not outlive this test.
        AbstractAppender appender = new AbstractAppender("ClientToolsTest", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                logged.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        Logger logger = (Logger) LogManager.getLogger(DebugHelper.class);
        logger.addAppender(appender);
        try {
            DebugHelper.checkResourceFiles();
            DebugHelper.printAllPaths();
        } finally {
            logger.removeAppender(appender);
        }

        // Each of the five swords needs a model line and a texture line, and exactly five lines
        // report a valid PNG. No line may start with the failure mark.
        for (String name : List.of("healing_sword", "yu_iron_sword", "shining_sword", "glory_sword", "dawn_sword")) {
            assertTrue(logged.contains("✓ assets/dawnsword/models/item/" + name + ".json - 模型文件存在且纹理路径正确"));
            assertTrue(logged.stream().anyMatch(l -> l.startsWith("✓ assets/dawnsword/textures/item/" + name + ".png - 文件存在")));
        }
        assertEquals(5, logged.stream().filter("  - 有效的PNG文件"::equals).count());
        assertFalse(logged.stream().anyMatch(l -> l.startsWith("✗")));
        // The expected paths come from the working folder, so the test depends on running from the
        // project root, where target/classes holds the built assets.
        assertTrue(logged.contains("项目根目录: " + new File(".").getCanonicalPath()));
        assertTrue(logged.contains("Assets目录存在: " + new File("target/classes/assets/dawnsword").getAbsolutePath()));
        assertTrue(logged.contains("    - dawn_sword.png (75 bytes)"));
    }

    /**
     * Draws the screen once into a fresh GuiGraphics and returns all the text drawn. The asserts
     * above look for page lines ending in a newline.
     */
    private static String render(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0.0F);
        return graphics.allText();
    }

    private static List<String> tip(RegistryObject<Item> item) {
        return texts(ExampleHost.tooltip(new ItemStack(item.get())));
    }
}

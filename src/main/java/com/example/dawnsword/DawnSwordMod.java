/*
 * Registers the mod's menu types and clone entity type through deferred registers, then attaches
 * those registers and the item and creative-tab registers to the mod event bus from the
 * constructor. Other work is hooked to later loading stages. Entity attributes are supplied on the
 * mod bus and commands on the game bus. Common setup queues network registration, and client setup
 * queues binding each menu type to its screen. Registry objects such as DARK_KNIGHT_CLONE are only
 * read inside these handlers, after the registers have run.
 */
package com.example.dawnsword;

import com.example.dawnsword.client.DarkCorruptChoiceScreen;
import com.example.dawnsword.commands.DawnSwordCommand;
import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.example.dawnsword.equip.DarkCorruptChoiceMenu;
import com.example.dawnsword.equip.KnightEquipMenu;
import com.example.dawnsword.equip.KnightEquipScreen;
import com.example.dawnsword.items.DawnSwordTab;
import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.network.DawnKnightNetwork;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * MOD_ID is the namespace for both deferred registers and for the clone's ResourceLocation, so
 * entries appear as dawnsword:<name>.
 */
@Mod(DawnSwordMod.MOD_ID)
public class DawnSwordMod {
    public static final String MOD_ID = "dawnsword";
    public static final Logger LOGGER = LogManager.getLogger();

    /**
     * Entries added here exist only once MENU_TYPES.register(modEventBus) has run in the
     * constructor; calling get() on them earlier fails.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, MOD_ID);

    // 实体注册
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);

    // 暗骑士分身实体类型
    public static final RegistryObject<EntityType<DarkKnightCloneEntity>> DARK_KNIGHT_CLONE =
            ENTITY_TYPES.register("dark_knight_clone", () ->
                    EntityType.Builder.<DarkKnightCloneEntity>m_20704_(
                                    DarkKnightCloneEntity::new,
                                    MobCategory.MONSTER
                            )
                            .m_20699_(0.6F, 1.95F)
                            .m_20702_(64)     // 客户端追踪范围
                            .m_20717_(3)      // 同步包更新间隔
                            .m_20712_(new ResourceLocation(MOD_ID, "dark_knight_clone").toString())
            );

    /**
     * IForgeMenuType.create takes a factory that also receives the extra network buffer sent when
     * the menu opens, so KnightEquipMenu::new must match that three-argument shape.
     */
    public static final RegistryObject<MenuType<KnightEquipMenu>> KNIGHT_EQUIP_MENU =
            MENU_TYPES.register("knight_equip", () -> IForgeMenuType.create(KnightEquipMenu::new));

    // 暗黑腐化生物选择菜单
    public static final RegistryObject<MenuType<DarkCorruptChoiceMenu>> DARK_CORRUPT_CHOICE_MENU =
            MENU_TYPES.register("dark_corrupt_choice", () ->
                    IForgeMenuType.create(DarkCorruptChoiceMenu::new));

    /**
     * Each deferred register must be attached to the mod bus here, during construction.
     * Registering later would miss the registry events and leave every RegistryObject empty.
     */
    public DawnSwordMod() {
        LOGGER.info("黎明之剑Mod正在加载...");
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modEventBus);
        DawnSwordTab.CREATIVE_MODE_TABS.register(modEventBus);
        MENU_TYPES.register(modEventBus);
        // 注册实体
        ENTITY_TYPES.register(modEventBus);
        // 监听实体属性创建事件（必须在 MOD 总线上）
        modEventBus.addListener(DawnSwordMod::onEntityAttributeCreation);

        // These are instance-method listeners, so they are bound to the single mod instance the
        // loader creates.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::clientSetup);

        // RegisterCommandsEvent is fired on the Forge game bus, not the mod bus, so it is attached
        // to MinecraftForge.EVENT_BUS.
        MinecraftForge.EVENT_BUS.addListener(DawnSwordMod::onRegisterCommands);
        LOGGER.info("黎明之剑Mod注册完成！");
    }

    @SubscribeEvent
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // Links the registered clone type to the attribute set built by DarkKnightCloneEntity's
        // static builder; a living entity type needs this mapping before instances can be created.
        event.put(DARK_KNIGHT_CLONE.get(), DarkKnightCloneEntity.m_34328_().m_22265_());
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        DawnSwordCommand.register(event.getDispatcher());
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("黎明之剑Mod - 通用设置完成");
        // enqueueWork defers network channel registration to the main thread after the parallel
        // setup phase has finished.
        event.enqueueWork(
                () -> DawnKnightNetwork.register()
        );
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        LOGGER.info("黎明之剑Mod - 客户端设置完成");
        event.enqueueWork(() -> {
            // Screen factories are bound only in client setup, because dedicated servers have no
            // screens; each menu type opened on the client is paired with its screen constructor.
            MenuScreens.m_96206_(KNIGHT_EQUIP_MENU.get(),
                    (menu, playerInv, title) -> new KnightEquipScreen(menu, playerInv, title));
            MenuScreens.m_96206_(DARK_CORRUPT_CHOICE_MENU.get(),
                    (menu, playerInv, title) -> new DarkCorruptChoiceScreen(menu, playerInv, title));
        });
    }
}

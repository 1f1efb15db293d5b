// Example host: does what Forge and the game do for DawnSword on the stand-in (stubs/), and no more.
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ExampleHost {
    /**
     * Root package of the mod. modClasses turns it into a folder path and loads every class file
     * found under that folder on the class path, so the mod's classes must sit under it to be seen
     * at all.
     */
    public static final String MOD_PACKAGE = "com.example.dawnsword";

    // what loading produced, kept for whoever looks (tests, the README's run)
    public static Object modInstance;
    /**
     * Filled once by loadMod from the key mapping event. Nothing clears it, so a repeated load
     * would add duplicates; the modInstance guard stops that.
     */
    public static final List<KeyMapping> keyMappings = new ArrayList<>();
    /**
     * Keyed by entity type. It holds one renderer per provider the mod registered, plus a
     * VillagerRenderer. The same map goes to the AddLayers event, so layer handlers change the
     * renderers that tests later read from here.
     */
    public static final Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers = new HashMap<>();
    public static final List<ItemStack> combatTab = new ArrayList<>();
    /**
     * The posted event itself is kept, so callers can read which extra models the mod's handlers
     * asked for.
     */
    public static ModelEvent.RegisterAdditional models;
    public static CommandDispatcher<CommandSourceStack> dispatcher;

    /**
     * Replaced by each newWorld. localPlayer is the first player to join that world and follows it
     * through respawn.
     */
    public static MinecraftServer server;
    public static ServerPlayer localPlayer;

    private ExampleHost() {
    }

    /** Loads the mod once per JVM, as Forge does at game start. */
    public static synchronized void loadMod() throws Exception {
        // A non-null instance marks the load as done, so every later call, such as one made by
        // each newWorld, returns at once.
        if (modInstance != null) return;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> type : modClasses()) {
            // Only the first @Mod class found is built, through its no-argument constructor. Any
            // later @Mod class is still scanned for subscriber annotations but never instantiated.
            if (type.isAnnotationPresent(Mod.class) && modInstance == null) {
                modInstance = type.getDeclaredConstructor().newInstance();
            }
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Subscriber classes go to the mod bus or the Forge bus, as their annotation's bus()
            // says. They are registered before any event is posted, so they see the whole
            // sequence.
            if (sub != null) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        modBus.post(new RegisterEvent());
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        // Attribute maps that handlers added to the event are copied into DefaultAttributes one
        // entry at a time. The event object alone stores nothing globally.
        attributes.attributes().forEach(DefaultAttributes::put);
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        keyMappings.addAll(keys.mappings());

        // One model set and one renderer context are shared by every provider and by AddLayers, so
        // all renderers and layers are built from the same models.
        EntityModelSet modelSet = new EntityModelSet();
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(modelSet);
        EntityRenderersEvent.RegisterRenderers registerRenderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(registerRenderers);
        // Each provider is invoked with the shared context. The cast means a provider returning
        // something other than a LivingEntityRenderer fails here with ClassCastException, during
        // loading.
        registerRenderers.providers().forEach((type, provider) ->
                renderers.put(type, (LivingEntityRenderer<?, ?>) provider.m_174009_(context)));
        // Because this put comes after the mod's providers, a mod entry for the same type would be
        // overwritten by the VillagerRenderer.
        renderers.put(EntityType.f_20492_, new VillagerRenderer(context));
        modBus.post(new EntityRenderersEvent.AddLayers(renderers, modelSet));
        models = new ModelEvent.RegisterAdditional();
        modBus.post(models);
        // Only the combat tab gets a contents event. Its entries are appended to combatTab in the
        // order the handlers added them.
        BuildCreativeModeTabContentsEvent combat = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256797_);
        modBus.post(combat);
        combatTab.addAll(combat.entries());

        // Commands are posted on the Forge bus, not the mod bus, with a fresh dispatcher. The
        // dispatcher kept is whichever one the event holds after the handlers ran.
        RegisterCommandsEvent commands = new RegisterCommandsEvent(new CommandDispatcher<>());
        MinecraftForge.EVENT_BUS.post(commands);
        dispatcher = commands.getDispatcher();
    }

    /** The mod's own classes, found under its package in each class-path root. */
    private static List<Class<?>> modClasses() throws Exception {
        String folder = MOD_PACKAGE.replace('.', '/');
        List<Class<?>> found = new ArrayList<>();
        for (String file : classPathFiles(folder)) {
            if (!file.endsWith(".class")) continue;
            String name = file.substring(file.lastIndexOf(folder + "/"), file.length() - 6).replace('/', '.');
            found.add(Class.forName(name, false, ExampleHost.class.getClassLoader()));
        }
        return found;
    }

    /** The files under a folder in each class-path root, as paths with '/'. */
    private static List<String> classPathFiles(String folder) throws Exception {
        List<String> found = new ArrayList<>();
        for (URL url : Collections.list(ExampleHost.class.getClassLoader().getResources(folder))) {
            try (Stream<Path> files = Files.walk(Path.of(url.toURI()))) {
                files.sorted().forEach(file -> found.add(file.toString().replace(File.separatorChar, '/')));
            }
        }
        return found;
    }

    /** A fresh world (one server, one level) with the operator Dev as the local client's player. */
    public static ServerPlayer newWorld() throws Exception {
        return newWorld("Dev");
    }

    /** The same with another local player (the mod keeps some state per player UUID, which follows the name). */
    public static ServerPlayer newWorld(String playerName) throws Exception {
        loadMod();
        server = new MinecraftServer();
        localPlayer = null;
        printed = 0;
        Minecraft.m_91087_().m_91152_(null);
        return join(playerName);
    }

    /** A player joins; the first one of a world is the local client's. */
    public static ServerPlayer join(String name) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, name);
        player.m_6034_(0.5, 64.0, 0.5);
        server.m_6846_().add(player);
        if (localPlayer == null) setLocal(player);
        logIn(player);
        return player;
    }

    /** A player logs in (again, after leaving). */
    public static void logIn(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Builds a ClientLevel over the server's level and a LocalPlayer over the server player, then
     * installs both on the Minecraft singleton. respawn calls it again, so the client follows the
     * new player object.
     */
    private static void setLocal(ServerPlayer player) {
        localPlayer = player;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel clientLevel = new ClientLevel(server.m_129783_());
        mc.f_91073_ = clientLevel;
        mc.setLocalPlayer(new LocalPlayer(clientLevel, player));
    }

    public static LocalPlayer client() {
        return Minecraft.m_91087_().f_91074_;
    }

    /** One game tick: the server's, then the client's. */
    public static void tick() {
        server.tickServer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Zero or a negative count runs no ticks.
     */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** The player presses a key for one tick. */
    public static void press(KeyMapping key) {
        key.press();
        tick();
        key.release();
    }

    /** Left click on an entity: client input, then the server's attack. */
    public static void leftClick(ServerPlayer player, Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0))) return;
        player.attack(target);
    }

    /** Right click on an entity with the main hand. */
    public static void rightClick(ServerPlayer player, Entity target) {
        PlayerInteractEvent.EntityInteract event =
                new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target);
        MinecraftForge.EVENT_BUS.post(event);
    }

    /** Use the item held in the main hand (right click in the air). */
    public static void useItem(ServerPlayer player) {
        useItem(player, InteractionHand.MAIN_HAND);
    }

    /**
     * Takes any Player, so the client's LocalPlayer works as well as a server player. A cancelled
     * RightClickItem skips the item's own use call, which gets the player's level, the player and
     * the hand.
     */
    public static void useItem(Player player, InteractionHand hand) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) return;
        player.m_21120_(hand).m_41720_().m_7203_(player.m_9236_(), player, hand);
    }

    /** The player drops the held stack (Q): the item's onDroppedByPlayer may refuse, else it is thrown. */
    public static void drop(ServerPlayer player) {
        ItemStack held = player.m_21205_();
        if (held.m_41619_() || !held.m_41720_().onDroppedByPlayer(held, player)) return;
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_36176_(held, true);
    }

    /**
     * The player crafts what the grid holds and clicks the result onto the cursor: the shapeless recipe the mod ships
     * that the grid matches gives it, ItemCraftedEvent fires with that stack, one of each grid item is used, the
     * player gets what is left of the result. Returns that stack (empty when no recipe matches).
     */
    public static ItemStack craft(ServerPlayer player, Container grid) throws Exception {
        for (String file : classPathFiles("data")) {
            if (!file.matches(".*/data/[^/]+/recipes/[^/]+\\.json")) continue;
            JsonObject recipe = JsonParser.parseString(Files.readString(Path.of(file))).getAsJsonObject();
            if (!recipe.get("type").getAsString().equals("minecraft:crafting_shapeless")) continue;
            List<Item> wanted = new ArrayList<>();
            recipe.getAsJsonArray("ingredients").forEach(i -> wanted.add(item(i.getAsJsonObject())));
            boolean matches = true;
            for (int i = 0; i < grid.m_6643_(); i++) {
                if (!grid.m_8020_(i).m_41619_()) matches &= wanted.remove(grid.m_8020_(i).m_41720_());
            }
            if (!matches || !wanted.isEmpty()) continue;
            // The result is always a single item built from the recipe's "result" item.
            ItemStack result = new ItemStack(item(recipe.getAsJsonObject("result")));
            // The result is handed to f_36096_ before ItemCraftedEvent fires, so handlers work on
            // this same stack object. The copy at taken is made after the handlers, so whatever
            // they left in result is both what goes to the inventory and what is returned.
            player.f_36096_.m_142503_(result);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result, grid));
            // One item is removed from each of the grid's slots after the event.
            for (int i = 0; i < grid.m_6643_(); i++) grid.removeItem(i, 1);
            player.f_36096_.m_142503_(ItemStack.f_41583_);
            ItemStack taken = result.m_41777_();
            if (!result.m_41619_()) player.m_150109_().m_36054_(result);
            return taken;
        }
        return ItemStack.f_41583_;
    }

    /**
     * Looks the item up in ForgeRegistries.ITEMS by the JSON object's "item" id.
     */
    private static Item item(JsonObject json) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(json.get("item").getAsString()));
    }

    /** A dead player respawns as a new player object. */
    public static ServerPlayer respawn(ServerPlayer old) {
        ServerLevel level = server.m_129783_();
        ServerPlayer fresh = new ServerPlayer(server, level, old.name());
        fresh.m_6034_(0.5, 64.0, 0.5);
        server.m_6846_().remove(old);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        server.m_6846_().add(fresh);
        if (old == localPlayer) setLocal(fresh);
        return fresh;
    }

    /** Renders the HUD overlays once and returns what was drawn. */
    public static GuiGraphics renderHud() {
        GuiGraphics graphics = new GuiGraphics();
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(overlay.type(), graphics));
        }
        return graphics;
    }

    /** The tooltip lines of a hovered stack. */
    public static List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, client() != null ? client().m_9236_() : null, lines, TooltipFlag.NORMAL);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, client(), lines, TooltipFlag.NORMAL));
        return lines;
    }

    /** Runs one command line as the player, with its permission level (2: an operator). */
    public static CommandSourceStack command(ServerPlayer player, int permission, String line) {
        CommandSourceStack source = new CommandSourceStack(player, permission);
        Commands.perform(dispatcher, source, line);
        return source;
    }

    public static CommandSourceStack consoleCommand(String line) {
        CommandSourceStack source = new CommandSourceStack(server);
        Commands.perform(dispatcher, source, line);
        return source;
    }

    /**
     * A console loop: each non-blank line from standard input is trimmed and run as a command by
     * the current local player at permission 2, followed by one tick. Then messages not yet
     * printed are shown. End of input ends the loop.
     */
    public static void main(String[] args) throws Exception {
        ServerPlayer dev = newWorld();
        printMessages(dev);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            command(localPlayer, 2, line.trim());
            tick();
            printMessages(localPlayer);
        }
    }

    /**
     * Index of the first message not yet printed. newWorld sets it back to 0.
     */
    private static int printed;

    /**
     * replaceAll drops each '§' together with the character after it, so "§6[x] hi" prints as "[x]
     * hi", prefixed by the player's name in brackets.
     */
    private static void printMessages(ServerPlayer player) {
        List<Component> messages = player.messages;
        for (; printed < messages.size(); printed++) {
            System.out.println("[" + player.name() + "] " + messages.get(printed).getString().replaceAll("§.", ""));
        }
    }
}

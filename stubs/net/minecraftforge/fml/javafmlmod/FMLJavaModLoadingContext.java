// Stand-in for Minecraft/Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final IEventBus MOD_BUS = new EventBus();
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public IEventBus getModEventBus() {
        return MOD_BUS;
    }

    // Host-facing: the one mod bus (this stand-in loads a single mod).
    public static IEventBus modBus() {
        return MOD_BUS;
    }
}

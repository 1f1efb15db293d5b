// Stand-in for Minecraft/Forge's net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends net.minecraftforge.eventbus.api.Event {
    // Work queued for the main thread; this stand-in loads on one thread, so it runs now.
    public void enqueueWork(Runnable work) {
        // Forge returns a CompletableFuture here; this returns nothing.
        work.run();
    }
}

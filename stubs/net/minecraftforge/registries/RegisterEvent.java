// Stand-in for Minecraft/Forge's net.minecraftforge.registries.RegisterEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.registries;

// Fired once on the mod bus by the host: every DeferredRegister listening creates and registers its objects.
public class RegisterEvent extends net.minecraftforge.eventbus.api.Event {
}

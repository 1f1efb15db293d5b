// Stand-in for Minecraft/Forge's net.minecraft.client.resources.model.ModelManager: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.resources.model;

public class ModelManager {
}

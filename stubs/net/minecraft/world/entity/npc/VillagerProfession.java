// Stand-in for Minecraft/Forge's net.minecraft.world.entity.npc.VillagerProfession: only what DawnSword needs, with plain real behaviour.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {
    public static final VillagerProfession NONE = new VillagerProfession("none");
}

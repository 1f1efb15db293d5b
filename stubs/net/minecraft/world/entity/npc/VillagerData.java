// Stand-in for Minecraft/Forge's net.minecraft.world.entity.npc.VillagerData: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.npc;

public final class VillagerData {
    public static final VillagerData DEFAULT = new VillagerData("plains", VillagerProfession.NONE, 1);

    /**
     * The game keeps a VillagerType value here, not a string.
     */
    private final String type;
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(String type, VillagerProfession profession, int level) {
        this.type = type;
        this.profession = profession;
        this.level = Math.max(1, level);
    }

    public VillagerProfession m_35571_() {
        return profession;
    }

    public int level() {
        return level;
    }

    public VillagerData m_35561_(int level) {
        return new VillagerData(type, profession, level);
    }
}

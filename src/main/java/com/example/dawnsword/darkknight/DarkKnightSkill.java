/*
 * Defines a fixed ladder of skills, each pairing a lowercase id, an unlock level, a passive or
 * active kind and a display name; callers check availability by passing a character level to
 * isUnlocked.
 */
package com.example.dawnsword.darkknight;

public enum DarkKnightSkill {
    /**
     * Required levels rise by 10 per constant, from 10 to 100, and the kind alternates starting
     * with passive.
     */
    FALLEN_CORRUPTION("fallen_corruption", 10, SkillType.PASSIVE, "堕落的腐败"),
    DARK_SCOUT("dark_scout", 20, SkillType.ACTIVE, "腐败的侦查"),
    DARK_DRAIN("dark_drain", 30, SkillType.PASSIVE, "黑暗吸取"),
    CORROSIVE_GAS("corrosive_gas", 40, SkillType.ACTIVE, "腐蚀之气"),
    DARK_UNYIELDING("dark_unyielding", 50, SkillType.PASSIVE, "黑暗的不屈"),
    NECRO_SUMMON("necro_summon", 60, SkillType.ACTIVE, "死灵召唤"),
    DARK_BLESSING("dark_blessing", 70, SkillType.PASSIVE, "黑暗的加护"),
    DARK_DESCENT("dark_descent", 80, SkillType.ACTIVE, "黑暗降临"),
    DIVINE_STEP("divine_step", 90, SkillType.PASSIVE, "距离神最近的一步"),
    DARK_HOUR("dark_hour", 100, SkillType.ACTIVE, "黑暗时刻");

    private final String id;
    private final int requiredLevel;
    private final SkillType type;
    private final String displayName;

    DarkKnightSkill(String id, int requiredLevel, SkillType type, String displayName) {
        this.id = id;
        this.requiredLevel = requiredLevel;
        this.type = type;
        this.displayName = displayName;
    }

    public String getId() { return id; }
    public int getRequiredLevel() { return requiredLevel; }
    public SkillType getType() { return type; }
    public String getDisplayName() { return displayName; }
    /**
     * Inclusive check: level 30 unlocks DARK_DRAIN (30 >= 30) but 29 does not; levels below 10
     * unlock nothing.
     */
    public boolean isUnlocked(int level) { return level >= requiredLevel; }

    public enum SkillType { PASSIVE, ACTIVE }
}

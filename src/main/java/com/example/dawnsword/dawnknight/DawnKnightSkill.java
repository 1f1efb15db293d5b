/*
 * Defines a fixed ladder of ten knight skills, each carrying a string id, a minimum level, a
 * passive or active kind and a display name. Required levels climb by ten from 10 to 100, and
 * kinds alternate starting with passive, so callers compare a character level through isUnlocked.
 */
package com.example.dawnsword.dawnknight;

public enum DawnKnightSkill {
    KNIGHT_SPIRIT("knight_spirit", 10, SkillType.PASSIVE, "骑士的精神"),
    HOLY_LIGHT("holy_light", 20, SkillType.ACTIVE, "骑士的圣光"),
    KNIGHT_INVINCIBLE("knight_invincible", 30, SkillType.PASSIVE, "骑士的不败"),
    KNIGHT_BLESSING("knight_blessing", 40, SkillType.ACTIVE, "骑士的祝福"),
    KNIGHT_UNYIELDING("knight_unyielding", 50, SkillType.PASSIVE, "骑士的不屈"),
    KNIGHT_SILENCE("knight_silence", 60, SkillType.ACTIVE, "骑士的沉默"),
    KNIGHT_WAY("knight_way", 70, SkillType.PASSIVE, "骑士的骑士之道"),
    KNIGHT_LOVE("knight_love", 80, SkillType.ACTIVE, "骑士的爱"),
    KNIGHT_FINAL_STEP("knight_final_step", 90, SkillType.PASSIVE, "骑士的最后一步"),
    KNIGHT_DAWN("knight_dawn", 100, SkillType.ACTIVE, "骑士的黎明");

    private final String id;
    private final int requiredLevel;
    private final SkillType type;
    private final String displayName;

    DawnKnightSkill(String id, int requiredLevel, SkillType type, String displayName) {
        this.id = id;
        this.requiredLevel = requiredLevel;
        this.type = type;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }

    public SkillType getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The threshold is inclusive: level 20 unlocks HOLY_LIGHT but 19 does not, and any level below
     * 10 unlocks nothing.
     */
    public boolean isUnlocked(int level) {
        return level >= requiredLevel;
    }

    public enum SkillType {
        PASSIVE, ACTIVE
    }
}

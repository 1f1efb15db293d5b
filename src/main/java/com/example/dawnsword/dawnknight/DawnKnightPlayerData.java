/*
 * Holds one player's progression and ability timers: level and XP with a doubling cost curve,
 * level-scaled stat bonuses, named skill cooldowns, tick-counted effects, and the dawn, revive,
 * shield and sword states. Cooldown, revive, dawn and shield timers are absolute
 * System.currentTimeMillis deadlines checked against the clock when queried, while effect and
 * shield durations are counts that change only through tickEffects or the setters. get builds a
 * fresh object from the player's persistent data under DATA_KEY, and save writes serialize's
 * output back there. applySync overwrites a subset of fields from separately supplied values.
 */
package com.example.dawnsword.dawnknight;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class DawnKnightPlayerData {
    /**
     * The whole serialized tag is stored under this key in the player's persistent data, and get
     * only reads back what was saved under it.
     */
    private static final String DATA_KEY = "dawnsword_dawn_knight_data";

    private int level = 1;
    private int xp = 0;
    /**
     * Starts at the cost of reaching level 2, which is 5.
     */
    private int xpToNext = getXpRequiredForLevel(2);
    /**
     * Skill id mapped to the epoch-millisecond time the skill becomes ready; an id with no entry
     * counts as ready.
     */
    private final Map<String, Long> skillCooldowns = new HashMap<>();
    /**
     * Effect id mapped to remaining ticks; tickEffects removes entries once they reach zero.
     */
    private final Map<String, Integer> activeEffects = new HashMap<>();
    /**
     * Epoch-millisecond deadline; 0 means revive is ready at once.
     */
    private long reviveAvailableTime = 0;
    private boolean dawnActive = false;
    private long dawnEndTime = 0;
    private long dawnNextAvailableTime = 0;
    private boolean dawnBuffsActive = false;
    private long shieldNextTime = 0;
    private int shieldRemainingTicks = 0;
    private int swordCount = 5;
    private float swordHitChance = 0.40f;

    public int getLevel() {
        return level;
    }

    public int getXp() {
        return xp;
    }

    public int getXpToNext() {
        return xpToNext;
    }

    // XP cost starts at 5 and doubles every 10 levels
    public static int getXpRequiredForLevel(int targetLevel) {
        if (targetLevel <= 1) return 0;
        // Targets 2 to 10 are tier 0 and cost 5, targets 11 to 20 cost 10, targets 21 to 30 cost
        // 20, and target 100 is tier 9 and costs 5 * 512 = 2560.
        int tier = (targetLevel - 1) / 10;
        return 5 * (1 << tier);
    }

    public int addXp(int amount) {
        int levelUps = 0;
        xp += amount;
        // Leftover XP carries into the next level, so one grant can give several levels: at level
        // 1 with 0 XP, adding 12 pays 5 to reach level 2 with 7 left, then 5 more to reach level 3
        // with 2 XP and a next cost of 5, returning 2.
        while (level < 100 && xp >= xpToNext) {
            xp -= xpToNext;
            level++;
            levelUps++;
            xpToNext = getXpRequiredForLevel(level + 1);
        }
        // At the level 100 cap, XP and the next cost are zeroed, so XP gained at the cap is
        // discarded on the same call.
        if (level >= 100) {
            xp = 0;
            xpToNext = 0;
        }
        return levelUps;
    }

    public float getBonusHealth() {
        // Bonuses grow linearly: level 10 gives 20 health, 5 armor and 15 attack.
        return level * 2.0f;
    }

    public float getBonusArmor() {
        return level * 0.5f;
    }

    public float getBonusAttack() {
        return level * 1.5f;
    }

    public boolean isSkillReady(String skillId) {
        // Ready when no deadline is stored or the wall clock has reached it.
        return !skillCooldowns.containsKey(skillId) || System.currentTimeMillis() >= skillCooldowns.get(skillId);
    }

    public long getSkillCooldownRemaining(String skillId) {
        if (!skillCooldowns.containsKey(skillId)) return 0;
        long remaining = skillCooldowns.get(skillId) - System.currentTimeMillis();
        return Math.max(0, remaining);
    }

    public void setSkillCooldown(String skillId, int cooldownSeconds) {
        // The 1000L factor makes the product long, so large second counts don't overflow int.
        skillCooldowns.put(skillId, System.currentTimeMillis() + (cooldownSeconds * 1000L));
    }

    public long getSkillCooldownTimestamp(String skillId) {
        return skillCooldowns.getOrDefault(skillId, 0L);
    }

    public void setSkillCooldownTimestamp(String skillId, long timestamp) {
        // Timestamps of zero or below are ignored and leave any stored cooldown unchanged, so in
        // applySync a zero means no update for that skill.
        if (timestamp > 0) {
            skillCooldowns.put(skillId, timestamp);
        }
    }

    public boolean hasEffect(String effectId) {
        return activeEffects.getOrDefault(effectId, 0) > 0;
    }

    public int getEffectTicks(String effectId) {
        return activeEffects.getOrDefault(effectId, 0);
    }

    public void setEffect(String effectId, int ticks) {
        activeEffects.put(effectId, ticks);
    }

    public void tickEffects() {
        // Each entry drops by one per call, floored at 0, and zero entries are then removed: an
        // effect set to 3 ticks survives two calls and is gone after the third.
        activeEffects.replaceAll((k, v) -> Math.max(0, v - 1));
        activeEffects.entrySet().removeIf(e -> e.getValue() <= 0);
    }

    public boolean isReviveReady() {
        return System.currentTimeMillis() >= reviveAvailableTime;
    }

    public long getReviveCooldownSeconds() {
        // Integer division truncates, so 1999 ms remaining reports 1 second, and a past deadline
        // reports 0.
        long remaining = (reviveAvailableTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    public void triggerReviveCooldown() {
        this.reviveAvailableTime = System.currentTimeMillis() + (180 * 1000L);
    }

    public void resetReviveCooldown() {
        this.reviveAvailableTime = 0;
    }

    public boolean isDawnActive() {
        return dawnActive;
    }

    public void setDawnActive(boolean active) {
        this.dawnActive = active;
        // Turning dawn off copies the current next-available time into the "dawn" skill cooldown
        // without recomputing it, so isSkillReady("dawn") and canStartDawn agree.
        if (!active) skillCooldowns.put("dawn", dawnNextAvailableTime);
    }

    public boolean isDawnBuffsActive() {
        return dawnBuffsActive;
    }

    public void setDawnBuffsActive(boolean active) {
        this.dawnBuffsActive = active;
    }

    public long getDawnEndTimeRaw() {
        return dawnEndTime;
    }

    public long getReviveAvailableTimeRaw() {
        return reviveAvailableTime;
    }

    public long getDawnRemainingSeconds() {
        // Reports 0 whenever dawn is inactive, even if dawnEndTime lies in the future.
        if (!dawnActive) return 0;
        long remaining = (dawnEndTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    public void startDawn() {
        this.dawnActive = true;
        this.dawnBuffsActive = true;
        this.dawnEndTime = System.currentTimeMillis() + (120 * 1000L);
        // Blocks a restart for 300 seconds from the start unless endDawn later replaces this
        // deadline.
        this.dawnNextAvailableTime = System.currentTimeMillis() + (300 * 1000L);
    }

    public void endDawn() {
        this.dawnActive = false;
        // Ending replaces the deadline set at start with one 15 seconds from now and mirrors it
        // into the "dawn" skill cooldown.
        this.dawnNextAvailableTime = System.currentTimeMillis() + (15 * 1000L);
        skillCooldowns.put("dawn", dawnNextAvailableTime);
    }

    public boolean canStartDawn() {
        return System.currentTimeMillis() >= dawnNextAvailableTime;
    }

    public long getDawnCooldownSeconds() {
        long remaining = (dawnNextAvailableTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    public boolean isShieldActive() {
        return shieldRemainingTicks > 0;
    }

    public int getShieldTicks() {
        return shieldRemainingTicks;
    }

    public void setShieldTicks(int ticks) {
        this.shieldRemainingTicks = ticks;
    }

    public boolean canTriggerShield() {
        return System.currentTimeMillis() >= shieldNextTime;
    }

    public void triggerShieldCooldown() {
        this.shieldNextTime = System.currentTimeMillis() + (180 * 1000L);
        // Arms 900 ticks of shield and a 180-second wait before the next trigger, both counted
        // from this call.
        this.shieldRemainingTicks = 900;
    }

    public int getSwordCount() {
        return swordCount;
    }

    public float getSwordHitChance() {
        return swordHitChance;
    }

    public void updateSwordConfig(int level) {
        // Each full ten levels above 60 adds one sword and 0.05 hit chance: level 80 gives 7
        // swords at 0.50.
        this.swordCount = 5 + ((level - 60) / 10);
        this.swordHitChance = 0.40f + ((level - 60) / 10) * 0.05f;
    }

    public CompoundTag serialize() {
        // Every field goes under a fixed key, with cooldowns and effects nested in their own
        // sub-tags keyed by id; deserialize reads the same keys back.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Level", level);
        tag.m_128405_("Xp", xp);
        tag.m_128405_("XpToNext", xpToNext);
        CompoundTag cooldowns = new CompoundTag();
        for (Map.Entry<String, Long> e : skillCooldowns.entrySet()) {
            cooldowns.m_128356_(e.getKey(), e.getValue());
        }
        tag.m_128365_("Cooldowns", cooldowns);
        CompoundTag effects = new CompoundTag();
        for (Map.Entry<String, Integer> e : activeEffects.entrySet()) {
            effects.m_128405_(e.getKey(), e.getValue());
        }
        tag.m_128365_("Effects", effects);
        tag.m_128356_("ReviveTime", reviveAvailableTime);
        tag.m_128379_("DawnActive", dawnActive);
        tag.m_128379_("DawnBuffsActive", dawnBuffsActive);
        tag.m_128356_("DawnEndTime", dawnEndTime);
        tag.m_128356_("DawnNextTime", dawnNextAvailableTime);
        tag.m_128356_("ShieldNextTime", shieldNextTime);
        tag.m_128405_("ShieldTicks", shieldRemainingTicks);
        tag.m_128405_("SwordCount", swordCount);
        tag.m_128350_("SwordChance", swordHitChance);
        return tag;
    }

    public void deserialize(CompoundTag tag) {
        this.level = tag.m_128451_("Level");
        // The stored level is clamped to the range 1 to 100.
        if (this.level < 1) this.level = 1;
        if (this.level > 100) this.level = 100;
        this.xp = tag.m_128451_("Xp");
        this.xpToNext = tag.m_128451_("XpToNext");
        // A missing or non-positive next cost is recomputed from the loaded level.
        if (this.xpToNext <= 0) {
            this.xpToNext = getXpRequiredForLevel(this.level + 1);
        }
        // Both maps are cleared first, so entries from the earlier state don't survive a load.
        this.skillCooldowns.clear();
        if (tag.m_128441_("Cooldowns")) {
            CompoundTag cooldowns = tag.m_128469_("Cooldowns");
            for (String key : cooldowns.m_128431_()) {
                this.skillCooldowns.put(key, cooldowns.m_128454_(key));
            }
        }
        this.activeEffects.clear();
        if (tag.m_128441_("Effects")) {
            CompoundTag effects = tag.m_128469_("Effects");
            for (String key : effects.m_128431_()) {
                this.activeEffects.put(key, effects.m_128451_(key));
            }
        }
        this.reviveAvailableTime = tag.m_128454_("ReviveTime");
        this.dawnActive = tag.m_128471_("DawnActive");
        this.dawnBuffsActive = tag.m_128471_("DawnBuffsActive");
        this.dawnEndTime = tag.m_128454_("DawnEndTime");
        this.dawnNextAvailableTime = tag.m_128454_("DawnNextTime");
        this.shieldNextTime = tag.m_128454_("ShieldNextTime");
        this.shieldRemainingTicks = tag.m_128451_("ShieldTicks");
        this.swordCount = tag.m_128451_("SwordCount");
        // Sword count and chance fall back to 5 and 0.40 when the stored value is zero or below.
        if (this.swordCount <= 0) this.swordCount = 5;
        this.swordHitChance = tag.m_128457_("SwordChance");
        if (this.swordHitChance <= 0) this.swordHitChance = 0.40f;
    }

    public void applySync(int level, int xp, int xpToNext, boolean dawnActive,
                          long dawnEndTime, long reviveAvailableTime,
                          long cdHolyLight, long cdBlessing, long cdSilence,
                          long cdLove, long cdDawn) {
        // Level is clamped as in deserialize, while xp and the times are taken as given. Only the
        // five named cooldowns change, and effects, dawn buffs, the dawn next time, shield and
        // sword state keep their values.
        this.level = Math.max(1, Math.min(100, level));
        this.xp = xp;
        this.xpToNext = xpToNext > 0 ? xpToNext : getXpRequiredForLevel(this.level + 1);
        this.dawnActive = dawnActive;
        this.dawnEndTime = dawnEndTime;
        this.reviveAvailableTime = reviveAvailableTime;
        setSkillCooldownTimestamp("holy_light", cdHolyLight);
        setSkillCooldownTimestamp("blessing", cdBlessing);
        setSkillCooldownTimestamp("silence", cdSilence);
        setSkillCooldownTimestamp("love", cdLove);
        setSkillCooldownTimestamp("dawn", cdDawn);
    }

    public static DawnKnightPlayerData get(Player player) {
        // Each call builds a new instance, so edits to it reach the player only through save.
        CompoundTag persistent = player.getPersistentData();
        CompoundTag data = persistent.m_128469_(DATA_KEY);
        DawnKnightPlayerData result = new DawnKnightPlayerData();
        // The stored tag is read back only when the m_128456_ check is false; otherwise the field
        // defaults stand.
        if (!data.m_128456_()) {
            result.deserialize(data);
        }
        return result;
    }

    public static void save(Player player, DawnKnightPlayerData data) {
        // Replaces the whole stored tag under DATA_KEY with a fresh serialization.
        player.getPersistentData().m_128365_(DATA_KEY, data.serialize());
    }
}

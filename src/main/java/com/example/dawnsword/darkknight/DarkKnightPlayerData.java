/*
 * Tracks one player's Dark Knight progression and ability timers: level and XP, a capped
 * corruption pool, named skill cooldowns, tick-counted effects, and start/end state for several
 * timed abilities. Most timers are absolute wall-clock millisecond deadlines from
 * System.currentTimeMillis(), compared against the current time on each query, so they keep
 * running while nothing touches the object. get() builds a fresh instance from the player's
 * persistent data, and save() writes serialize() back under the same key. Changes therefore
 * persist only when save() is called on the instance that was changed. applySync overwrites a
 * subset of fields from values passed in, clamping and falling back the same way deserialize does.
 */
package com.example.dawnsword.darkknight;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class DarkKnightPlayerData {
    private static final String DATA_KEY = "dawnsword_dark_knight_data";

    private int level = 1;
    private int xp = 0;
    /**
     * Calls the static formula during field initialisation, so a new level-1 player needs 5 XP for
     * level 2.
     */
    private int xpToNext = getXpRequiredForLevel(2);
    private int corruption = 0;
    /**
     * The corruption cap grows by 50 every 10 levels: 50 at levels 1–9, 100 at 10, 550 at 100.
     */
    private int maxCorruption = 50;

    /**
     * Maps a skill id to the wall-clock millisecond at which it becomes usable again; a missing id
     * counts as ready.
     */
    private final Map<String, Long> skillCooldowns = new HashMap<>();
    /**
     * Maps an effect id to its remaining ticks; tickEffects drops entries once they reach zero.
     */
    private final Map<String, Integer> activeEffects = new HashMap<>();

    private long reviveAvailableTime = 0;
    private boolean darkHourActive = false;
    private long darkHourEndTime = 0;
    private long darkHourNextAvailableTime = 0;
    private boolean darkHourBuffsActive = false;

    private boolean cloneActive = false;
    private long cloneEndTime = 0;

    private long drainNextTime = 0;

    private int shieldRemainingTicks = 0;

    private long nextDivineStepTime = 0;
    private boolean divineStepActive = false;
    private long divineStepEndTime = 0;

    /**
     * These four hold whatever value the caller passes, and nothing in this class compares them
     * against a clock.
     */
    private long dawnAbsorptionCooldown = 0;
    private long dawnInvincibleCooldown = 0;
    private long dawnThornsCooldown = 0;
    private long corruptedImmuneCooldown = 0;

    public int getLevel() { return level; }
    public int getXp() { return xp; }
    public int getXpToNext() { return xpToNext; }

    // Required XP doubles every 10 levels, starting at 5
    public static int getXpRequiredForLevel(int targetLevel) {
        // Returns 0 for levels 1 and below, so the tier shift never sees a negative count.
        if (targetLevel <= 1) return 0;
        int tier = (targetLevel - 1) / 10;
        // The tier is (targetLevel - 1) / 10, so targets 2–10 need 5, 11–20 need 10, 21–30 need
        // 20, and target 100 (tier 9) needs 2560.
        return 5 * (1 << tier);
    }

    public int addXp(int amount) {
        int levelUps = 0;
        xp += amount;
        // Carries leftover XP through several level-ups in one call; from level 1 with 0 XP,
        // adding 12 passes two 5-XP thresholds, ends at level 3 with 2 XP, and returns 2.
        while (level < 100 && xp >= xpToNext) {
            xp -= xpToNext;
            level++;
            levelUps++;
            xpToNext = getXpRequiredForLevel(level + 1);
            // Raises the cap but leaves current corruption unchanged.
            maxCorruption = 50 + (level / 10) * 50;
        }
        // Once level 100 is reached, the XP counters are zeroed and further XP is absorbed without
        // effect.
        if (level >= 100) {
            xp = 0;
            xpToNext = 0;
        }
        return levelUps;
    }

    public float getBonusHealth() { return level * 1.0F; }
    public float getBonusArmor() { return level * 1.0F; }
    public float getBonusAttack() { return level * 1.5F; }

    public int getCorruption() { return corruption; }
    public int getMaxCorruption() { return maxCorruption; }
    /**
     * Clamps to [0, maxCorruption]; a negative amount lowers the value without the zero floor that
     * consumeCorruption applies.
     */
    public void addCorruption(int amount) { corruption = Math.min(maxCorruption, corruption + amount); }
    public void consumeCorruption(int amount) { corruption = Math.max(0, corruption - amount); }
    public boolean hasCorruption(int amount) { return corruption >= amount; }
    /**
     * Recomputes the cap from the level and trims current corruption to fit it.
     */
    public void updateMaxCorruption() {
        maxCorruption = 50 + (level / 10) * 50;
        corruption = Math.min(corruption, maxCorruption);
    }

    public boolean isSkillReady(String skillId) {
        return !skillCooldowns.containsKey(skillId) || System.currentTimeMillis() >= skillCooldowns.get(skillId);
    }

    public long getSkillCooldownRemaining(String skillId) {
        if (!skillCooldowns.containsKey(skillId)) return 0;
        long remaining = skillCooldowns.get(skillId) - System.currentTimeMillis();
        return Math.max(0, remaining);
    }

    public void setSkillCooldown(String skillId, int cooldownSeconds) {
        // Stores an absolute deadline, so a cooldown of 0 seconds is ready immediately.
        skillCooldowns.put(skillId, System.currentTimeMillis() + cooldownSeconds * 1000L);
    }

    public long getSkillCooldownTimestamp(String skillId) {
        return skillCooldowns.getOrDefault(skillId, 0L);
    }

    public void setSkillCooldownTimestamp(String skillId, long timestamp) {
        // Zero or negative timestamps are ignored, so a caller passing 0 leaves any existing
        // cooldown in place instead of clearing it.
        if (timestamp > 0) {
            skillCooldowns.put(skillId, timestamp);
        }
    }

    public boolean hasEffect(String effectId) {
        // Zero, negative and unknown effects all read as inactive.
        return activeEffects.getOrDefault(effectId, 0) > 0;
    }

    public int getEffectTicks(String effectId) {
        return activeEffects.getOrDefault(effectId, 0);
    }

    public void setEffect(String effectId, int ticks) {
        activeEffects.put(effectId, ticks);
    }

    public void tickEffects() {
        // Decrements every effect by one tick and then removes the expired ones, so an effect set
        // to 1 disappears after one call.
        activeEffects.replaceAll((k, v) -> Math.max(0, v - 1));
        activeEffects.entrySet().removeIf(e -> e.getValue() <= 0);
    }

    public boolean isReviveReady() {
        return System.currentTimeMillis() >= reviveAvailableTime;
    }

    public long getReviveCooldownSeconds() {
        // Integer division truncates, so 2999 ms left reports 2 seconds.
        long remaining = (reviveAvailableTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    public void triggerReviveCooldown() {
        // Revive becomes available again 3 seconds after triggering.
        reviveAvailableTime = System.currentTimeMillis() + 3000L;
    }

    public long getReviveAvailableTimeRaw() { return reviveAvailableTime; }

    public boolean isDarkHourActive() { return darkHourActive; }
    public void setDarkHourActive(boolean active) { this.darkHourActive = active; }

    public boolean isDarkHourBuffsActive() { return darkHourBuffsActive; }
    public void setDarkHourBuffsActive(boolean active) { this.darkHourBuffsActive = active; }

    public long getDarkHourEndTimeRaw() { return darkHourEndTime; }

    public long getDarkHourRemainingSeconds() {
        if (!darkHourActive) return 0;
        long remaining = (darkHourEndTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    /**
     * Dark Hour lasts 120 s, and its reuse deadline is set 300 s from the start, not from the end.
     */
    public void startDarkHour() {
        darkHourActive = true;
        darkHourBuffsActive = true;
        darkHourEndTime = System.currentTimeMillis() + 120000L;
        darkHourNextAvailableTime = System.currentTimeMillis() + 300000L;
    }

    /**
     * Only this method puts the reuse deadline into the skill cooldown map, so canStartDarkHour is
     * governed by it rather than by startDarkHour. It leaves darkHourBuffsActive as it was.
     */
    public void endDarkHour(boolean manual) {
        darkHourActive = false;
        if (manual) {
            // A manual end replaces the 300 s deadline with 15 s from now.
            darkHourNextAvailableTime = System.currentTimeMillis() + 15000L;
        }
        skillCooldowns.put("dark_hour", darkHourNextAvailableTime);
    }

    public boolean canStartDarkHour() {
        return isSkillReady("dark_hour");
    }

    public long getDarkHourCooldownSeconds() {
        return getSkillCooldownRemaining("dark_hour") / 1000;
    }

    public boolean isCloneActive() { return cloneActive; }
    public void setCloneActive(boolean active) { this.cloneActive = active; }

    public long getCloneRemainingSeconds() {
        if (!cloneActive) return 0;
        long remaining = (cloneEndTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    public void startClone() {
        cloneActive = true;
        // The clone runs for 60 s; cloneActive stays true until endClone or setCloneActive clears
        // it.
        cloneEndTime = System.currentTimeMillis() + 60000L;
    }

    public void endClone() { cloneActive = false; }
    public long getCloneEndTimeRaw() { return cloneEndTime; }

    public boolean canDrain() {
        return System.currentTimeMillis() >= drainNextTime;
    }

    public void triggerDrainCooldown() {
        // Drain can be used again one minute later.
        drainNextTime = System.currentTimeMillis() + 60000L;
    }

    public boolean isShieldActive() { return shieldRemainingTicks > 0; }
    public int getShieldTicks() { return shieldRemainingTicks; }
    public void setShieldTicks(int ticks) { this.shieldRemainingTicks = ticks; }

    public boolean isDivineStepActive() { return divineStepActive; }
    public void setDivineStepActive(boolean active) { this.divineStepActive = active; }

    public long getDivineStepRemainingSeconds() {
        if (!divineStepActive) return 0;
        long remaining = (divineStepEndTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    public long getNextDivineStepTimeRaw() { return nextDivineStepTime; }

    public boolean canStartDivineStep() {
        // Requires both that the 120 s reuse deadline has passed and that no divine step is
        // running.
        return System.currentTimeMillis() >= nextDivineStepTime && !divineStepActive;
    }

    public void startDivineStep() {
        divineStepActive = true;
        // Active for 30 s, with the next start allowed 120 s after this one.
        divineStepEndTime = System.currentTimeMillis() + 30000L;
        nextDivineStepTime = System.currentTimeMillis() + 120000L;
    }

    public void endDivineStep() {
        divineStepActive = false;
    }

    public long getDawnAbsorptionCooldown() { return dawnAbsorptionCooldown; }
    public void setDawnAbsorptionCooldown(long gameTime) { this.dawnAbsorptionCooldown = gameTime; }

    public long getDawnInvincibleCooldown() { return dawnInvincibleCooldown; }
    public void setDawnInvincibleCooldown(long gameTime) { this.dawnInvincibleCooldown = gameTime; }

    public long getDawnThornsCooldown() { return dawnThornsCooldown; }
    public void setDawnThornsCooldown(long gameTime) { this.dawnThornsCooldown = gameTime; }

    public long getCorruptedImmuneCooldown() { return corruptedImmuneCooldown; }
    public void setCorruptedImmuneCooldown(long gameTime) { this.corruptedImmuneCooldown = gameTime; }

    /**
     * Writes every field, including both maps as nested tags, under fixed keys that deserialize
     * reads back.
     */
    public CompoundTag serialize() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Level", level);
        tag.m_128405_("Xp", xp);
        tag.m_128405_("XpToNext", xpToNext);
        tag.m_128405_("Corruption", corruption);
        tag.m_128405_("MaxCorruption", maxCorruption);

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
        tag.m_128379_("DarkHourActive", darkHourActive);
        tag.m_128379_("DarkHourBuffsActive", darkHourBuffsActive);
        tag.m_128356_("DarkHourEndTime", darkHourEndTime);
        tag.m_128356_("DarkHourNextTime", darkHourNextAvailableTime);
        tag.m_128379_("CloneActive", cloneActive);
        tag.m_128356_("CloneEndTime", cloneEndTime);
        tag.m_128356_("DrainNextTime", drainNextTime);
        tag.m_128405_("ShieldTicks", shieldRemainingTicks);
        tag.m_128356_("DivineStepNextTime", nextDivineStepTime);
        tag.m_128379_("DivineStepActive", divineStepActive);
        tag.m_128356_("DivineStepEndTime", divineStepEndTime);
        tag.m_128356_("DawnAbsorptionCd", dawnAbsorptionCooldown);
        tag.m_128356_("DawnInvincibleCd", dawnInvincibleCooldown);
        tag.m_128356_("DawnThornsCd", dawnThornsCooldown);
        tag.m_128356_("CorruptedImmuneCd", corruptedImmuneCooldown);
        return tag;
    }

    public void deserialize(CompoundTag tag) {
        // Level is clamped to 1–100 whatever the stored value is.
        level = tag.m_128451_("Level");
        if (level < 1) level = 1;
        if (level > 100) level = 100;
        xp = tag.m_128451_("Xp");
        xpToNext = tag.m_128451_("XpToNext");
        // A missing or non-positive XP threshold or cap is rebuilt from the level, using the same
        // formulas as addXp.
        if (xpToNext <= 0) xpToNext = getXpRequiredForLevel(level + 1);
        corruption = tag.m_128451_("Corruption");
        maxCorruption = tag.m_128451_("MaxCorruption");
        if (maxCorruption <= 0) maxCorruption = 50 + (level / 10) * 50;

        // Both maps are cleared first, so keys absent from the tag do not survive from earlier
        // state.
        skillCooldowns.clear();
        if (tag.m_128441_("Cooldowns")) {
            CompoundTag cooldowns = tag.m_128469_("Cooldowns");
            for (String key : cooldowns.m_128431_()) {
                skillCooldowns.put(key, cooldowns.m_128454_(key));
            }
        }

        activeEffects.clear();
        if (tag.m_128441_("Effects")) {
            CompoundTag effects = tag.m_128469_("Effects");
            for (String key : effects.m_128431_()) {
                activeEffects.put(key, effects.m_128451_(key));
            }
        }

        reviveAvailableTime = tag.m_128454_("ReviveTime");
        darkHourActive = tag.m_128471_("DarkHourActive");
        darkHourBuffsActive = tag.m_128471_("DarkHourBuffsActive");
        darkHourEndTime = tag.m_128454_("DarkHourEndTime");
        darkHourNextAvailableTime = tag.m_128454_("DarkHourNextTime");
        cloneActive = tag.m_128471_("CloneActive");
        cloneEndTime = tag.m_128454_("CloneEndTime");
        drainNextTime = tag.m_128454_("DrainNextTime");
        shieldRemainingTicks = tag.m_128451_("ShieldTicks");
        nextDivineStepTime = tag.m_128454_("DivineStepNextTime");
        divineStepActive = tag.m_128471_("DivineStepActive");
        divineStepEndTime = tag.m_128454_("DivineStepEndTime");
        dawnAbsorptionCooldown = tag.m_128454_("DawnAbsorptionCd");
        dawnInvincibleCooldown = tag.m_128454_("DawnInvincibleCd");
        dawnThornsCooldown = tag.m_128454_("DawnThornsCd");
        corruptedImmuneCooldown = tag.m_128454_("CorruptedImmuneCd");
    }

    public void applySync(int level, int xp, int xpToNext, int corruption, int maxCorruption,
            boolean darkHourActive, long darkHourEndTime,
            long reviveAvailableTime,
            boolean cloneActive, long cloneEndTime,
            long cdScout, long cdGas, long cdNecro, long cdDescent, long cdDarkHour) {
        // Uses the same clamping and fallbacks as deserialize, but corruption and xp are taken as
        // given.
        this.level = Math.max(1, Math.min(100, level));
        this.xp = xp;
        this.xpToNext = xpToNext > 0 ? xpToNext : getXpRequiredForLevel(this.level + 1);
        this.corruption = corruption;
        this.maxCorruption = maxCorruption > 0 ? maxCorruption : 50 + (this.level / 10) * 50;
        this.darkHourActive = darkHourActive;
        this.darkHourEndTime = darkHourEndTime;
        this.reviveAvailableTime = reviveAvailableTime;
        this.cloneActive = cloneActive;
        this.cloneEndTime = cloneEndTime;
        // Only these five skill cooldowns are synced, and each goes through the positive-only
        // setter.
        setSkillCooldownTimestamp("dark_scout", cdScout);
        setSkillCooldownTimestamp("corrosive_gas", cdGas);
        setSkillCooldownTimestamp("necro_summon", cdNecro);
        setSkillCooldownTimestamp("dark_descent", cdDescent);
        setSkillCooldownTimestamp("dark_hour", cdDarkHour);
    }

    public static DarkKnightPlayerData get(Player player) {
        CompoundTag persistent = player.getPersistentData();
        CompoundTag data = persistent.m_128469_(DATA_KEY);
        // Always returns a new object. When deserialize is skipped it keeps its initial defaults,
        // and nothing is written back until save.
        DarkKnightPlayerData result = new DarkKnightPlayerData();
        if (!data.m_128456_()) {
            result.deserialize(data);
        }
        return result;
    }

    public static void save(Player player, DarkKnightPlayerData data) {
        // Replaces the whole stored entry with a fresh serialization.
        player.getPersistentData().m_128365_(DATA_KEY, data.serialize());
    }
}

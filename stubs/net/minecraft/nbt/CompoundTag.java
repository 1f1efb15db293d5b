// Stand-in for Minecraft/Forge's net.minecraft.nbt.CompoundTag: only what DawnSword calls, with plain real behaviour.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

// Values are kept as String, Number (booleans as a byte, like the real tag), List<Integer> (a UUID's int array) or Tag.
public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new HashMap<>();

    public Set<String> m_128431_() {
        return tags.keySet();
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    public Tag m_128365_(String key, Tag value) {
        Object old = tags.put(key, value);
        return old instanceof Tag t ? t : null;
    }

    public void m_128359_(String key, String value) {
        tags.put(key, value);
    }

    public void m_128405_(String key, int value) {
        tags.put(key, value);
    }

    public void m_128356_(String key, long value) {
        tags.put(key, value);
    }

    public void m_128350_(String key, float value) {
        tags.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits(), least = value.getLeastSignificantBits();
        tags.put(key, List.of((int) (most >> 32), (int) most, (int) (least >> 32), (int) least));
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    public int m_128451_(String key) {
        Object v = tags.get(key);
        if (v instanceof Float || v instanceof Double) return (int) Math.floor(((Number) v).doubleValue());
        return v instanceof Number n ? n.intValue() : 0;
    }

    public long m_128454_(String key) {
        Object v = tags.get(key);
        if (v instanceof Float || v instanceof Double) return (long) Math.floor(((Number) v).doubleValue());
        return v instanceof Number n ? n.longValue() : 0L;
    }

    public float m_128457_(String key) {
        return tags.get(key) instanceof Number n ? n.floatValue() : 0.0F;
    }

    public boolean m_128471_(String key) {
        return tags.get(key) instanceof Number n && n.byteValue() != 0;
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof List<?> l && l.size() == 4;
    }

    public UUID m_128342_(String key) {
        if (!(tags.get(key) instanceof List<?> l) || l.size() != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, key " + key);
        }
        int[] a = l.stream().mapToInt(o -> (Integer) o).toArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof Tag t ? t.m_6426_() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // This prints Java map syntax such as {a=1}; the real tag prints SNBT such as {a:1}.
        return tags.toString();
    }

    /**
     * The element type is ignored here; the real getList returns a new empty list when the stored
     * list is non-empty and holds another tag type.
     */
    public ListTag m_128437_(String key, int elementType) { // added by E (ItemStack enchantments)
        return tags.get(key) instanceof ListTag l ? l : new ListTag();
    }
}

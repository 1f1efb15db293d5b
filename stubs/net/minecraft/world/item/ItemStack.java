// Stand-in for Minecraft/Forge's net.minecraft.world.item.ItemStack: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

/**
 * Lacks the Forge capabilities and pop time that the game's stack carries.
 */
public final class ItemStack {
    private static final Item AIR = Items.register("air", new Item(new Item.Properties()));
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() {
        return item == null || item == AIR || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? AIR : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    // takes up to amount off this stack into a new one
    public ItemStack split(int amount) {
        int n = Math.min(amount, m_41613_());
        ItemStack part = m_41777_();
        part.m_41764_(n);
        m_41774_(n);
        return part;
    }

    public int maxStackSize() {
        return m_41720_().maxStackSize;
    }

    public boolean isStackable() {
        return maxStackSize() > 1 && (!m_41763_() || m_41773_() == 0);
    }

    /**
     * Two empty stacks with different tags give false here, where the game returns true;
     * capabilities are not compared.
     */
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public int m_41776_() {
        return m_41720_().maxDamage;
    }

    public boolean m_41763_() {
        if (m_41619_() || !item.isDamageable(this)) {
            return false;
        }
        return tag == null || !tag.m_128471_("Unbreakable");
    }

    // Forge
    public boolean isRepairable() {
        return !m_41619_() && item.isDamageable(this);
    }

    /**
     * Unlike the game, creative players' items wear down too and Unbreaking never cancels any
     * damage.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || !m_41763_() || amount <= 0) {
            return;
        }
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) {
            copy.tag = tag.m_6426_();
        }
        return copy;
    }

    public boolean m_41793_() {
        return tag != null && tag.m_128441_("Enchantments") && !m_41785_().isEmpty();
    }

    public ListTag m_41785_() {
        return tag != null ? tag.m_128437_("Enchantments", 10) : new ListTag();
    }

    public void m_41663_(Enchantment enchantment, int level) {
        m_41784_();
        if (!tag.m_128441_("Enchantments")) {
            tag.m_128365_("Enchantments", new ListTag());
        }
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", enchantment.id);
        entry.m_128405_("lvl", level);
        tag.m_128437_("Enchantments", 10).add(entry);
    }

    // Forge
    public int getEnchantmentLevel(Enchantment enchantment) {
        ListTag list = m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (enchantment.id.equals(entry.m_128461_("id"))) {
                return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
            }
        }
        return 0;
    }
}

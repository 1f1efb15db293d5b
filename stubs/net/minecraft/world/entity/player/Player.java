// Stand-in for Minecraft/Forge's net.minecraft.world.entity.player.Player: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    public int f_36078_;
    // the open menu: the player's own inventory menu while no other is open
    public AbstractContainerMenu f_36096_ = new AbstractContainerMenu(null, 0) {
        @Override
        public ItemStack m_7648_(Player player, int index) {
            return ItemStack.f_41583_;
        }

        @Override
        public boolean m_6875_(Player player) {
            return true;
        }
    };
    /** Host-readable: every chat and action-bar message this player was sent, in order. */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // The game takes this UUID from the player's profile; this stub always derives the
        // offline-mode one from the name.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.inventory = new Inventory(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK);
    }

    public String name() {
        return name;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public abstract boolean m_5833_();

    public abstract boolean m_7500_();

    /** Sends the abilities to the client; the stand-in has no connection to send them over. */
    public void m_6885_() {
    }

    public void m_213846_(Component message) {
        messages.add(message);
    }

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    @Override
    public float eyeHeight() {
        return 1.62F;
    }

    @Override
    public SoundSource soundSource() {
        return SoundSource.PLAYERS;
    }

    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        m_9236_().m_6263_(this, m_20185_(), m_20186_(), m_20189_(), sound, soundSource(), volume, pitch);
    }

    // ---- equipment lives in the inventory: 0-35 items, 36-39 armor (feet to head), 40 offhand

    private int inventoryIndex(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return m_150109_().selected;
        if (slot == EquipmentSlot.OFFHAND) return Inventory.OFFHAND_SLOT;
        return Inventory.INVENTORY_SIZE + slot.index();
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return m_150109_().m_8020_(inventoryIndex(slot));
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        m_150109_().m_6836_(inventoryIndex(slot), stack);
    }

    // ---- damage

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Unlike the game, no drowning, fall, fire or freeze game rule can switch those damage
        // types off here.
        return super.isInvulnerableTo(source) || m_150110_().f_35934_ && !source.bypassesInvulnerability();
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        return !m_150110_().f_35934_ && super.canBeSeenAsEnemy();
    }

    @Override
    protected boolean isSpectatorEntity() {
        return m_5833_();
    }

    @Override
    protected void hurtArmor(DamageSource source, float amount) {
        if (amount <= 0.0F) return;
        int damage = Math.max(1, (int) (amount / 4.0F));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (slot.type() == EquipmentSlot.Type.ARMOR && stack.m_41720_() instanceof ArmorItem) {
                stack.m_41622_(damage, this, p -> {});
            }
        }
    }

    @Override
    protected void dropEquipment() {
        Inventory inv = m_150109_();
        // The game skips this under the keep-inventory rule, destroys vanishing-cursed items and
        // scatters the drops; this stub drops everything at eye level.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_()) {
                m_36176_(stack, false);
                inv.m_6836_(i, ItemStack.f_41583_);
            }
        }
    }

    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_() || m_9236_().m_5776_()) return null;
        // includeThrowerName is ignored and the item gets no throw motion, unlike the game, which
        // tosses it forward.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + eyeHeight() - 0.3, m_20189_(), stack);
        item.setPickUpDelay(40);
        m_9236_().m_7967_(item);
        return item;
    }

    /**
     * Host-facing: a left-click on an entity as the game runs it: AttackEntityEvent, the hit with the
     * player's attack damage, then the held item's hurtEnemy.
     */
    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        refreshEquipmentModifiers();
        // Unlike the game, no cooldown scaling, critical hit, enchantment bonus, knockback or
        // sweep applies: the raw attack-damage attribute is dealt.
        float damage = (float) m_21133_(Attributes.f_22281_);
        if (damage <= 0.0F || !target.m_6469_(m_269291_().m_269075_(this), damage)) return;
        setLastHurtMob(target);
        ItemStack held = m_21205_();
        if (!m_9236_().m_5776_() && !held.m_41619_() && target instanceof LivingEntity living) {
            held.m_41720_().m_7579_(held, living, this);
            if (held.m_41619_()) m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    // ---- ticking

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    protected void aiStep() {
        super.aiStep();
        if (!m_5833_() && m_6084_() && !m_9236_().m_5776_()) {
            // The game grows the box by 0.5 vertically, not 1.0, and touches every entity in it,
            // not only items.
            for (ItemEntity item : m_9236_().m_6443_(ItemEntity.class, m_20191_().m_82400_(1.0), e -> true)) {
                item.playerTouch(this);
            }
        }
    }
}

// Stand-in for Minecraft's LivingEntity: effects, attributes, equipment and health.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final AttributeMap attributes = new AttributeMap();
    public float maxHealth = 20.0F;
    private float health = maxHealth;
    public int f_20919_;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public static final Map<EntityType<?>, java.util.List<Attribute>> MODDED_ATTRIBUTES = new java.util.HashMap<>();

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        MODDED_ATTRIBUTES.getOrDefault(type, java.util.List.of()).forEach(attributes::add);
    }

    /**
     * This stub always replaces any existing effect and returns true; Minecraft first checks
     * whether the entity can take the effect, merges with an existing one and posts effect events.
     */
    public boolean m_7292_(MobEffectInstance instance) {
        effects.put(instance.effect, instance);
        return true;
    }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    public AttributeMap m_21204_() { return attributes; }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.getInstance(attribute); }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.getInstance(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.descriptionId);
        return instance.m_22135_();
    }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_(); }

    public float m_21223_() { return health; }

    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(value, m_21233_())); }

    public float m_21233_() { return maxHealth; }

    public boolean m_21224_() { return health <= 0.0F; }

    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || removed || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return false;
        // Health drops by the hurt event's amount as is; Minecraft also applies armour,
        // absorption, a cooldown after a hit and a LivingDamageEvent, none of which happen here.
        m_21153_(health - hurt.getAmount());
        if (m_21224_()) MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        return true;
    }
}

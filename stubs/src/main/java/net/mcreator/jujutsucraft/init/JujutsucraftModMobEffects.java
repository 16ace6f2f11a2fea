// Stand-in for Jujutsucraft's JujutsucraftModMobEffects: its effects, looked up in ForgeRegistries.MOB_EFFECTS; infinity stops hits.
package net.mcreator.jujutsucraft.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModMobEffects {
    public static final RegistryObject<MobEffect> CURSED_TECHNIQUE = of("cursed_technique"), GUARD = of("guard"),
            SIMPLE_DOMAIN = of("simple_domain"), REVERSE_CURSED_TECHNIQUE = of("reverse_cursed_technique"),
            COOLDOWN_TIME = of("cooldown_time"), CANCEL_CURSED_TECHNIQUE = of("cancel_cursed_technique"),
            UNSTABLE = of("unstable"), INFINITY_EFFECT = of("infinity_effect"),
            DOMAIN_AMPLIFICATION = of("domain_amplification"), JACKPOT = of("jackpot");

    private static RegistryObject<MobEffect> of(String id) {
        return RegistryObject.create(new ResourceLocation("jujutsucraft", id), ForgeRegistries.MOB_EFFECTS);
    }

    public static void register() {
        for (RegistryObject<MobEffect> e : new RegistryObject[] {CURSED_TECHNIQUE, GUARD, SIMPLE_DOMAIN, REVERSE_CURSED_TECHNIQUE,
                COOLDOWN_TIME, CANCEL_CURSED_TECHNIQUE, UNSTABLE, INFINITY_EFFECT, DOMAIN_AMPLIFICATION, JACKPOT})
            ForgeRegistries.MOB_EFFECTS.register(e.getId(), new MobEffect());
    }

    @SubscribeEvent
    public static void infinityStopsHits(LivingAttackEvent event) {
        if (event.getEntity().m_21023_(INFINITY_EFFECT.get())) event.setCanceled(true);
    }
}

// Stand-in for Jujutsucraft's JujutsucraftModEntities: its entity types, looked up in ForgeRegistries.ENTITY_TYPES.
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.entity.GojoSatoruEntity;
import net.mcreator.jujutsucraft.entity.GojoSatoruSchoolDaysEntity;
import net.mcreator.jujutsucraft.entity.JujutsuMobEntity;
import net.mcreator.jujutsucraft.entity.SukunaPerfectEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModEntities {
    public static final RegistryObject<EntityType<GojoSatoruEntity>> GOJO_SATORU = of("gojo_satoru");
    public static final RegistryObject<EntityType<GojoSatoruSchoolDaysEntity>> GOJO_SATORU_SCHOOL_DAYS = of("gojo_satoru_school_days");
    public static final RegistryObject<EntityType<SukunaPerfectEntity>> SUKUNA_PERFECT = of("sukuna_perfect");
    private static final String[] MOBS = {"itadori_yuji_shinjuku", "itadori_yuji_shibuya", "fushiguro_megumi_shibuya",
            "nobara_kugisaki", "mei_mei", "mechamaru", "jujutsu_sorcerer", "zenin_maki_culling_game", "okkotsu_yuta_culling_game",
            "transfigured_human", "hoshi_kirara", "kukuru", "curse_user", "curse_user_1", "geto_suguru", "geto_suguru_curse_user",
            "cursed_spirit_grade_01", "q", "sukuna_fushiguro", "orcasan", "miguel_dancer", "hanami", "miwa_kasumi",
            "zenin_naoya_cursed_spirit", "ogami", "sukuna", "fushiguro_toji", "zenin_maki", "kashimo_hajime", "okkotsu_yuta",
            "zenin_naobito", "zenin_naoya"};

    private static <T extends EntityType<?>> RegistryObject<T> of(String id) {
        return RegistryObject.create(new ResourceLocation("jujutsucraft", id), ForgeRegistries.ENTITY_TYPES);
    }

    public static void register() {
        ForgeRegistries.ENTITY_TYPES.register(GOJO_SATORU.getId(), new EntityType<>(GojoSatoruEntity::new, 0.6F, 1.8F));
        ForgeRegistries.ENTITY_TYPES.register(GOJO_SATORU_SCHOOL_DAYS.getId(), new EntityType<>(GojoSatoruSchoolDaysEntity::new, 0.6F, 1.8F));
        ForgeRegistries.ENTITY_TYPES.register(SUKUNA_PERFECT.getId(), new EntityType<>(SukunaPerfectEntity::new, 0.6F, 1.8F));
        // Every id in MOBS is built from the one JujutsuMobEntity class in this stub, while the
        // mod gives each of these mobs its own entity class.
        for (String id : MOBS)
            ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("jujutsucraft", id), new EntityType<>(JujutsuMobEntity::new, 0.6F, 1.8F));
    }
}

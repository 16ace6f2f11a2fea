/*
 * Maps an entity type id to its skin texture. A fixed override table is checked first, and any id
 * not in it falls back to a path built from the id itself. The table is built once at class load
 * into an unmodifiable copy, so every lookup shares it without locking.
 */
package com.obsavio.jjkxepicfight.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * 实体类型 ID 到皮肤贴图的映射。键为 {@code jujutsucraft:*} 或 {@code jujutsucrafts:*}；
 * 未登记的实体使用 {@code <namespace>:textures/entities/<path>.png}。
 */
public final class JjcBipedSkinTextures {

    private static final Map<ResourceLocation, ResourceLocation> OVERRIDES = buildOverrides();

    private JjcBipedSkinTextures() {
    }

    /**
     * Example: an unlisted jujutsucraft:foo resolves to jujutsucraft:textures/entities/foo.png,
     * while the listed jujutsucraft:mei_mei resolves to jujutsucraft:textures/entities/meimei.png
     * instead.
     */
    public static ResourceLocation textureForEntity(ResourceLocation entityTypeId) {
        ResourceLocation mapped = OVERRIDES.get(entityTypeId);
        if (mapped != null) {
            return mapped;
        }
        // The fallback keeps the id's own namespace, so a jujutsucrafts id looks among
        // jujutsucrafts textures.
        return ResourceLocation.fromNamespaceAndPath(entityTypeId.m_135827_(),
                "textures/entities/" + entityTypeId.m_135815_() + ".png");
    }

    private static Map<ResourceLocation, ResourceLocation> buildOverrides() {
        HashMap<ResourceLocation, ResourceLocation> o = new HashMap<>();

        // jujutsucraft 实体
        put(o, "jujutsucraft", "itadori_yuji_shinjuku", "itadori_yuji.png");
        put(o, "jujutsucraft", "itadori_yuji_shibuya", "itadori_yuji.png");
        put(o, "jujutsucraft", "fushiguro_megumi_shibuya", "fushiguro_megumi.png");
        put(o, "jujutsucraft", "gojo_satoru_school_days", "gojo_satoru_school.png");
        put(o, "jujutsucraft", "nobara_kugisaki", "kugisaki_nobara.png");
        put(o, "jujutsucraft", "mei_mei", "meimei.png");
        put(o, "jujutsucraft", "mechamaru", "muta_kokichi.png");
        put(o, "jujutsucraft", "jujutsu_sorcerer", "mob_villager.png");
        put(o, "jujutsucraft", "zenin_maki_culling_game", "zenin_maki_awaked.png");
        put(o, "jujutsucraft", "okkotsu_yuta_culling_game", "okkotsu_yuta_culling_game_arc.png");
        put(o, "jujutsucraft", "transfigured_human", "idle_transfiguration1_skin.png");
        put(o, "jujutsucraft", "hoshi_kirara", "kirara.png");
        put(o, "jujutsucraft", "kukuru", "kukuru_unit.png");
        put(o, "jujutsucraft", "curse_user", "mob_vindicator.png");
        put(o, "jujutsucraft", "curse_user_1", "curseuser1.png");
        put(o, "jujutsucraft", "geto_suguru", "geto_suguru_school.png");
        // Several keys may share one file. A repeated key would instead be replaced by the later
        // put, since HashMap.put overwrites.
        put(o, "jujutsucraft", "geto_suguru_curse_user", "geto_suguru_school.png");
        put(o, "jujutsucraft", "cursed_spirit_grade_01", "cursedspirit0_1.png");
        put(o, "jujutsucraft", "q", "q1.png");
        put(o, "jujutsucraft", "sukuna_fushiguro", "fushiguro_megumi_sukuna.png");
        put(o, "jujutsucraft", "orcasan", "orca.png");
        put(o, "jujutsucraft", "miguel_dancer", "miguel.png");
        put(o, "jujutsucraft", "hanami", "hanami_skin.png");

        // jujutsucrafts 实体
        putCrafts(o, "zenin_mai", "zenin_mai.png");
        putCrafts(o, "yoshinobu_gakuganji", "gakuganji.png");
        putCrafts(o, "wasuke_itadori", "itadori_waske.png");
        putCrafts(o, "tsurugi_okkotsu", "okkotsu_tsurugi.png");
        putCrafts(o, "uraume_heian", "uraumeboy.png");
        putCrafts(o, "tsukmo_yuki_tombs_of_the_star", "tsukumo_yuki.png");
        putCrafts(o, "taira_no_masakado", "masakado.png");
        putCrafts(o, "player_clone", "clone.png");
        putCrafts(o, "okkotsu_gojo", "okkotsugojo_satoru.png");
        putCrafts(o, "nobara_kugisaki_shinjuku", "kugisaki_nobara.png");
        putCrafts(o, "mechamaru_main_body", "clone.png");
        putCrafts(o, "dabura_karaba", "dabura.png");
        putCrafts(o, "dabura_karaba_chieftain", "dabura.png");
        putCrafts(o, "kokichi_muta", "mechamarumuta.png");
        putCrafts(o, "kashimo_old", "old_kashimo_hajime.png");
        putCrafts(o, "kaori_kenjaku", "kaori_kenjaku.png");
        putCrafts(o, "kaito_yuki", "yukikaito.png");
        putCrafts(o, "itadori_yuji_modulo", "itadori_modulo.png");
        putCrafts(o, "itadori_kaori", "itadori_kaori.png");
        putCrafts(o, "ishigori_ryu_old", "old_ishigori_ryu.png");
        putCrafts(o, "ino_takuma_shinjuku", "ino_takuma.png");
        putCrafts(o, "entity_mechamaru", "mechamaru.png");
        putCrafts(o, "choso_tombs_of_the_star", "choso.png");

        // Map.copyOf yields an unmodifiable map that rejects null keys and values, so every entry
        // built above must be non-null.
        return Map.copyOf(o);
    }

    /**
     * fileInEntities is appended verbatim after textures/entities/, so it must carry its own .png
     * suffix.
     */
    private static void put(HashMap<ResourceLocation, ResourceLocation> m, String entityNs, String entityPath,
            String fileInEntities) {
        m.put(ResourceLocation.fromNamespaceAndPath(entityNs, entityPath),
                ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/entities/" + fileInEntities));
    }

    private static void putCrafts(HashMap<ResourceLocation, ResourceLocation> m, String entityPath,
            String fileInEntities) {
        m.put(ResourceLocation.fromNamespaceAndPath("jujutsucrafts", entityPath),
                ResourceLocation.fromNamespaceAndPath("jujutsucrafts", "textures/entities/" + fileInEntities));
    }
}

/*
 * Resolves which texture Epic Fight should use for armor items from the jujutsucrafts and
 * jujutsucraft namespaces. A static block fills two tables at class load: item ids to full texture
 * ids, and armor material names to relative texture paths. resolveArmorTextureForForgeHook first
 * asks geckoArmorTexture for a per-item entry. Otherwise it parses the layer path returned by a
 * Forge armor texture hook into a material name and maps that to a texture under textures/item/.
 * vanillaArmorTexturePathBeforeForgeHook builds layer paths in the layout that parser reads, and
 * playerWearsJjskAddonArmor is a separate check on worn armor.
 */
package com.obsavio.jjkxepicfight.jjsk;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 诅咒工艺盔甲 → Epic Fight 贴图映射。
 * <p>
 * 物品 id 前缀：{@code jujutsucrafts:} 与 {@code jujutsucraft:}。
 */
public final class JujutsucraftsArmorEpicfightCompat {

    /**
     * Namespace for addCrafts entries and the only one counted by playerWearsJjskAddonArmor. Its
     * entries also serve as the fallback table for the other namespace, and it is the default
     * texture namespace.
     */
    public static final String MOD_NAMESPACE = "jujutsucrafts";
    /**
     * Second accepted item namespace. Its items get textures in this namespace and fall back to
     * jujutsucrafts entries with the same path.
     */
    public static final String MOD_NAMESPACE_JC = "jujutsucraft";

    /**
     * Directory marker that is searched for inside hook paths and inserted into paths built by
     * vanillaArmorTexturePathBeforeForgeHook. Because it goes into a format pattern, it must not
     * contain '%'.
     */
    private static final String ARMOR_MODELS_DIR = "textures/models/armor/";

    /** itemRegistryName -> texture ResourceLocation string (namespace:path) */
    private static final Map<String, String> ITEM_KEY_TO_TEXTURE = new HashMap<>();

    /** 盔甲贴图路径中的材质名 -> 推断贴图所用 relpath（无命名空间） */
    private static final Map<String, String> ARMOR_MATERIAL_TO_RELATIVE_TEXTURE = new HashMap<>();

    static {
        // Keys are material names as cut out of a layer path. For example,
        // jujutsucrafts:textures/models/armor/clothes_kurosu_layer_1.png gives clothes_kurosu,
        // which maps to textures/item/kurosu.png. Materials that are not listed fall back to
        // textures/item/<material>.png.
        ARMOR_MATERIAL_TO_RELATIVE_TEXTURE.put("clothes_kurosu", "textures/item/kurosu.png");
        ARMOR_MATERIAL_TO_RELATIVE_TEXTURE.put("clothes_maruru", "textures/item/maruru.png");
        ARMOR_MATERIAL_TO_RELATIVE_TEXTURE.put("clothes_kamo", "textures/item/kamo.png");
        ARMOR_MATERIAL_TO_RELATIVE_TEXTURE.put("mythical_beast_amber", "textures/item/mythical_beast_amber_head.png");
        ARMOR_MATERIAL_TO_RELATIVE_TEXTURE.put("insect_armor", "textures/item/insect_armor.png");
        // Each addCrafts key serves jujutsucrafts items directly, and by path it also serves
        // jujutsucraft items that have no addJc entry. Several pieces of one set share a single
        // texture.
        addCrafts("clothes_utahime_helmet", "textures/item/clothes_utahime.png");
        addCrafts("clothes_utahime_chestplate", "textures/item/clothes_utahime.png");
        addCrafts("clothes_utahime_leggings", "textures/item/clothes_utahime.png");
        addCrafts("clothes_uraume_bandage_chestplate", "textures/item/uraumemodel.png");
        addCrafts("kenjaku_needle_helmet", "textures/entities/kenjakubody.png");
        addCrafts("sukuna_body_normal_chestplate", "textures/entities/sukuna_perfect.png");
        addCrafts("sukuna_body_fuga_chestplate", "textures/entities/sukuna_perfect.png");
        addCrafts("sukuna_body_chant_chestplate", "textures/entities/sukuna_perfect.png");
        addCrafts("uniform_sailor_chestplate", "textures/entities/takada.png");
        addCrafts("merger_helmet", "textures/item/omca.png");
        addCrafts("king_of_curse_helmet", "textures/item/yuta.png");
        addCrafts("king_of_curse_chestplate", "textures/item/yuta.png");
        addCrafts("king_of_curse_leggings", "textures/item/yuta.png");
        addCrafts("hair_mai_helmet", "textures/item/zenin_mai.png");
        addCrafts("kimono_chestplate", "textures/item/sukunacloth.png");
        addCrafts("kimono_leggings", "textures/item/sukunacloth.png");
        addCrafts("uniform_maid_helmet", "textures/item/kuroi.png");
        addCrafts("uniform_maid_chestplate", "textures/item/kuroi.png");
        addCrafts("hair_remi_helmet", "textures/item/remi.png");
        addCrafts("clothes_kamo_chestplate", "textures/item/kamo.png");
        addCrafts("clothes_kamo_leggings", "textures/item/kamo.png");
        addCrafts("clothes_young_mei_mei_helmet", "textures/item/meimeiclothes.png");
        addCrafts("clothes_young_mei_mei_chestplate", "textures/item/meimeiclothes.png");
        addCrafts("clothes_young_mei_mei_leggings", "textures/item/meimeiclothes.png");
        addCrafts("clothes_heian_helmet", "textures/item/clothesheian.png");
        addCrafts("clothes_heian_chestplate", "textures/item/clothesheian.png");
        addCrafts("clothes_heian_leggings", "textures/item/clothesheian.png");
        addCrafts("cape_sukuna_chestplate", "textures/item/sukunaclothe.png");
        addCrafts("kimono_uraume_chestplate", "textures/item/heianuraume.png");
        addCrafts("hair_old_kashimo_helmet", "textures/item/old_kashimo_helmet.png");
        addCrafts("hair_muta_helmet", "textures/item/uniform_normal_body.png");
        addCrafts("hair_muta_chestplate", "textures/item/uniform_normal_body.png");
        addCrafts("hair_muta_leggings", "textures/item/uniform_normal_body.png");
        addCrafts("clothes_eye_patch_helmet", "textures/item/blindfold.png");
        addCrafts("beard_helmet", "textures/item/gakuganji.png");
        addCrafts("clothes_tsumaki_helmet", "textures/item/yorozu.png");
        addCrafts("clothes_tsumaki_chestplate", "textures/item/yorozu.png");
        addCrafts("armor_mechamaru_helmet", "textures/item/muta_kokichi.png");
        addCrafts("armor_mechamaru_chestplate", "textures/item/muta_kokichi.png");
        addCrafts("armor_mechamaru_leggings", "textures/item/muta_kokichi.png");
        addCrafts("armor_pandatriceceratops_helmet", "textures/item/panda_triceceratops.png");
        addCrafts("armor_pandatriceceratops_chestplate", "textures/item/panda_triceceratops.png");
        addCrafts("armor_pandatriceceratops_leggings", "textures/item/panda_triceceratops.png");
        addCrafts("armor_panda_gorilla_helmet", "textures/item/panda_gorilla.png");
        addCrafts("armor_panda_gorilla_chestplate", "textures/item/panda_gorilla.png");
        addCrafts("junpei_moon_armor_helmet", "textures/item/junpeiarmor.png");
        addCrafts("junpei_moon_armor_chestplate", "textures/item/junpeiarmor.png");
        addCrafts("armor_masakado_helmet", "textures/item/masakado_armor.png");
        addCrafts("armor_masakado_chestplate", "textures/item/masakado_armor.png");
        addCrafts("armor_masakado_leggings", "textures/item/masakado_armor.png");
        addCrafts("hair_remi_2_helmet", "textures/item/remi.png");
        addCrafts("wingking_choso_chestplate", "textures/item/wingking_choso.png");
        addCrafts("clothes_hood_helmet", "textures/item/hood.png");
        addCrafts("clothes_hood_chestplate", "textures/item/hood.png");
        addCrafts("uniform_rindo_saki_helmet", "textures/item/rindo_saki.png");
        addCrafts("uniform_rindo_saki_chestplate", "textures/item/rindo_saki.png");
        addCrafts("uniform_rindo_saki_leggings", "textures/item/rindo_saki.png");
        addCrafts("clothes_coat_gray_chestplate", "textures/item/clothes_coat_gray.png");
        addCrafts("armor_rikafication_helmet", "textures/item/rika_mask.png");
        addCrafts("clothes_tsurugi_helmet", "textures/item/clothes_tsurugi.png");
        addCrafts("clothes_tsurugi_chestplate", "textures/item/clothes_tsurugi.png");
        addCrafts("clothes_dabura_helmet", "textures/item/clothes_dabura.png");
        addCrafts("clothes_dabura_chestplate", "textures/item/clothes_dabura.png");
        addCrafts("clothes_dabura_leggings", "textures/item/clothes_dabura.png");
        addCrafts("clothes_kurosu_helmet", "textures/item/kurosu.png");
        addCrafts("clothes_kurosu_chestplate", "textures/item/kurosu.png");
        addCrafts("clothes_maruru_helmet", "textures/item/maruru.png");
        addCrafts("clothes_maruru_chestplate", "textures/item/maruru.png");
        addCrafts("clothes_maruru_leggings", "textures/item/maruru.png");
        addCrafts("clothes_maruru_2_helmet", "textures/item/maruru.png");
        // addJc entries use the jujutsucraft namespace for both item and texture, and a key put
        // twice keeps the later value.
        addJc("uniform_gojo_helmet", "textures/entities/uniform_gojo_head1.png");
        addJc("uniform_gojo_chestplate", "textures/entities/uniform_gojo_body.png");
        addJc("uniform_gojo_leggings", "textures/entities/uniform_gojo_leggins.png");
        addJc("uniform_gojo_boots", "textures/entities/uniform_gojo_leggins.png");
        addJc("glasses_maki_helmet", "textures/entities/glasses_maki.png");
        addJc("glasses_maki_chestplate", "textures/entities/maki_normal_body.png");
        addJc("glasses_maki_leggings", "textures/entities/maki_normal_body.png");
        addJc("uniform_normal_helmet", "textures/entities/uniform_normal_head.png");
        addJc("uniform_normal_chestplate", "textures/entities/uniform_normal_body.png");
        addJc("uniform_normal_leggings", "textures/entities/uniform_normal_leggins.png");
        addJc("uniform_normal_boots", "textures/entities/uniform_normal_leggins.png");
        addJc("clothes_zenin_chestplate", "textures/entities/clothes_zenin_chestplate.png");
        addJc("clothes_zenin_leggings", "textures/entities/clothes_zenin_boots.png");
        addJc("clothes_zenin_boots", "textures/entities/clothes_zenin_boots.png");
        addJc("clothes_zenin_2_chestplate", "textures/entities/clothes_zenin2_chestplate.png");
        addJc("clothes_zenin_2_leggings", "textures/entities/clothes_zenin2_boots.png");
        addJc("clothes_ino_takuma_1_helmet", "textures/entities/clothes_ino1.png");
        addJc("clothes_ino_takuma_1_chestplate", "textures/entities/clothes_ino1.png");
        addJc("clothes_ino_takuma_1_leggings", "textures/entities/clothes_ino1.png");
        addJc("clothes_ino_takuma_1_boots", "textures/entities/clothes_ino1.png");
        addJc("clothes_ino_takuma_2_helmet", "textures/entities/clothes_ino2.png");
        addJc("clothes_fushiguro_toji_chestplate", "textures/entities/clothes_fushiguro_toji_chestplate.png");
        addJc("clothes_fushiguro_toji_leggings", "textures/entities/clothes_fushiguro_toji_boots.png");
        addJc("clothes_choso_helmet", "textures/entities/clothes_choso_hair.png");
        addJc("clothes_choso_chestplate", "textures/entities/clothes_choso_body.png");
        addJc("clothes_geto_helmet", "textures/entities/clothes_geto_helmet.png");
        addJc("clothes_geto_chestplate", "textures/entities/clothes_geto_chestplate.png");
        addJc("clothes_geto_leggings", "textures/entities/clothes_geto_boots.png");
        addJc("clothes_geto_boots", "textures/entities/clothes_geto_boots.png");
        addJc("mythical_beast_amber_helmet", "textures/item/mythical_beast_amber_head.png");
        addJc("mythical_beast_amber_chestplate", "textures/item/mythical_beast_amber_head.png");
        addJc("mythical_beast_amber_leggings", "textures/item/mythical_beast_amber_head.png");
        addJc("mythical_beast_amber_boots", "textures/item/mythical_beast_amber_head.png");
        addJc("insect_armor_helmet", "textures/item/insect_armor.png");
        addJc("insect_armor_chestplate", "textures/item/insect_armor.png");
        addJc("insect_armor_leggings", "textures/item/insect_armor.png");
        addJc("insect_armor_boots", "textures/item/insect_armor.png");
        addJc("clothes_uraume_helmet", "textures/entities/clothes_uraume_helmet.png");
        addJc("clothes_uraume_chestplate", "textures/entities/clothes_uraume_chestplate.png");
        addJc("clothes_uraume_leggings", "textures/entities/clothes_uraume_boots.png");
        addJc("clothes_uraume_boots", "textures/entities/clothes_uraume_boots.png");
        addJc("head_jet_helmet", "textures/item/head_jets.png");
        addJc("head_propeller_helmet", "textures/item/head_propeller.png");
        addJc("clothes_kirara_helmet", "textures/entities/clothes_kirara.png");
        addJc("clothes_kirara_chestplate", "textures/entities/clothes_kirara.png");
        addJc("clothes_kirara_leggings", "textures/entities/clothes_kirara.png");
        addJc("clothes_kirara_boots", "textures/entities/clothes_kirara.png");
        addJc("clothes_decisive_battle_helmet", "textures/entities/clothes_decisive_battle_helmet.png");
        addJc("clothes_decisive_battle_chestplate", "textures/entities/clothes_decisive_battle_chestplate.png");
        addJc("clothes_decisive_battle_leggings", "textures/entities/clothes_decisive_battle_chestplate.png");
        addJc("uniform_q_helmet", "textures/entities/uniform_q.png");
        addJc("uniform_q_chestplate", "textures/entities/uniform_q.png");
        addJc("uniform_q_leggings", "textures/entities/uniform_q.png");
        addJc("blindfold_bandage_helmet", "textures/entities/blindfold.png");
        addJc("uniform_itadori_chestplate", "textures/entities/uniform_itadori_body.png");
        addJc("uniform_itadori_leggings", "textures/entities/uniform_itadori_leggins.png");
        addJc("clothes_fushiguro_toji_chestplate", "textures/entities/clothes_fushiguro_toji_chestplate.png");
        addJc("clothes_fushiguro_toji_leggings", "textures/entities/clothes_fushiguro_toji_boots.png");
    }

    /**
     * Prefixes both the item path and the texture path with jujutsucrafts. For example,
     * clothes_hood_helmet becomes key jujutsucrafts:clothes_hood_helmet with value
     * jujutsucrafts:textures/item/hood.png.
     */
    private static void addCrafts(String itemPath, String texturePathNoNamespace) {
        ITEM_KEY_TO_TEXTURE.put(MOD_NAMESPACE + ":" + itemPath, MOD_NAMESPACE + ":" + texturePathNoNamespace);
    }

    /**
     * Works like addCrafts but puts the jujutsucraft namespace on both sides, so these textures
     * are looked up under that namespace.
     */
    private static void addJc(String itemPath, String texturePathNoNamespace) {
        ITEM_KEY_TO_TEXTURE.put(MOD_NAMESPACE_JC + ":" + itemPath, MOD_NAMESPACE_JC + ":" + texturePathNoNamespace);
    }

    /**
     * Checks only the namespace, so any item from either mod passes whether it is armor or not,
     * and null gives false.
     */
    public static boolean isJjkArmorModItem(ResourceLocation itemId) {
        if (itemId == null) return false;
        String ns = itemId.m_135827_();
        return MOD_NAMESPACE.equals(ns) || MOD_NAMESPACE_JC.equals(ns);
    }

    /**
     * Scans the equipment slots whose type is ARMOR and skips stacks where m_41619_ is true. It
     * returns true at the first ArmorItem registered under jujutsucrafts. Pieces from jujutsucraft
     * and wearables that are not ArmorItem instances do not count.
     */
    public static boolean playerWearsJjskAddonArmor(Player player) {
        if (player == null) return false;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_()) continue;
            if (!(stack.m_41720_() instanceof ArmorItem)) continue;
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (id != null && MOD_NAMESPACE.equals(id.m_135827_())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 优先按物品 id 表取贴图；否则若 Forge 钩子返回的是盔甲模型贴图路径，则按其中的材质名推断贴图。
     */
    @Nullable
    public static String resolveArmorTextureForForgeHook(ResourceLocation itemId, @Nullable String hookReturn) {
        // Order matters here: a table hit wins even when the hook supplied a different path, and
        // only after a miss is the hook's own return parsed.
        if (!isJjkArmorModItem(itemId)) return null;
        String fromItem = geckoArmorTexture(itemId);
        if (fromItem != null) return fromItem;
        // With no table entry and no hook path, there is nothing left to infer from.
        if (hookReturn == null) return null;
        // 返回值是 textures/models/armor/ 下的盔甲层路径：按材质名推断
        if (armorMaterialNameFromArmorTexturePath(hookReturn) != null) {
            return inferTextureFromArmorModelPath(itemId, hookReturn);
        }
        return null;
    }

    @Nullable
    public static String geckoArmorTexture(ResourceLocation itemId) {
        if (itemId == null || !isJjkArmorModItem(itemId)) return null;
        // The key is the id's namespace:path string, which matches the keys built by addCrafts and
        // addJc.
        String mapped = ITEM_KEY_TO_TEXTURE.get(itemId.toString());
        if (mapped != null) return mapped;
        // This fallback applies to jujutsucraft ids only. For example,
        // jujutsucraft:clothes_kurosu_helmet has no addJc entry, so the
        // jujutsucrafts:clothes_kurosu_helmet entry is used and the texture keeps the
        // jujutsucrafts namespace.
        if (MOD_NAMESPACE_JC.equals(itemId.m_135827_())) {
            return ITEM_KEY_TO_TEXTURE.get(MOD_NAMESPACE + ":" + itemId.m_135815_());
        }
        return null;
    }

    @Nullable
    private static String inferTextureFromArmorModelPath(ResourceLocation itemId, String armorModelTexturePath) {
        String material = armorMaterialNameFromArmorTexturePath(armorModelTexturePath);
        // The path is parsed again here, so this method also works on a raw path, and a failed
        // parse gives null.
        if (material == null) return null;
        // Listed materials use their override path, and all others assume
        // textures/item/<material>.png.
        String rel = ARMOR_MATERIAL_TO_RELATIVE_TEXTURE.getOrDefault(material, "textures/item/" + material + ".png");
        // The texture namespace follows the item, not whatever namespace appeared in the hook
        // path.
        String textureNs = textureNamespaceFor(itemId);
        return textureNs + ":" + rel;
    }

    private static String textureNamespaceFor(ResourceLocation itemId) {
        // Every other namespace maps to jujutsucrafts; the only caller reaches this after the
        // namespace check has passed.
        if (MOD_NAMESPACE_JC.equals(itemId.m_135827_())) return MOD_NAMESPACE_JC;
        return MOD_NAMESPACE;
    }

    @Nullable
    private static String armorMaterialNameFromArmorTexturePath(String fullPath) {
        if (fullPath == null) return null;
        // indexOf finds the directory anywhere in the string, so the namespace prefix and anything
        // before the directory are dropped.
        int idx = fullPath.indexOf(ARMOR_MODELS_DIR);
        if (idx < 0) return null;
        String file = fullPath.substring(idx + ARMOR_MODELS_DIR.length());
        // Only the plain layer 1 and layer 2 files and their _overlay variants are recognised. A
        // path with any other ending, such as a different overlay type, returns null.
        for (String suffix : new String[]{"_layer_1_overlay.png", "_layer_2_overlay.png", "_layer_1.png", "_layer_2.png"}) {
            if (file.endsWith(suffix)) {
                // For example, insect_armor_layer_2_overlay.png yields insect_armor.
                return file.substring(0, file.length() - suffix.length());
            }
        }
        return null;
    }

    /**
     * 原版盔甲层贴图路径（Forge 钩子之前的默认值）。
     */
    public static String vanillaArmorTexturePathBeforeForgeHook(ArmorItem item, EquipmentSlot slot, @Nullable String overlayType) {
        // The string from m_6082_ may carry a namespace before ':', and without one the namespace
        // is minecraft.
        String texture = item.m_40401_().m_6082_();
        String domain = "minecraft";
        int idx = texture.indexOf(':');
        if (idx != -1) {
            domain = texture.substring(0, idx);
            texture = texture.substring(idx + 1);
        }
        // LEGS uses layer 2, and every other slot, head and feet included, uses layer 1.
        int layer = slot == EquipmentSlot.LEGS ? 2 : 1;
        // A null or empty overlay type adds nothing; any other value is appended after an
        // underscore.
        String typeSuffix = overlayType != null && !overlayType.isEmpty()
                ? String.format(Locale.ROOT, "_%s", overlayType) : "";
        // Locale.ROOT keeps the formatting independent of the default locale. For example, a
        // material string jujutsucrafts:clothes_kurosu in the CHEST slot with no overlay gives
        // jujutsucrafts:textures/models/armor/clothes_kurosu_layer_1.png, which
        // armorMaterialNameFromArmorTexturePath turns back into clothes_kurosu.
        return String.format(Locale.ROOT, "%s:" + ARMOR_MODELS_DIR + "%s_layer_%d%s.png", domain, texture, layer, typeSuffix);
    }

    private JujutsucraftsArmorEpicfightCompat() {}
}

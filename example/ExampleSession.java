// Example session: starts the stand-in host (Forge's part), which loads the mod, then plays a short game and prints what the mod did.
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import standin.host.Host;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Runs one scripted session in a fixed order. It spawns three mod mobs on the server level, tries
 * a natural spawn, hits the first mob with a player attack, awards an advancement and ticks, then
 * spawns a mob on the client level and renders a frame. Later steps read state that earlier steps
 * left behind, so reordering them changes what is printed.
 */
public class ExampleSession {
    public static void main(String[] args) {
        Host host = Host.get();
        System.out.println("Mods loaded: " + ModList.get().mods + ", mod instances: " + host.loader.modInstances.size());

        // For each id, an entity of that type is created, placed at 0, 64, 0 and reported with two
        // facts: whether Epic Fight attached a living patch, and which item sits in its head slot.
        for (String id : new String[] {"jujutsucraft:gojo_satoru_school_days", "jujutsucraft:hanami", "jujutsucraft:ogami"}) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id));
            LivingEntity mob = (LivingEntity) host.spawn(type.m_20615_(host.level), 0, 64, 0);
            System.out.println(id + " joined; Epic Fight patch: "
                    + (EpicFightCapabilities.getEntityPatch(mob, LivingEntityPatch.class) != null) + ", armour: "
                    + ForgeRegistries.ITEMS.getKey(mob.m_6844_(net.minecraft.world.entity.EquipmentSlot.HEAD).m_41720_()));
        }
        // The natural-spawn check uses a fresh entity that has not been placed. It only prints
        // whether the host allows that spawn at 5, 64, 5.
        Mob natural = (Mob) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("jujutsucraft:hanami")).m_20615_(host.level);
        System.out.println("natural spawn of hanami allowed: " + host.trySpawn(natural, MobSpawnType.NATURAL, 5, 64, 5));

        ServerPlayer player = host.spawn(new ServerPlayer(host.level, "Yuji"), 2, 64, 2);
        // This relies on index 0 being the first entity spawned in the loop above, the school-days
        // Gojo. Reordering the ids changes which mob is hit.
        LivingEntity gojo = (LivingEntity) host.level.entities.get(0);
        float before = gojo.m_21223_();
        gojo.m_6469_(new DamageSource(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft:player_attack")), player, player), 20.0F);
        System.out.println("school-days Gojo hit for 20: health " + before + " -> " + gojo.m_21223_());

        host.award(player, "jujutsucraft:sorcerer_grade_1");
        // The server ticks 61 times before the commands it recorded are printed. Any command
        // scheduled within that span after the award shows up in the list.
        host.tick(61);
        System.out.println("commands run after sorcerer_grade_1: " + host.server.m_129892_().performed);

        // Mei Mei is created on the client level so that the frame rendered next can include it.
        // Each entry printed pairs a render type with the vertices drawn under it.
        LivingEntity meiMei = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("jujutsucraft:mei_mei")).m_20615_(host.clientLevel);
        host.spawn(meiMei, 0, 64, 3);
        host.renderFrame(0.0F).forEach((type, vertices) -> System.out.println("frame drew " + ((java.util.List<?>) vertices).size() + " vertices with " + type));
    }
}

// Stand-in for Jujutsucraft's SukunaPerfectRenderer: the GeckoLib renderer of the Sukuna Perfect mob.
package net.mcreator.jujutsucraft.client.renderer;

import net.mcreator.jujutsucraft.entity.SukunaPerfectEntity;
import net.mcreator.jujutsucraft.entity.model.SukunaPerfectModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SukunaPerfectRenderer extends GeoEntityRenderer<SukunaPerfectEntity> {
    public SukunaPerfectRenderer(EntityRendererProvider.Context context) { super(context, new SukunaPerfectModel()); }
}

// Stand-in for Minecraft's PlayerRenderer: draws client players with the player model, the default skin and their armour.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
        // Adds only the armour layer, none of Minecraft's other player layers.
        m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)), context.m_266367_()));
    }

    /**
     * Always the wide default skin; Minecraft returns the player's own skin.
     */
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    }
}

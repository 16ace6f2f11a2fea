/*
 * Draws a living entity with a baked HumanoidModel and a 0.5 shadow radius, plus an armor layer
 * and a held-item layer. The texture for each entity comes from the function passed to the
 * constructor.
 */
package com.obsavio.jjkxepicfight.client;

import java.util.function.Function;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Minecraft vanilla humanoid {@link HumanoidModel} renderer for JJC mobs, with armor and held-item layers
 * and a caller-supplied texture.
 */
public final class JujutsucraftVanillaBipedRenderer<T extends LivingEntity>
		extends LivingEntityRenderer<T, HumanoidModel<T>> {

	/**
	 * Called on every texture request and never cached here. With the registration's getter, the
	 * entity argument is ignored.
	 */
	private final Function<? super T, ResourceLocation> textureGetter;

	public JujutsucraftVanillaBipedRenderer(
			EntityRendererProvider.Context context,
			Function<? super T, ResourceLocation> textureGetter
	) {
		// The third argument, 0.5f, is the shadow radius.
		super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
		this.textureGetter = textureGetter;
		// The armor layer takes two separate humanoid models baked from f_171164_ and f_171165_,
		// plus the context value returned by m_266367_. It is added before the held-item layer, so
		// it comes first in the layer list.
		this.m_115326_(new HumanoidArmorLayer<>(
				this,
				new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
				new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),
				context.m_266367_()
		));
		this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
	}

	@Override
	public ResourceLocation m_5478_(T entity) {
		// Returns the getter's result without any null fallback.
		return textureGetter.apply(entity);
	}

}

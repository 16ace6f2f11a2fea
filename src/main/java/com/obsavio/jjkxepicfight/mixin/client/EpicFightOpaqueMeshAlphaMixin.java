/*
 * Replaces the 0.15F float literal in the render methods of the three listed Epic Fight renderer
 * classes with 1.0f, so the skinned mesh alpha described in the class comment becomes fully
 * opaque.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import yesman.epicfight.client.renderer.patched.entity.PCustomEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PresetRenderer;

/**
 * Epic Fight 多处渲染路径使用 {@code 0.15F} 作为蒙皮 Mesh 的透明度。
 * 此处在上述类的 {@code render} 内将该常量改为 {@code 1.0f}，使 Mesh 不透明。
 */
@Mixin(value = {
        PCustomEntityRenderer.class,
        PresetRenderer.class,
        PatchedLivingEntityRenderer.class
}, remap = false)
public class EpicFightOpaqueMeshAlphaMixin {

    @ModifyConstant(
            method = "render",
            constant = @Constant(floatValue = 0.15F)
    )
    private float jjkxepicfight$opaqueEpicFightMesh(float ignored) {
        // The incoming value is ignored; with no ordinal set, every 0.15F literal in each matched
        // render method becomes 1.0f, whatever it feeds.
        return 1.0f;
    }
}

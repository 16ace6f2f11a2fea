// Stand-in for Epic Fight's LivingEntityPatch: a living entity's armature, animator and playing animation.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

public class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    private final Animator animator = new Animator(this);
    private final Armature armature = Armature.biped();
    public AssetAccessor<? extends StaticAnimation> animation;
    public float elapsedTicks;
    public final List<AssetAccessor<? extends StaticAnimation>> played = new ArrayList<>();

    public Animator getAnimator() {
        return animator;
    }

    public Armature getArmature() {
        return armature;
    }

    public EntityState getEntityState() {
        return animation == null ? EntityState.IDLE : animation.get().state;
    }

    public CapabilityItem getHoldingItemCapability(InteractionHand hand) {
        return EpicFightCapabilities.getItemStackCapability(original.m_21120_(hand));
    }

    public boolean isOffhandItemValid() {
        WeaponCategory mainHand = getHoldingItemCapability(InteractionHand.MAIN_HAND).getWeaponCategory();
        return mainHand != WeaponCategories.GREATSWORD && mainHand != WeaponCategories.LONGSWORD && mainHand != WeaponCategories.SPEAR;
    }

    public boolean overrideRender() {
        return true;
    }

    public void tick(LivingEvent.LivingTickEvent event) {
        if (animation == null) return;
        elapsedTicks += animation.get().getPlaySpeed(this, animation.get());
        if (elapsedTicks >= animation.get().duration) animation = null;
    }

    public void onDeath() {
        playAnimationInstantly(AnimationManager.byKey("epicfight:biped/living/death"));
    }

    /**
     * The transition modifier is ignored in this stub, so the new animation replaces the old one
     * at once, unlike Epic Fight, whose animator blends into it over the transition time.
     */
    public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float transitionTimeModifier) {
        play(animation);
    }

    /**
     * This stub plays the animation only on this side, while Epic Fight also sends it to the
     * clients tracking the entity.
     */
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTimeModifier) {
        play(animation);
    }

    public void playAnimationInstantly(AssetAccessor<? extends StaticAnimation> animation) {
        play(animation);
    }

    private void play(AssetAccessor<? extends StaticAnimation> animation) {
        this.animation = animation;
        elapsedTicks = 0.0F;
        played.add(animation);
    }
}

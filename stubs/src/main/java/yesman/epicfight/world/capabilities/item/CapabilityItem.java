// Stand-in for Epic Fight's CapabilityItem: an item's weapon category and offhand values.
package yesman.epicfight.world.capabilities.item;

public class CapabilityItem {
    public static final CapabilityItem EMPTY = new CapabilityItem(WeaponCategories.FIST, 0.0, 0.0);
    private final WeaponCategory category;
    public final double attackSpeed;
    public final double armorNegation;

    public CapabilityItem(WeaponCategory category, double attackSpeed, double armorNegation) {
        this.category = category;
        this.attackSpeed = attackSpeed;
        this.armorNegation = armorNegation;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public WeaponCategory getWeaponCategory() {
        return category;
    }

    public enum WeaponCategories implements WeaponCategory {
        FIST, SWORD, DAGGER, GREATSWORD, LONGSWORD, UCHIGATANA, TACHI, SPEAR, TRIDENT
    }
}

// Stand-in for Forge's OnlyIn: marks code present only on one physical side (not enforced here).
package net.minecraftforge.api.distmarker;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
public @interface OnlyIn {
    Dist value();
}

// Stand-in for Forge's Cancelable: marks events (and, inherited, their subclasses) that may be cancelled.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Inherited @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface Cancelable {}

// Stand-in for Forge's launcher: a java agent that boots the real Mixin runtime and mixes every loaded class.
package standin.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        // The side is always CLIENT here and is not taken from the running dist.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Mixins.addConfiguration("jjkxepicfight.mixins.json");
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Returning null keeps the original bytes, so bootstrap-loaded, retransformed and
                // skipped classes, and any class whose mixing throws, load unmixed.
                if (name == null || redefined != null || loader == null || skipped(name)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    return StandInMixinService.transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    System.err.println("[mixin agent] failed to transform " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    static boolean skipped(String name) {
        return name.startsWith("java/") || name.startsWith("javax/") || name.startsWith("jdk/") || name.startsWith("sun/")
                || name.startsWith("com/sun/") || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")
                || name.startsWith("com/google/") || name.startsWith("standin/agent/") || name.startsWith("org/junit/")
                || name.startsWith("org/apache/maven/") || name.startsWith("org/slf4j/") || name.startsWith("org/apache/logging/");
    }
}

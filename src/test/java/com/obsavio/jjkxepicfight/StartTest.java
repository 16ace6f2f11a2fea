/*
 * Checks that the host loads exactly one mod instance, the bridge class, and that every mixin in
 * the config's mixins and client lists really merged into each of its targets. Targets are read
 * from the mixin's class bytes with ASM. Each target is then loaded, and its declared methods are
 * searched for a MixinMerged marker naming that mixin. Misses are gathered and asserted together,
 * so a single run reports all of them.
 */
package com.obsavio.jjkxepicfight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.transformer.ClassInfo;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import standin.host.Host;

class StartTest {
    /** The @Mixin targets of a mixin class, read from its bytes so the mixin itself is never loaded. */
    static List<String> targets(String mixin) throws Exception {
        // Only the values inside arrays of the Mixin annotation are collected; every other
        // annotation returns null and is skipped. SKIP_CODE avoids parsing method bodies, since
        // only annotations are needed.
        List<String> targets = new ArrayList<>();
        try (InputStream in = StartTest.class.getResourceAsStream("/" + mixin.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    return !desc.endsWith("/Mixin;") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                        @Override public AnnotationVisitor visitArray(String name) {
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override public void visit(String n, Object value) {
                                    // Class-literal targets come in as ASM Type values and are
                                    // turned into dotted class names. String targets are kept
                                    // exactly as written.
                                    targets.add(value instanceof Type t ? t.getClassName() : (String) value);
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return targets;
    }

    @Test
    void hostLoadsTheModAndEveryMixinAppliesToItsTargets() throws Exception {
        Host host = Host.get();
        assertEquals(1, host.loader.modInstances.size());
        assertTrue(host.loader.modInstances.get(0) instanceof JujutsuEpicFightBridge);
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
                StartTest.class.getResourceAsStream("/jjkxepicfight.mixins.json"))).getAsJsonObject();
        List<String> mixins = new ArrayList<>();
        config.getAsJsonArray("mixins").forEach(e -> mixins.add(e.getAsString()));
        config.getAsJsonArray("client").forEach(e -> mixins.add(e.getAsString()));
        List<String> missing = new ArrayList<>();
        for (String mixin : mixins) {
            String name = "com.obsavio.jjkxepicfight.mixin." + mixin;
            List<String> targets = targets(name);
            // A mixin with no readable targets fails here, and the failure message names it.
            assertTrue(!targets.isEmpty(), name);
            for (String target : targets) {
                // Loading the target through the test class loader lets the mixin transformer
                // apply before the declared methods are inspected.
                Class<?> loaded = Class.forName(target, true, StartTest.class.getClassLoader());
                boolean merged = Arrays.stream(loaded.getDeclaredMethods())
                        .map(m -> m.getAnnotation(MixinMerged.class))
                        .anyMatch(m -> m != null && m.mixin().equals(name));
                if (!merged) missing.add(mixin + " -> " + target);
            }
            // Also requires Mixin's own class record to list this mixin as applied, on top of the
            // merged-method check.
            assertTrue(ClassInfo.forName(name).getAppliedMixins().stream().anyMatch(i -> i.getClassName().equals(name)), name);
        }
        // Comparing against an empty list makes the failure print every missing mixin-to-target
        // pair at once.
        assertEquals(List.of(), missing);
    }
}

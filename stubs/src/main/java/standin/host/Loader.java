// Stand-in for Forge's mod loader: finds mods by META-INF/mods.toml, constructs @Mod classes, registers subscribers.
package standin.host;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Loader {
    public final Map<String, IEventBus> modBuses = new HashMap<>();
    public final List<Object> modInstances = new ArrayList<>();

    /** One class file's @Mod / @Mod.EventBusSubscriber annotations, read with ASM without loading the class. */
    static final class Scan extends ClassVisitor {
        String name, modId, subscriberModId, bus = "FORGE";
        boolean subscriber;
        final List<String> dists = new ArrayList<>();

        Scan() { super(Opcodes.ASM9); }

        @Override public void visit(int v, int access, String name, String sig, String sup, String[] itf) { this.name = name.replace('/', '.'); }

        @Override
        public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
            boolean mod = desc.equals("Lnet/minecraftforge/fml/common/Mod;");
            boolean sub = desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;");
            if (!mod && !sub) return null;
            subscriber |= sub;
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override public void visit(String key, Object value) {
                    if (mod && key.equals("value")) modId = (String) value;
                    if (sub && key.equals("modid")) subscriberModId = (String) value;
                }
                @Override public void visitEnum(String key, String d, String value) { if (key.equals("bus")) bus = value; }
                @Override public AnnotationVisitor visitArray(String key) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override public void visitEnum(String k, String d, String value) { dists.add(value); }
                    };
                }
            };
        }
    }

    /** Loads every mod whose mods.toml is on the class path, as Forge does for the running dist. */
    public void load(ClassLoader cl) throws Exception {
        for (URL toml : java.util.Collections.list(cl.getResources("META-INF/mods.toml"))) {
            Path root = Paths.get(URI.create(toml.toString().replace("META-INF/mods.toml", "")));
            List<Scan> scans = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    try (InputStream in = Files.newInputStream(p)) {
                        Scan s = new Scan();
                        new ClassReader(in).accept(s, ClassReader.SKIP_CODE);
                        if (s.modId != null || s.subscriber) scans.add(s);
                    }
                }
            }
            for (Scan s : scans) {
                if (s.modId == null) continue;
                modBuses.put(s.modId, new EventBus());
                Class<?> modClass = Class.forName(s.name, true, cl);
                // Each @Mod class needs a public no-argument constructor, and it is constructed
                // before any subscriber of its root is registered.
                modInstances.add(modClass.getConstructor().newInstance());
            }
            String dist = FMLEnvironment.dist == Dist.CLIENT ? "CLIENT" : "DEDICATED_SERVER";
            for (Scan s : scans) {
                if (!s.subscriber || !(s.dists.isEmpty() || s.dists.contains(dist))) continue;
                // A subscriber that names a mod which was not found is skipped without error.
                if (s.subscriberModId != null && !modBuses.containsKey(s.subscriberModId)) continue;
                // A subscriber with no modid goes to whichever registered mod id the HashMap
                // yields first, which need not be the class's own mod once several mods are
                // loaded.
                String modId = s.subscriberModId != null ? s.subscriberModId : modBuses.keySet().iterator().next();
                IEventBus bus = s.bus.equals("MOD") ? modBuses.get(modId) : MinecraftForge.EVENT_BUS;
                bus.register(Class.forName(s.name, true, cl));
            }
        }
    }

}

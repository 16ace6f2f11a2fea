// Stand-in for Minecraft's data-pack resource manager: serves ns:path from class-path resource data/ns/path.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class ClassPathResourceManager implements ResourceManager {
    private final ClassLoader loader;

    public ClassPathResourceManager(ClassLoader loader) { this.loader = loader; }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation id) {
        URL url = loader.getResource("data/" + id.m_135827_() + "/" + id.m_135815_());
        return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
    }
}

// Stand-in for Minecraft's Resource: a data file that can be opened.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    public interface IoSupplier { InputStream get() throws IOException; }

    private final IoSupplier stream;

    public Resource(IoSupplier stream) { this.stream = stream; }

    public InputStream m_215507_() throws IOException { return stream.get(); }
}

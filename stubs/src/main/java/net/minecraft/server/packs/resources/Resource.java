// Stand-in for Minecraft's Resource: a data file that can be opened.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Resource {
    public interface IoSupplier { InputStream get() throws IOException; }

    private final IoSupplier stream;

    public Resource(IoSupplier stream) { this.stream = stream; }

    public InputStream m_215507_() throws IOException { return stream.get(); }

    public BufferedReader m_215508_() throws IOException {
        return new BufferedReader(new InputStreamReader(m_215507_(), StandardCharsets.UTF_8));
    }
}

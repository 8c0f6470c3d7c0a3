/* Stand-in for the host's Resource: only the members this mod calls. */
package net.minecraft.server.packs.resources;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final byte[] data;

    public Resource(byte[] data) { this.data = data.clone(); }

    public InputStream open() throws IOException { return new ByteArrayInputStream(data); }
}

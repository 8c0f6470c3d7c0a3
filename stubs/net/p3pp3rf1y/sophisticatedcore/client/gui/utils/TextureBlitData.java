/* Stand-in for the host's TextureBlitData: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

public class TextureBlitData {
}

/* Stand-in for the host's RenderInfo: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.renderdata;

public class RenderInfo {
}

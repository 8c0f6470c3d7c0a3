/* Stand-in for the host's BackpackBlockModel: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.client.render;

public class BackpackBlockModel {
}

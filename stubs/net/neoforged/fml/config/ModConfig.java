/* Stand-in for the host's ModConfig: only the members this mod calls. */
package net.neoforged.fml.config;

public class ModConfig {
	public enum Type {
		COMMON,
		CLIENT,
		SERVER,
		STARTUP
	}
}

/* Stand-in for the host's IConfigSpec: only the members this mod calls. */
package net.neoforged.fml.config;

public interface IConfigSpec {
}

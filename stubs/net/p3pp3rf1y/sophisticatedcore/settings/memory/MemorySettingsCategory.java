/* Stand-in for the host's MemorySettingsCategory: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.settings.memory;

public class MemorySettingsCategory {
}

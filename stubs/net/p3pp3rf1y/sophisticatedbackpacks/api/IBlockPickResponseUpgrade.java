/* Stand-in for the host's IBlockPickResponseUpgrade: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.api;

public interface IBlockPickResponseUpgrade {
}

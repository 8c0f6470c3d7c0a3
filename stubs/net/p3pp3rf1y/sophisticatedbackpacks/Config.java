/* Stand-in for the host's Config: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks;

public class Config {
}

/* Stand-in for the host's CommonEventHandler: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.common;

public class CommonEventHandler {
}

/* Stand-in for the host's AlchemyFilterAttribute: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy;

public class AlchemyFilterAttribute {
}

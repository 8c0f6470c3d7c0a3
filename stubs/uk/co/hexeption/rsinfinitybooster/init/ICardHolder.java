/* Stand-in for the host's ICardHolder: only the members this mod calls. */
package uk.co.hexeption.rsinfinitybooster.init;

public interface ICardHolder {
    boolean rsib$hasDimensionCard();
}

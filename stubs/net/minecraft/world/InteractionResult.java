/* Stand-in for the host's InteractionResult: only the members this mod calls. */
package net.minecraft.world;

public class InteractionResult {
    public static final InteractionResult SUCCESS = new InteractionResult(true);
    public static final InteractionResult PASS = new InteractionResult(false);
    private final boolean consumes;

    protected InteractionResult(boolean consumes) { this.consumes = consumes; }

    public boolean consumesAction() { return consumes; }
}

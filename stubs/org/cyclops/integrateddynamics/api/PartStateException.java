/* Stand-in for the host's PartStateException: only the members this mod calls. */
package org.cyclops.integrateddynamics.api;

public class PartStateException extends Exception {
    public PartStateException(String message) {
        super(message);
    }
}

/* Stand-in for the host's ModelProperty: only the members this mod calls. */
package net.neoforged.neoforge.client.model.data;

/** Identity key for one value of type T in a ModelData. */
public class ModelProperty<T> {
    public ModelProperty() {
    }
}

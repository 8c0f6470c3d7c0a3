/* Stand-in for the host's FoodProperties: only the members this mod calls. */
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
}

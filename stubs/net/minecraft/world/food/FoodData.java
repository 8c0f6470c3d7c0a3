/* Stand-in for the host's FoodData: only the members this mod calls. */
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() { return foodLevel; }
    /**
     * This stub clamps to 0 through 20, while the game stores the value as given.
     */
    public void setFoodLevel(int level) { foodLevel = Math.max(0, Math.min(20, level)); }
    public float getSaturationLevel() { return saturationLevel; }
    public void eat(FoodProperties food) {
        foodLevel = Math.min(20, foodLevel + food.nutrition());
        saturationLevel = Math.min(foodLevel, saturationLevel + food.nutrition() * food.saturation() * 2.0F);
    }
    public boolean needsFood() { return foodLevel < 20; }
}

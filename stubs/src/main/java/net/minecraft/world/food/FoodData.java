// Stand-in for Minecraft's net.minecraft.world.food.FoodData: only what Faerithia calls, plain behaviour.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;

    public void eat(FoodProperties food) {
        foodLevel = Math.min(20, foodLevel + food.nutrition());
        saturationLevel = Math.min(foodLevel, saturationLevel + food.saturation());
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }
}

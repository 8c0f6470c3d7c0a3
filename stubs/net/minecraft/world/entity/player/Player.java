/* Stand-in for the host's Player: only the members this mod calls. */
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    /** The account behind the player (the host's authlib GameProfile). */
    public record GameProfile(java.util.UUID id, String name) {}

    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private final GameProfile gameProfile;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    public float experienceProgress;
    public int totalExperience;

    protected Player(Level level, GameProfile gameProfile) { super(level); this.gameProfile = gameProfile; }

    protected Player() { this(null, null); }

    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    public GameProfile getGameProfile() { return gameProfile; }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    @Override public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND, stack);
    }

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /**
     * This stub moves progress and levels by the game's formula but does not raise the score or
     * run the game's level-change handling.
     */
    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + points);
        while (experienceProgress < 0.0F) {
            float scaled = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                experienceLevel--;
                experienceProgress = 1.0F + scaled / getXpNeededForNextLevel();
            } else {
                experienceLevel = 0;
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    /** No world to drop into in the stand-in: the stack is simply released. */
    public boolean drop(ItemStack stack, boolean includeThrower) { return !stack.isEmpty(); }

    private final java.util.List<Component> shownMessages = new java.util.ArrayList<>();

    public void sendSystemMessage(Component message) {
        // This stub records the message for shownMessages, while the game's server player sends it
        // to the client.
        shownMessages.add(message);
    }

    /** overlay: shown above the hotbar instead of in chat; no client in the stand-in. */
    public void sendSystemMessage(Component message, boolean overlay) {
        shownMessages.add(message);
    }

    /** The messages shown to this player so far, oldest first. */
    public java.util.List<Component> shownMessages() {
        return java.util.Collections.unmodifiableList(shownMessages);
    }
}

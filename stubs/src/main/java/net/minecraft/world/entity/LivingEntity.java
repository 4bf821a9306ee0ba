// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
    public ItemStack useItem = ItemStack.EMPTY;
    public int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(Level level, UUID uuid) { super(level, uuid); }

    public abstract ItemStack getItemInHand(InteractionHand hand);

    public abstract void setItemInHand(InteractionHand hand, ItemStack stack);

    /**
     * Always the default; modifiers the game would apply are ignored.
     */
    public double getAttributeValue(Attribute attribute) { return attribute.defaultValue(); }

    // A stack whose use lasts no tick is not used at all.
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem() || stack.getUseDuration(this) <= 0) return;
        // No Start event is posted, unlike NeoForge, so no handler can change or cancel the
        // duration.
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    // Letting go of the use key early.
    public void releaseUsingItem() {
        if (!isUsingItem()) return;
        // The item's own releaseUsing is not called, unlike the game.
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, useItem));
        stopUsingItem();
    }

    // One tick of use: Tick, then at zero Finish, then the use stops.
    public void updateUsingItem() {
        if (!isUsingItem()) return;
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Tick(this, useItem));
        if (isUsingItem() && --useItemRemaining <= 0) {
            NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, useItem));
            stopUsingItem();
        }
    }

    public void die() { NeoForge.EVENT_BUS.post(new LivingDeathEvent(this)); }
}

/* Stand-in for the host's IngredientComponent: only the members this mod calls. */
package org.cyclops.commoncapabilities.api.ingredient;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public final class IngredientComponent<T, M> {
    /** Item conditions are bit flags: 1 = same item, 2 = same components, 4 = same count. */
    public static final IngredientComponent<ItemStack, Integer> ITEMSTACK = new IngredientComponent<>(new IIngredientMatcher<>() {
        public Integer getExactMatchNoQuantityCondition() {
            return 3;
        }

        public boolean matches(ItemStack a, ItemStack b, Integer condition) {
            if ((condition & 2) != 0 ? !ItemStack.isSameItemSameComponents(a, b)
                    : (condition & 1) != 0 && a.getItem() != b.getItem()) {
                return false;
            }
            return (condition & 4) == 0 || a.getCount() == b.getCount();
        }

        public long getQuantity(ItemStack instance) {
            return instance.getCount();
        }

        public ItemStack withQuantity(ItemStack instance, long quantity) {
            return quantity <= 0 ? ItemStack.EMPTY : instance.copyWithCount((int) Math.min(Integer.MAX_VALUE, quantity));
        }

        public ItemStack getEmptyInstance() {
            return ItemStack.EMPTY;
        }

        public boolean isEmpty(ItemStack instance) {
            return instance.isEmpty();
        }
    });

    /** Fluid conditions use the same flags as items, with amount in place of count. */
    public static final IngredientComponent<FluidStack, Integer> FLUIDSTACK = new IngredientComponent<>(new IIngredientMatcher<>() {
        public Integer getExactMatchNoQuantityCondition() {
            return 3;
        }

        public boolean matches(FluidStack a, FluidStack b, Integer condition) {
            if ((condition & 2) != 0 ? !FluidStack.isSameFluidSameComponents(a, b)
                    : (condition & 1) != 0 && a.getFluid() != b.getFluid()) {
                return false;
            }
            return (condition & 4) == 0 || a.getAmount() == b.getAmount();
        }

        public long getQuantity(FluidStack instance) {
            return instance.getAmount();
        }

        public FluidStack withQuantity(FluidStack instance, long quantity) {
            return quantity <= 0 ? FluidStack.EMPTY : instance.copyWithAmount((int) Math.min(Integer.MAX_VALUE, quantity));
        }

        public FluidStack getEmptyInstance() {
            return FluidStack.EMPTY;
        }

        public boolean isEmpty(FluidStack instance) {
            return instance.isEmpty();
        }
    });

    /** Energy instances are amounts; the condition true means the amounts must be equal. */
    public static final IngredientComponent<Long, Boolean> ENERGY = new IngredientComponent<>(new IIngredientMatcher<>() {
        public Boolean getExactMatchNoQuantityCondition() {
            return false;
        }

        public boolean matches(Long a, Long b, Boolean condition) {
            return !condition || a.longValue() == b.longValue();
        }

        public long getQuantity(Long instance) {
            return instance;
        }

        public Long withQuantity(Long instance, long quantity) {
            return Math.max(0L, quantity);
        }

        public Long getEmptyInstance() {
            return 0L;
        }

        public boolean isEmpty(Long instance) {
            return instance == null || instance == 0L;
        }
    });

    private final IIngredientMatcher<T, M> matcher;

    /**
     * Built from a matcher alone in this stub, unlike Common Capabilities, where a component is
     * also given a name and a serializer.
     */
    public IngredientComponent(IIngredientMatcher<T, M> matcher) {
        this.matcher = matcher;
    }

    public IIngredientMatcher<T, M> getMatcher() {
        return matcher;
    }
}

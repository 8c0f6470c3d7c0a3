/*
 * Fills a 3x3 crafting grid with items pulled from external stock so that it matches a recipe.
 * fill reads the grid, builds every placement of the recipe on the grid (shaped offsets and mirror
 * images), and asks the SourceProvider for eligible supplies, ordered by the chosen priority. With
 * maximum transfer and player-inventory use, it first looks for the largest craft count that one
 * layout can stock, tops up slots in bulk, then falls back to fillSingle. fillSingle replans after
 * every single-item placement. Both paths share AvailableSupply.remaining counters and the mutable
 * supply list, which are lowered or pruned as extraction succeeds or fails.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.Predicate;

/** Plans and applies recipe filling against a bounded stack-returning item source. */
public final class CraftingFillEngine {
    /**
     * Every mask in this class packs one bit per grid slot or ingredient index, so the 9 grid
     * cells fit easily in an int.
     */
    public static final int GRID_SIDE = 3;
    public static final int GRID_SIZE = GRID_SIDE * GRID_SIDE;
    /**
     * Upper bound on crafts per bulk fill; the grid's own stack limit can lower it further.
     */
    private static final int MAX_CRAFTS = 64;

    /**
     * Holds static methods only and is never instantiated.
     */
    private CraftingFillEngine() {
    }

    /**
     * Tests whether a stack can fill one ingredient position; a null Ingredient in a layout means
     * an empty cell.
     */
    @FunctionalInterface
    public interface Ingredient<S> {
        boolean test(S stack);
    }

    /**
     * For shaped recipes the ingredients are row-major, width * height entries, and null entries
     * mark empty cells; shapeless recipes list 1 to 9 non-null ingredients.
     */
    public record Recipe<S>(boolean shaped, int width, int height, List<Ingredient<S>> ingredients) {
        public Recipe {
            Objects.requireNonNull(ingredients, "ingredients");
            // Copied through ArrayList rather than List.copyOf, because List.copyOf rejects the
            // null cells that shaped recipes need.
            ingredients = Collections.unmodifiableList(new ArrayList<>(ingredients));
            // Shaped recipes may still contain nulls here; only shapeless recipes reject them.
            if (shaped) {
                if (width < 1 || width > GRID_SIDE || height < 1 || height > GRID_SIDE
                        || ingredients.size() != width * height) {
                    throw new IllegalArgumentException("Invalid shaped recipe dimensions or ingredients");
                }
            } else if (ingredients.isEmpty() || ingredients.size() > GRID_SIZE
                    || ingredients.stream().anyMatch(Objects::isNull)) {
                throw new IllegalArgumentException("Invalid shapeless recipe ingredients");
            }
        }

        /**
         * Drops the empty cells of a shaped recipe so that eligibility checks only consider real
         * ingredients.
         */
        private List<Ingredient<S>> requiredIngredients() {
            return ingredients.stream().filter(Objects::nonNull).toList();
        }
    }

    /**
     * Decides which source kind is preferred: remote supplies under NETWORK_FIRST and non-remote
     * supplies under BACKPACK_FIRST.
     */
    public enum Priority {
        NETWORK_FIRST,
        BACKPACK_FIRST
    }

    /**
     * matchesRecipe is the final test of success; getMaxStackSize caps the bulk craft count.
     */
    public interface Grid<S> {
        S getItem(int slot);
        int getMaxStackSize();
        boolean canPlaceItem(int slot, S stack);
        void setItem(int slot, S stack);
        void setChanged();
        boolean matchesRecipe();
    }

    /**
     * Stack operations are passed in so the engine stays generic over the stack type S.
     */
    public interface StackRules<S> {
        boolean isEmpty(S stack);
        int count(S stack);
        int maxStackSize(S stack);
        boolean sameItemAndComponents(S stack, S other);
        S copyWithCount(S stack, int count);
    }

    /**
     * A count source whose extraction is explicitly bounded.
     *
     * @param extractor pulls up to the requested number and may return fewer or null.
     * @param recoverer takes back stacks that were extracted but not used.
     */
    public record Supply<S>(S exemplar,
                         long amount,
                         boolean remote,
                         IntFunction<S> extractor,
                         Consumer<S> recoverer) {
        /**
         * amount is the reported stock used for planning; actual extraction may return less.
         */
        public Supply {
            Objects.requireNonNull(exemplar, "exemplar");
            Objects.requireNonNull(extractor, "extractor");
            Objects.requireNonNull(recoverer, "recoverer");
            if (amount < 0L) {
                throw new IllegalArgumentException("amount must not be negative");
            }
        }

        /**
         * Returns the extractor's result unchanged; callers check it for null, empty, wrong item
         * and surplus count.
         */
        public S extract(int requested) {
            return extractor.apply(requested);
        }

        /**
         * Null stacks are ignored, so callers may pass an unset leftover directly.
         */
        public void recover(S stack) {
            if (stack != null) {
                recoverer.accept(stack);
            }
        }
    }

    /**
     * Receives the eligibility test and both fill flags; the returned list is copied and re-sorted
     * by fill.
     */
    @FunctionalInterface
    public interface SourceProvider<S> {
        List<Supply<S>> find(Predicate<S> eligible, boolean canUsePlayerInventory, boolean maximumTransfer);
    }

    /** Fills one usable craft, or during maximum transfer as many crafts as the grid stack limit allows (at most 64). */
    public static <S> int fill(Recipe<S> recipe,
                               Grid<S> grid,
                               StackRules<S> rules,
                               SourceProvider<S> sources,
                               Priority priority,
                               boolean canUsePlayerInventory,
                               boolean maximumTransfer) {
        Objects.requireNonNull(recipe, "recipe");
        Objects.requireNonNull(grid, "grid");
        Objects.requireNonNull(rules, "rules");
        Objects.requireNonNull(sources, "sources");
        Objects.requireNonNull(priority, "priority");

        // Snapshot used only to build layouts; later planning rereads the live grid.
        List<S> originalGrid = readGrid(grid);
        List<Layout<S>> candidates = layouts(recipe, originalGrid, rules);
        List<Ingredient<S>> required = recipe.requiredIngredients();
        // A stack is eligible if it is non-empty and satisfies at least one real ingredient of the
        // recipe.
        Predicate<S> eligible = stack -> !rules.isEmpty(stack)
                && required.stream().anyMatch(ingredient -> ingredient.test(stack));

        // Copied into an ArrayList because the provider's list may not support sort.
        List<Supply<S>> discovered = new ArrayList<>(sources.find(eligible, canUsePlayerInventory, maximumTransfer));
        // List.sort is stable, so preferred sources (key 0) move ahead while the provider's order
        // is kept inside each group. Example: under NETWORK_FIRST, [local A, remote B, local C]
        // becomes [B, A, C].
        discovered.sort(Comparator.comparingInt(source -> source.remote() == (priority == Priority.NETWORK_FIRST) ? 0 : 1));
        // Collected into a mutable ArrayList because fillSingle removes supplies that fail to
        // deliver; Stream.toList would be unmodifiable.
        List<AvailableSupply<S>> supplies = discovered.stream()
                .filter(source -> source.amount() > 0L && eligible.test(source.exemplar()))
                .map(AvailableSupply::new)
                .collect(ArrayList::new, ArrayList::add, ArrayList::addAll);

        // Bulk filling needs both flags; maximumTransfer alone still goes through single-item
        // filling.
        if (maximumTransfer && canUsePlayerInventory) {
            Optional<BulkPlan<S>> bulkPlan = planMaximum(grid, candidates, supplies, rules);
            if (bulkPlan.isPresent()) {
                return applyMaximum(grid, recipe, candidates, supplies, bulkPlan.get(), rules, priority);
            }
        }
        // Also reached when no bulk plan exists for any craft count, so a maximum request degrades
        // to a single craft.
        return fillSingle(grid, recipe, candidates, supplies, rules, priority);
    }

    /**
     * Returns 0 when the grid matches, -1 when no layout can be planned, otherwise a positive
     * count of ingredients that could not be supplied.
     */
    private static <S> int fillSingle(Grid<S> grid,
                               Recipe<S> recipe,
                               List<Layout<S>> candidates,
                               List<AvailableSupply<S>> supplies,
                               StackRules<S> rules,
                               Priority priority) {
        if (grid.matchesRecipe()) {
            return 0;
        }

        // Plans against the grid contents with no supplies; if no layout yields a plan even then,
        // nothing is extracted.
        if (plan(candidates, readGrid(grid), List.of(), priority, grid, rules).isEmpty()) {
            return -1;
        }

        // Each pass either fills one empty slot or drops one supply from the list, then replans
        // from the updated grid.
        while (true) {
            Optional<Plan<S>> maybePlan = plan(candidates, readGrid(grid), supplies, priority, grid, rules);
            if (maybePlan.isEmpty()) {
                return -1;
            }

            Plan<S> plan = maybePlan.get();
            // No further placements means the supplies can add nothing more. Example: missing 0
            // but matchesRecipe false gives 1, so a failed fill never reports 0.
            if (plan.placements().isEmpty()) {
                return grid.matchesRecipe() ? 0 : Math.max(1, plan.missing());
            }

            // Only the first placement is carried out; the rest of the plan is recomputed next
            // pass because the extraction may have changed what is available.
            Placement placement = plan.placements().get(0);
            AvailableSupply<S> selected = supplies.get(placement.source());
            Supply<S> source = selected.supply;
            // Asks for one item; a source may return more, and the surplus is recovered below.
            S extracted = source.extract(1);
            boolean placed = false;
            S returned = null;

            // The delivered stack must be the planned item, and the slot must still be empty and
            // accept it; otherwise the whole stack goes back.
            if (extracted != null && !rules.isEmpty(extracted)) {
                placed = rules.sameItemAndComponents(source.exemplar(), extracted)
                        && rules.count(extracted) >= 1
                        && rules.isEmpty(grid.getItem(placement.slot()))
                        && grid.canPlaceItem(placement.slot(), extracted);
                if (placed) {
                    grid.setItem(placement.slot(), rules.copyWithCount(extracted, 1));
                    grid.setChanged();
                    // Example: extract(1) returns 3 items, so 1 goes into the slot and a stack of
                    // 2 is recovered.
                    if (rules.count(extracted) > 1) {
                        returned = rules.copyWithCount(extracted, rules.count(extracted) - 1);
                    }
                    // Reduced by exactly one placed item, clamped at zero so a source reporting
                    // too little never goes negative.
                    selected.remaining = Math.max(0L, selected.remaining - 1L);
                } else {
                    returned = extracted;
                }
            }

            if (!placed) {
                // A supply that failed to deliver is dropped from further planning.
                selected.remaining = 0L;
                supplies.remove(selected);
            }
            // Runs for both surplus and rejected stacks, after the grid change, so nothing
            // extracted is kept outside the grid.
            if (returned != null && !rules.isEmpty(returned)) {
                source.recover(returned);
            }
        }
    }

    /**
     * Tries craft counts from min(64, grid limit) downward and takes the first layout, in layout
     * order, that can stock that count, so the result is the largest count achievable.
     */
    private static <S> Optional<BulkPlan<S>> planMaximum(Grid<S> grid,
                                                     List<Layout<S>> layouts,
                                                     List<AvailableSupply<S>> supplies,
                                                     StackRules<S> rules) {
        List<BulkItem<S>> items = groupStock(supplies, grid, rules);
        // Example: grid limit 16 gives crafts 16, 15, ... 1.
        for (int crafts = Math.min(MAX_CRAFTS, grid.getMaxStackSize()); crafts >= 1; crafts--) {
            for (Layout<S> layout : layouts) {
                Optional<BulkPlan<S>> plan = planMaximum(grid, layout, items, crafts, rules);
                if (plan.isPresent()) {
                    return plan;
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Builds a bulk plan for one layout and craft count: existing grid stacks must keep their slot
     * and be topped up to crafts, and each other ingredient gets an empty slot filled with crafts
     * items from one item group.
     */
    private static <S> Optional<BulkPlan<S>> planMaximum(Grid<S> grid,
                                                     Layout<S> layout,
                                                     List<BulkItem<S>> items,
                                                     int crafts,
                                                     StackRules<S> rules) {
        // Grid candidates come first in the candidate list, so an assignment index below
        // gridCandidateCount refers to gridSources.
        List<GridSource> gridSources = new ArrayList<>();
        List<IngredientAssignment.Candidate> candidates = new ArrayList<>();
        long[] deficits = new long[items.size()];
        List<Integer> emptySlots = new ArrayList<>();
        for (int slot = 0; slot < GRID_SIZE; slot++) {
            S existing = grid.getItem(slot);
            if (rules.isEmpty(existing)) {
                emptySlots.add(slot);
                continue;
            }
            // An existing stack whose item cannot stack to crafts rules out this craft count.
            if (crafts > rules.maxStackSize(existing)) {
                return Optional.empty();
            }

            // Always found because groupStock also groups every non-empty grid stack.
            int item = findBulkItem(items, existing, rules);
            int compatible = layout.shaped()
                    ? slot < layout.ingredients().size() && matches(layout.ingredients().get(slot), existing) ? 1 << slot : 0
                    : compatibility(layout.ingredients(), existing);
            // Any grid item that fits no ingredient of this layout makes the layout unusable at
            // this count.
            if (compatible == 0) {
                return Optional.empty();
            }
            gridSources.add(new GridSource(slot, item));
            candidates.add(new IngredientAssignment.Candidate(compatible, 1));
            // Reserves the top-up an existing stack will need. Example: 3 in a slot with crafts 8
            // reserves 5 of that item.
            deficits[item] += Math.max(0, crafts - rules.count(existing));
        }

        // Each item group with spare stock may fill several ingredient positions, crafts items
        // each.
        int gridCandidateCount = gridSources.size();
        List<BulkItem<S>> supplyCandidates = new ArrayList<>();
        int ingredientCount = layout.ingredients().size();
        for (int index = 0; index < items.size(); index++) {
            BulkItem<S> item = items.get(index);
            long reservedByGrid = deficits[index];
            long availableAfterGrid = item.available - reservedByGrid;
            // The group must cover at least one full position after grid top-ups, and its item
            // must stack to crafts.
            if (availableAfterGrid < crafts || crafts > rules.maxStackSize(item.stack)) {
                continue;
            }
            int compatible = bulkCompatibility(layout, grid, item.stack, emptySlots, rules);
            // Example: 40 available, 5 reserved, crafts 8 gives 35 / 8 = 4 positions, capped at
            // the ingredient count.
            int capacity = (int) Math.min(ingredientCount, availableAfterGrid / crafts);
            if (compatible != 0 && capacity > 0) {
                candidates.add(new IngredientAssignment.Candidate(compatible, capacity));
                supplyCandidates.add(item);
            }
        }

        // The count of grid candidates is passed so the matcher can tell them apart from supply
        // candidates.
        int[] assignment = IngredientAssignment.match(ingredientCount, candidates, gridCandidateCount).orElse(null);
        if (assignment == null) {
            return Optional.empty();
        }
        // Every real ingredient must be covered; empty cells of a shaped layout may stay
        // unassigned.
        for (int ingredient = 0; ingredient < ingredientCount; ingredient++) {
            if (layout.ingredients().get(ingredient) != null && assignment[ingredient] < 0) {
                return Optional.empty();
            }
        }

        // Turns the assignment into concrete slots and per-group totals, checking each destination
        // again against the live grid.
        List<BulkDestination> destinations = new ArrayList<>();
        long[] required = new long[items.size()];
        List<Integer> usedEmptySlots = new ArrayList<>();
        for (int ingredient = 0; ingredient < ingredientCount; ingredient++) {
            if (layout.ingredients().get(ingredient) == null) {
                continue;
            }
            int candidate = assignment[ingredient];
            int slot;
            int item;
            // A grid candidate keeps its own slot; a supply candidate goes to the ingredient's
            // cell (shaped) or the first unused empty slot that accepts it (shapeless).
            if (candidate < gridCandidateCount) {
                GridSource source = gridSources.get(candidate);
                slot = source.slot();
                item = source.item();
            } else {
                BulkItem<S> supply = supplyCandidates.get(candidate - gridCandidateCount);
                item = findBulkItem(items, supply.stack, rules);
                if (layout.shaped()) {
                    slot = ingredient;
                } else {
                    slot = emptySlots.stream()
                            .filter(candidateSlot -> !usedEmptySlots.contains(candidateSlot))
                            .filter(candidateSlot -> grid.canPlaceItem(candidateSlot, supply.stack))
                            .findFirst()
                            .orElse(-1);
                    if (slot < 0) {
                        return Optional.empty();
                    }
                    usedEmptySlots.add(slot);
                }
            }

            // Each destination's target count is max(current, crafts); existing stacks above
            // crafts are left as they are.
            S existing = grid.getItem(slot);
            int currentCount = rules.isEmpty(existing) ? 0 : rules.count(existing);
            int targetCount = Math.max(currentCount, crafts);
            // Target must fit both the grid limit and the item's own stack limit.
            if (targetCount > grid.getMaxStackSize() || targetCount > rules.maxStackSize(items.get(item).stack)) {
                return Optional.empty();
            }
            if (!rules.isEmpty(existing) && !rules.sameItemAndComponents(existing, items.get(item).stack)) {
                return Optional.empty();
            }
            if (rules.isEmpty(existing) && !grid.canPlaceItem(slot, items.get(item).stack)) {
                return Optional.empty();
            }
            // currentCount is stored so applyMaximum moves only the difference.
            destinations.add(new BulkDestination(slot, item, targetCount, currentCount));
            required[item] += targetCount - currentCount;
        }

        // Final check over all destinations together, since several positions can draw on the same
        // group.
        for (int index = 0; index < items.size(); index++) {
            if (required[index] > items.get(index).available) {
                return Optional.empty();
            }
        }
        return Optional.of(new BulkPlan<>(items, destinations, required));
    }

    /**
     * Bit i is set when the stack matches ingredient i and has somewhere to go: its own empty
     * accepting cell for shaped layouts, any accepting empty slot for shapeless ones.
     */
    private static <S> int bulkCompatibility(Layout<S> layout,
                                             Grid<S> grid,
                                             S stack,
                                             List<Integer> emptySlots,
                                             StackRules<S> rules) {
        int mask = 0;
        for (int ingredient = 0; ingredient < layout.ingredients().size(); ingredient++) {
            if (!matches(layout.ingredients().get(ingredient), stack)) {
                continue;
            }
            if (layout.shaped()) {
                if (rules.isEmpty(grid.getItem(ingredient)) && grid.canPlaceItem(ingredient, stack)) {
                    mask |= 1 << ingredient;
                }
            } else if (emptySlots.stream().anyMatch(slot -> grid.canPlaceItem(slot, stack))) {
                mask |= 1 << ingredient;
            }
        }
        return mask;
    }

    /**
     * Groups stock by item and components: supply groups first in sorted priority order, then
     * grid-only items with zero availability.
     */
    private static <S> List<BulkItem<S>> groupStock(List<AvailableSupply<S>> supplies,
                                                Grid<S> grid,
                                                StackRules<S> rules) {
        List<BulkItem<S>> items = new ArrayList<>();
        for (AvailableSupply<S> supply : supplies) {
            getOrCreateBulkItem(items, supply.supply.exemplar(), rules).add(supply);
        }
        // Grid items need a group even without stock, so findBulkItem never fails for them.
        for (int slot = 0; slot < GRID_SIZE; slot++) {
            S existing = grid.getItem(slot);
            if (!rules.isEmpty(existing)) {
                getOrCreateBulkItem(items, existing, rules);
            }
        }
        return items;
    }

    /**
     * The first stack seen for an item becomes the group's representative, used later when copying
     * stacks into empty slots.
     */
    private static <S> BulkItem<S> getOrCreateBulkItem(List<BulkItem<S>> items, S stack, StackRules<S> rules) {
        for (BulkItem<S> item : items) {
            if (rules.sameItemAndComponents(item.stack, stack)) {
                return item;
            }
        }
        BulkItem<S> item = new BulkItem<>(stack);
        items.add(item);
        return item;
    }

    /**
     * Returns a group index; the same equality as grouping is used, so grouped stacks always
     * resolve.
     */
    private static <S> int findBulkItem(List<BulkItem<S>> items, S stack, StackRules<S> rules) {
        for (int index = 0; index < items.size(); index++) {
            if (rules.sameItemAndComponents(items.get(index).stack, stack)) {
                return index;
            }
        }
        throw new IllegalStateException("Crafting item was not grouped");
    }

    /**
     * Applies a bulk plan, then hands any shortfall to fillSingle with the same, already reduced
     * supplies.
     */
    private static <S> int applyMaximum(Grid<S> grid,
                                 Recipe<S> recipe,
                                 List<Layout<S>> layouts,
                                 List<AvailableSupply<S>> supplies,
                                 BulkPlan<S> bulkPlan,
                                 StackRules<S> rules,
                                 Priority priority) {
        // Holds, per group, how many items were actually pulled; this can be less than planned if
        // sources under-deliver.
        int[] extracted = new int[bulkPlan.items().size()];
        for (int index = 0; index < bulkPlan.items().size(); index++) {
            long required = bulkPlan.requiredItems()[index];
            if (required <= 0L) {
                continue;
            }
            // Requests are capped to int range because extraction works in int counts.
            extracted[index] = extractBulk(bulkPlan.items().get(index), (int) Math.min(required, Integer.MAX_VALUE), rules);
        }

        // Destinations are filled in plan order from the pulled pool; when the pool is short,
        // later destinations receive less or nothing.
        for (BulkDestination destination : bulkPlan.destinations()) {
            int available = extracted[destination.item()];
            int needed = destination.targetCount() - destination.currentCount();
            int moved = Math.min(available, needed);
            if (moved <= 0) {
                continue;
            }
            S existing = grid.getItem(destination.slot());
            // Empty slots get a copy of the group's representative stack; existing stacks keep
            // their own data and only grow in count.
            S updated = rules.isEmpty(existing)
                    ? rules.copyWithCount(bulkPlan.items().get(destination.item()).stack, moved)
                    : rules.copyWithCount(existing, rules.count(existing) + moved);
            grid.setItem(destination.slot(), updated);
            extracted[destination.item()] -= moved;
        }
        // Called once after all bulk moves rather than per slot.
        grid.setChanged();

        if (grid.matchesRecipe()) {
            return 0;
        }
        // Any slot left short is completed one item at a time by the single-fill loop.
        return fillSingle(grid, recipe, layouts, supplies, rules, priority);
    }

    /**
     * Pulls up to requested items of one group from its supplies in priority order and returns the
     * number accepted.
     */
    private static <S> int extractBulk(BulkItem<S> item, int requested, StackRules<S> rules) {
        int extracted = 0;
        for (AvailableSupply<S> source : item.supplies) {
            // Once the request is met, or a source is spent, remaining sources are only skipped.
            if (extracted >= requested || source.remaining <= 0L) {
                continue;
            }
            while (extracted < requested && source.remaining > 0L) {
                // Asks for what is still needed, limited by the source's remaining count and int
                // range.
                int request = (int) Math.min(requested - extracted,
                        Math.min(source.remaining, Integer.MAX_VALUE));
                S pulled = source.supply.extract(request);
                // An empty delivery marks the source spent so it is not asked again in this run.
                if (pulled == null || rules.isEmpty(pulled)) {
                    source.remaining = 0L;
                    break;
                }
                // A stack of another item is returned to the same source and that source is no
                // longer trusted for this group.
                if (!rules.sameItemAndComponents(item.stack, pulled)) {
                    source.supply.recover(pulled);
                    source.remaining = 0L;
                    break;
                }
                int count = rules.count(pulled);
                // Example: request 10, pulled 16 gives 10 accepted and 6 recovered.
                int accepted = Math.min(request, count);
                // Lowered by the full pulled count, including the recovered surplus, so the
                // counter never overstates stock.
                source.remaining = Math.max(0L, source.remaining - count);
                extracted += accepted;
                if (count > accepted) {
                    source.supply.recover(rules.copyWithCount(pulled, count - accepted));
                }
            }
        }
        return extracted;
    }

    /** Finds the layout with the fewest missing ingredients, then the most preferred source on a tie. */
    private static <S> Optional<Plan<S>> plan(List<Layout<S>> layouts,
                                      List<S> originalGrid,
                                      List<AvailableSupply<S>> supplies,
                                      Priority priority,
                                      Grid<S> grid,
                                      StackRules<S> rules) {
        // Strict comparisons mean that among equal plans the earliest layout in the list wins.
        Plan<S> best = null;
        for (Layout<S> layout : layouts) {
            Plan<S> candidate = plan(layout, originalGrid, supplies, priority, grid, rules);
            if (candidate == null) {
                continue;
            }
            if (best == null
                    || candidate.missing() < best.missing()
                    || candidate.missing() == best.missing() && candidate.preferred() > best.preferred()) {
                best = candidate;
            }
        }
        return Optional.ofNullable(best);
    }

    /**
     * Returns null when the matcher finds no assignment or a shapeless ingredient has no accepting
     * empty slot; otherwise returns placements from supplies, the count of missing ingredients and
     * the count of placements from preferred sources.
     */
    private static <S> Plan<S> plan(Layout<S> layout,
                                List<S> originalGrid,
                                List<AvailableSupply<S>> supplies,
                                Priority priority,
                                Grid<S> grid,
                                StackRules<S> rules) {
        List<IngredientAssignment.Candidate> candidates = new ArrayList<>();
        List<Integer> emptySlots = new ArrayList<>();
        List<GridSource> preloaded = new ArrayList<>();

        // Occupied slots become capacity-1 candidates; a mask of 0 is still added when the item
        // fits nothing.
        for (int slot = 0; slot < GRID_SIZE; slot++) {
            S existing = originalGrid.get(slot);
            if (rules.isEmpty(existing)) {
                emptySlots.add(slot);
                continue;
            }

            // Existing grid items are fixed candidates for the ingredients they match.
            int mask = layout.shaped()
                    ? matches(layout.ingredients().get(slot), existing) ? 1 << slot : 0
                    : compatibility(layout.ingredients(), existing);
            // Grid sources here carry no item group; only the slot matters for single filling.
            preloaded.add(new GridSource(slot, -1));
            candidates.add(new IngredientAssignment.Candidate(mask, 1));
        }
        // Candidates below this index are grid contents and never become placements.
        int existingCount = preloaded.size();

        for (AvailableSupply<S> source : supplies) {
            // Supplies may only enter an empty grid slot that accepts them.
            int mask = compatibility(layout, source.supply.exemplar(), emptySlots, grid, rules);
            // Each supply can cover at most 9 positions, or fewer if its remaining count is
            // smaller.
            candidates.add(new IngredientAssignment.Candidate(mask, (int) Math.min(GRID_SIZE, source.remaining)));
        }

        // Uses the full layout size, so for shaped layouts ingredient indices equal grid slots.
        int[] assignment = IngredientAssignment.match(layout.ingredients().size(), candidates, existingCount).orElse(null);
        if (assignment == null) {
            return null;
        }

        // Ingredients assigned to existing grid items need no action and are not counted in any of
        // these totals.
        int missing = 0;
        int preferred = 0;
        List<Placement> placements = new ArrayList<>();
        List<Integer> usedEmptySlots = new ArrayList<>();
        for (int ingredient = 0; ingredient < assignment.length; ingredient++) {
            if (layout.ingredients().get(ingredient) == null) {
                continue;
            }
            int candidate = assignment[ingredient];
            // An unassigned non-null ingredient counts as missing; the plan is still returned so
            // partial fills can proceed.
            if (candidate < 0) {
                missing++;
            } else if (candidate >= existingCount) {
                int sourceIndex = candidate - existingCount;
                AvailableSupply<S> selected = supplies.get(sourceIndex);
                int slot;
                // Shaped placement is fixed by the layout; shapeless placement takes empty slots
                // in ascending order, skipping ones already chosen in this plan.
                if (layout.shaped()) {
                    slot = ingredient;
                } else {
                    slot = emptySlots.stream()
                            .filter(candidateSlot -> !usedEmptySlots.contains(candidateSlot))
                            // First unused empty slot that accepts the stack.
                            .filter(candidateSlot -> grid.canPlaceItem(candidateSlot, selected.supply.exemplar()))
                            .findFirst()
                            .orElse(-1);
                    if (slot < 0) {
                        return null;
                    }
                    usedEmptySlots.add(slot);
                }
                placements.add(new Placement(slot, sourceIndex));
                // Counts placements from the preferred source kind for the tie-break in the layout
                // choice.
                if (selected.supply.remote() == (priority == Priority.NETWORK_FIRST)) {
                    preferred++;
                }
            }
        }
        return new Plan<>(placements, missing, preferred);
    }

    /**
     * Bit i set when the stack fits ingredient i and can be placed: in its own empty cell for
     * shaped layouts, in any accepting empty slot for shapeless ones.
     */
    private static <S> int compatibility(Layout<S> layout,
                                 S stack,
                                 List<Integer> emptySlots,
                                 Grid<S> grid,
                                 StackRules<S> rules) {
        int mask = 0;
        for (int index = 0; index < layout.ingredients().size(); index++) {
            if (!matches(layout.ingredients().get(index), stack)) {
                continue;
            }
            if (layout.shaped()
                    ? rules.isEmpty(grid.getItem(index)) && grid.canPlaceItem(index, stack)
                    : emptySlots.stream().anyMatch(slot -> grid.canPlaceItem(slot, stack))) {
                mask |= 1 << index;
            }
        }
        return mask;
    }

    /**
     * Bit i set when the stack satisfies ingredient i, ignoring whether any slot could take it.
     */
    private static <S> int compatibility(List<Ingredient<S>> ingredients, S stack) {
        int mask = 0;
        for (int index = 0; index < ingredients.size(); index++) {
            if (matches(ingredients.get(index), stack)) {
                mask |= 1 << index;
            }
        }
        return mask;
    }

    /**
     * Treats null ingredients, the empty cells of shaped layouts, as matching nothing.
     */
    private static <S> boolean matches(Ingredient<S> ingredient, S stack) {
        return ingredient != null && ingredient.test(stack);
    }

    /**
     * Copies the nine current slot contents in slot order.
     */
    private static <S> List<S> readGrid(Grid<S> grid) {
        List<S> result = new ArrayList<>(GRID_SIZE);
        for (int slot = 0; slot < GRID_SIZE; slot++) {
            result.add(grid.getItem(slot));
        }
        return result;
    }

    /**
     * Shapeless recipes need one layout; shaped ones get every offset at which the recipe fits,
     * each followed by its mirror image.
     */
    private static <S> List<Layout<S>> layouts(Recipe<S> recipe, List<S> contents, StackRules<S> rules) {
        if (!recipe.shaped()) {
            return List.of(new Layout<>(recipe.ingredients(), false));
        }
        List<Layout<S>> result = new ArrayList<>();
        // An empty grid has no contents to align with, so only the top-left, unmirrored layout is
        // produced.
        boolean empty = contents.stream().allMatch(rules::isEmpty);
        // Example: a 2x2 recipe fits at top and left 0 or 1, giving 4 offsets and 8 layouts; a 3x3
        // recipe gives 2.
        for (int top = 0; top <= GRID_SIDE - recipe.height(); top++) {
            for (int left = 0; left <= GRID_SIDE - recipe.width(); left++) {
                result.add(shapedLayout(recipe, left, top, false));
                if (empty) {
                    return result;
                }
                // A one-wide recipe is its own mirror image, so no mirrored copy is added.
                if (recipe.width() > 1) {
                    result.add(shapedLayout(recipe, left, top, true));
                }
            }
        }
        return result;
    }

    /**
     * Expands a recipe into a 9-entry row-major grid layout with nulls outside the recipe area.
     */
    private static <S> Layout<S> shapedLayout(Recipe<S> recipe, int left, int top, boolean horizontalMirror) {
        List<Ingredient<S>> result = new ArrayList<>(Collections.nCopies(GRID_SIZE, null));
        for (int y = 0; y < recipe.height(); y++) {
            for (int x = 0; x < recipe.width(); x++) {
                // Mirroring reverses the column read within each row. Example: width 2, left 1,
                // top 2, mirrored: x = 0 reads source 1 and writes slot 7.
                int source = y * recipe.width() + (horizontalMirror ? recipe.width() - 1 - x : x);
                result.set((top + y) * GRID_SIDE + left + x, recipe.ingredients().get(source));
            }
        }
        return new Layout<>(result, true);
    }

    /**
     * Shaped layouts always hold 9 entries indexed by slot; shapeless layouts hold the recipe's
     * ingredients in order.
     */
    private record Layout<S>(List<Ingredient<S>> ingredients, boolean shaped) {
    }

    /**
     * preferred is the number of placements drawn from the priority's preferred source kind.
     */
    private record Plan<S>(List<Placement> placements, int missing, int preferred) {
    }

    /**
     * source indexes the supply list as it stood when the plan was made.
     */
    private record Placement(int slot, int source) {
    }

    /**
     * Wraps a Supply with a mutable stock counter shared by bulk and single filling.
     */
    private static final class AvailableSupply<S> {
        private final Supply<S> supply;
        /**
         * Starts at the reported amount and only goes down; 0 means the source is treated as
         * spent.
         */
        private long remaining;

        private AvailableSupply(Supply<S> supply) {
            this.supply = supply;
            this.remaining = supply.amount();
        }
    }

    /**
     * Groups supplies of one item and components for bulk planning.
     */
    private static final class BulkItem<S> {
        private final S stack;
        private final List<AvailableSupply<S>> supplies = new ArrayList<>();
        /**
         * Sum of the members' remaining counts at grouping time; later extraction does not lower
         * it.
         */
        private long available;

        private BulkItem(S stack) {
            this.stack = stack;
        }

        private void add(AvailableSupply<S> supply) {
            supplies.add(supply);
            available += supply.remaining;
        }
    }

    /**
     * item is a group index in bulk planning and -1 in single planning.
     */
    private record GridSource(int slot, int item) {
    }

    /**
     * currentCount is the slot's count when planned; applyMaximum adds targetCount - currentCount
     * to it.
     */
    private record BulkDestination(int slot, int item, int targetCount, int currentCount) {
    }

    /**
     * requiredItems holds, per group index, how many items must be extracted.
     */
    private record BulkPlan<S>(List<BulkItem<S>> items, List<BulkDestination> destinations, long[] requiredItems) {
    }
}

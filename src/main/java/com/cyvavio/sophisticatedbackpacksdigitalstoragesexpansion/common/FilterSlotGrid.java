/*
 * Maps pointer coordinates to slot indices in a grid of 18-pixel square cells filled row by row
 * from (x, y), and gives label positions for each slot.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.common;

public record FilterSlotGrid(int x, int y, int columns, int slotCount) {
    private static final int CELL_SIZE = 18;

    public FilterSlotGrid {
        if (columns <= 0 || slotCount < 0) {
            throw new IllegalArgumentException("Invalid filter grid dimensions");
        }
    }

    public int slotAt(double mouseX, double mouseY) {
        double relativeX = mouseX - x;
        double relativeY = mouseY - y;
        // Rounds up so a partial last row still counts, e.g. 10 slots in 4 columns gives (10 + 3)
        // / 4 = 3 rows.
        int rows = (slotCount + columns - 1) / columns;
        // NaN fails every comparison, so without the finiteness check it would pass the bounds
        // tests.
        if (!Double.isFinite(relativeX) || !Double.isFinite(relativeY)
                || relativeX < 0 || relativeY < 0
                || relativeX >= columns * CELL_SIZE || relativeY >= rows * CELL_SIZE) {
            return -1;
        }
        int slot = (int) (relativeY / CELL_SIZE) * columns + (int) (relativeX / CELL_SIZE);
        // A point in the partial last row can lie past the final slot, e.g. row 2, column 3 with 4
        // columns and 10 slots gives 11, so -1.
        return slot < slotCount ? slot : -1;
    }

    public int labelX(int slot) {
        // Labels sit 10 pixels right of and 2 below the cell's top-left corner.
        return x + slot % columns * CELL_SIZE + 10;
    }

    public int labelY(int slot) {
        return y + slot / columns * CELL_SIZE + 2;
    }
}

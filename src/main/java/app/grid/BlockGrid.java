package app.grid;

import java.util.Arrays;

/**
 * A 2D grid that keeps track of the claimed grid spaces and provides cell
 * placement information.
 */
public class BlockGrid {
    public static final int MAX_COLS = 50;
    public static final int MAX_ROWS = 50;
    public static final int ORDER_BY_ROW = 0;
    public static final int ORDER_BY_COLUMN = 1;
    public static final int DEFAULT_DIMENSION = 3;

    public int rowCount;
    public int colCount;
    /**
     * true marks a free space; claiming a space sets it to false. Indexed [row][col].
     */
    public boolean[][] occupied;
    /**
     * One row per cell: {startCol, startRow, endCol, endRow}, ends inclusive; -1 marks a cell not
     * yet placed.
     */
    public int[][] placements;
    /**
     * Next cell number nextFreeCell examines; only reset rewinds it.
     */
    public int cursor = 0;
    public int order;
    public int preferredRows;
    public int preferredCols;
    public int cellCount;
    public String reservedSpec;
    public String placementSpec;

    public BlockGrid() {}

    /**
     * Dimensions above the maximum fall back to DEFAULT_DIMENSION. cellCount stays 0, so allocate
     * leaves placements null and nothing is placed.
     */
    public BlockGrid(int rows, int cols){
        preferredRows = rows;
        preferredCols = cols;
        if(rows > MAX_ROWS){
            preferredRows = DEFAULT_DIMENSION;
        }
        if(cols > MAX_COLS){
            preferredCols = DEFAULT_DIMENSION;
        }
        calculateRowsAndCols();
        allocate();
    }

    public BlockGrid(int rows, int cols, int numCells){
        preferredRows = rows;
        preferredCols = cols;
        // Set before calculateRowsAndCols, which derives a missing dimension from cellCount.
        cellCount = numCells;
        if(rows > MAX_ROWS){
            preferredRows = DEFAULT_DIMENSION;
        }
        if(cols > MAX_COLS){
            preferredCols = DEFAULT_DIMENSION;
        }
        calculateRowsAndCols();
        // Out-of-range counts become the grid capacity, e.g. a 3x3 grid given 12 or 0 cells gets
        // 9. Done before allocate so placements gets the final size.
        if(numCells > (rowCount * colCount) || numCells < 1) {
            cellCount = rowCount * colCount;
        }
        allocate();
        // The arrays are fresh from allocate, so they need no re-clearing.
        reset(false);
    }

    /**
     * Fill in all free spaces.
     */
    public final void placeItems() {
        // Only cells still at -1 get a place, each 1x1, in cell-number order after reserved and
        // predefined regions.
        for (int i = 0; i < cellCount; i++) {
            if (getStartCol(i) == -1) {
                int nextFree = nextFreeCell();
                int row = rowOf(nextFree);
                int col = columnOf(nextFree);
                // The grid is full: this cell and later ones keep -1 coordinates.
                if (nextFree == -1) {
                    return;
                }
                setPlacement(i, row, col, 1, 1);
            }
        }
    }

    /**
     * Set the details for a cell's placement in the grid.
     * @param index index of the cell
     * @param row starting row of the cell
     * @param col starting col of the cell
     * @param rowSpan number of rows the cell spans
     * @param colSpan number of cols the cell spans
     */
    public final void setPlacement(int index, int row, int col, int rowSpan, int colSpan) {
        int startRow = row;
        int startCol = col;
        int endRow = startRow + rowSpan - 1;
        int endCol = startCol + colSpan - 1;
        // Column is stored before row. Example: row 1, col 2, span 2x3 stores {2, 1, 4, 2}. No
        // bounds or claim checks happen here.
        placements[index][0] = startCol;
        placements[index][1] = startRow;
        placements[index][2] = endCol;
        placements[index][3] = endRow;
    }

    /**
     * Retrieve the last row that this cell is occupying.
     * @param index cell index
     * @return last row number (0 based)
     */
    public int getEndRow(int index) {
        // 0 when placements is null or index is past the end; -1 for an unplaced cell.
        return placements != null && index < placements.length
                ? placements[index][3]
                : 0;
    }

    /**
     * Reset the grid and re-apply the reserved and predefined placements.
     */
    public final void reset(boolean initClaims) {
        // Fill in claims.
        if (initClaims) {
            // Mark every space free and every cell unplaced before the specs are re-applied.
            for (int i = 0; i < occupied.length; i++) {
                for (int j = 0; j < occupied[0].length; j++)
                    occupied[i][j] = true;
            }
            for (int i = 0; i < placements.length; i++) {
                for (int j = 0; j < placements[0].length; j++) {
                    placements[i][j] = -1;
                }
            }
        }
        // Rewinds so automatic placement scans from cell 0 again.
        cursor = 0;

        // Read in reserved spaces.
        if (reservedSpec != null && !reservedSpec.trim().isEmpty()) {
            // Reserved regions are claimed first so neither predefined nor automatic placements
            // can take them. A malformed spec throws from parseSpec.
            int[][] reservedPlacements = parseSpec(reservedSpec);
            if (reservedPlacements != null) {
                reserveCells(reservedPlacements);
            }
        }

        // Read in predefined placements.
        if (placementSpec != null && !placementSpec.trim().isEmpty()) {
            // Predefined regions claim next; placeItems then fills whatever is left.
            int[][] predefinedPlacements = parseSpec(placementSpec);

            if (predefinedPlacements != null) {
                placeSpecified(predefinedPlacements);
            }
        }

        placeItems();
    }

    /**
     * Cell numbers advance along a row in row order and down a column in column order.
     */
    public final int columnOf(int cellNum) {
        if (order == ORDER_BY_COLUMN) {
            return cellNum / rowCount;
        } else {
            return cellNum % colCount;
        }
    }

    /**
     * Fetch the next free space in the grid.
     * @return next free cell number , or -1 if no cells remain
     */
    public final int nextFreeCell() {
        boolean free = false;
        int cellToReserve = 0;
        // Claims the first free space at or after cursor and leaves cursor just past it, so spaces
        // behind it are not revisited until reset. Once cursor reaches rowCount * colCount every
        // call returns -1.
        while (!free) {
            if (cursor >= (rowCount * colCount)) {
                return -1;
            } else {
                cellToReserve = cursor;
                int row = rowOf(cellToReserve);
                int col = columnOf(cursor);
                if (occupied[row][col]) {
                    occupied[row][col] = false;
                    free = true;
                }
            }
            cursor++;
        }
        return cellToReserve;
    }

    /**
     * Example, 3 rows x 4 cols, cell 5: row order gives (row 1, col 1); column order gives (row 2,
     * col 1).
     */
    public final int rowOf(int cellNum) {
        if (order == ORDER_BY_COLUMN) {
            return cellNum % rowCount;
        } else {
            return cellNum / colCount;
        }
    }

    /**
     * Reserve cells in the grid based on a placement spec.
     * @param spec parsed placement spec
     */
    public final void reserveCells(int[][] spec) {
        // Entries are {cellNumber, rowSpan, colSpan}, mapped through the current order. Stops at
        // the first failing region; earlier regions, and spaces the failing one claimed before its
        // conflict, stay claimed.
        for (int i = 0; i < spec.length; i++) {
            int startRow = rowOf(spec[i][0]);
            int startCol = columnOf(spec[i][0]);
            if (!claimRegion(startRow, startCol, spec[i][1], spec[i][2])) {
                // Rather than fail the whole thing, we just stop at whatever we could claim.
                break;
            }
        }
    }

    /**
     * Place cells in the grid based on a placement spec.
     * @param spec spec to place.
     */
    public final void placeSpecified(int[][] spec) {
        // Entry i is placed as cell i, so spec order fixes cell indices.
        for (int i = 0; i < spec.length; i++) {
            int startRow = rowOf(spec[i][0]);
            int startCol = columnOf(spec[i][0]);
            if (!claimRegion(startRow, startCol, spec[i][1], spec[i][2])) {
                // Rather than fail the whole thing, we just stop at whatever we could claim.
                break;
            }
            // Recorded only after the whole region is claimed; from a failed entry onward, cells
            // are left for placeItems as 1x1.
            setPlacement(i, startRow, startCol, spec[i][1], spec[i][2]);
        }
    }

    /**
     * Initialize the state of the occupied and placement arrays.
     */
    public final void allocate() {
        // true means free, so every space starts free.
        occupied = new boolean[rowCount][colCount];
        for (boolean[] row : occupied) {
            Arrays.fill(row, true);
        }
        // With no cells, placements is not replaced and keeps whatever it held before.
        if (cellCount > 0) {
            placements = new int[cellCount][4];
            for (int[] placement : placements) {
                Arrays.fill(placement, -1);
            }
        }
    }

    /**
     * Indicate that a set of cells are already occupied.
     * @param startRow starting row
     * @param startCol starting column
     * @param rowSpan number of rows
     * @param colSpan number of columns
     * @return true if the entire region was successfully claimed
     */
    public final boolean claimRegion(int startRow, int startCol, int rowSpan, int colSpan) {
        // Covers rows startRow to startRow + rowSpan - 1, likewise columns; e.g. 2x2 at (1,1)
        // claims (1,1), (1,2), (2,1), (2,2). Zero spans claim nothing and return true.
        for (int i = startRow; i < (startRow + rowSpan); i++) {
            for (int j = startCol; j < (startCol + colSpan); j++) {
                // Fails on the first space past the grid edge or already claimed; spaces claimed
                // earlier in this call are not released.
                if (i >= occupied.length
                        || j >= occupied[0].length
                        || !occupied[i][j]) {
                    return false;
                } else {
                    occupied[i][j] = false;
                }
            }
        }

        return true;
    }

    /**
     * Only null counts as absent; an empty string is present.
     */
    public final boolean isPresent(final CharSequence cs) {
        return cs != null;
    }

    /**
     * Retrieve the first column that a cell occupies.
     * @param index cell index
     * @return zero based column number for the first column occupied
     */
    public int getStartCol(int index) {
        // placeItems relies on -1 here to find unplaced cells; 0 comes back when placements is
        // null or index is past the end.
        return placements != null && index < placements.length
                ? placements[index][0]
                : 0;
    }

    /**
     * Parse a spec for region placements, given as comma separated {@code cell:rowSpanxcolSpan} entries.
     * @param spec String spec
     * @return an array of region placements, each as {@code {cellNumber, rowSpan, colSpan}}
     */
    public final int[][] parseSpec(String spec) {
        if (!isPresent(spec)) {
            return null;
        }
        // Example: "4:2x3, 0:1x1" gives {{4, 2, 3}, {0, 1, 1}}. Only whole entries are trimmed, so
        // spaces around ':' or 'x' make parseInt throw NumberFormatException; an entry lacking ':'
        // or 'x' throws ArrayIndexOutOfBoundsException.
        final String[] elements = spec.split(",");
        final int[][] result = new int[elements.length][3];
        for (int i = 0; i < elements.length; i++) {
            final String[] segments = elements[i].trim().split(":");
            final String[] dims = segments[1].split("x");
            result[i][0] = Integer.parseInt(segments[0]);
            result[i][1] = Integer.parseInt(dims[0]);
            result[i][2] = Integer.parseInt(dims[1]);
        }
        return result;
    }

    /**
     * Retrieve the last column that this cell is placed in.
     * @param index cell index
     * @return zero based end column for the cell (inclusive)
     */
    public int getEndCol(int index) {
        // 0 when placements is null or index is past the end.
        return placements != null && index < placements.length
                ? placements[index][2]
                : 0;
    }

    public void setPreferredCols(int preferredCols) {
        // Values above MAX_COLS are ignored, whereas the constructors fall back to
        // DEFAULT_DIMENSION.
        if(preferredCols > MAX_COLS){
            return;
        }
        if(this.preferredCols == preferredCols){
            return;
        }
        this.preferredCols = preferredCols;
        // Only rowCount and colCount change; refresh rebuilds the arrays.
        calculateRowsAndCols();
    }

    public void setCellCount(int cellCount) {
        // Counts beyond the current capacity are ignored; dimensions are not recalculated for the
        // new count.
        if(cellCount > (rowCount * colCount)){
            return;
        }
        this.cellCount = cellCount;
    }

    public void setOrder(int order){
        // Unknown values are ignored. Existing placements keep their coordinates until refresh.
        if(order != ORDER_BY_COLUMN && order != ORDER_BY_ROW){
            return;
        }
        if(this.order == order){
            return;
        }
        this.order = order;
    }
    public void setPreferredRows(int preferredRows) {
        if(preferredRows > MAX_ROWS){
            return;
        }
        if(this.preferredRows == preferredRows){
            return;
        }
        this.preferredRows = preferredRows;
        calculateRowsAndCols();
    }

    public void setReservedSpec(String reservedSpec) {
        // Takes effect on the next reset or refresh.
        if(this.reservedSpec != null && this.reservedSpec.equals(reservedSpec)){
            return;
        }
        this.reservedSpec = reservedSpec;
    }

    public void setPlacementSpec(CharSequence placementSpec) {
        // placementSpec must not be null, since toString is called on it.
        if(this.placementSpec != null && this.placementSpec.equals(placementSpec.toString())){
            return;
        }

        this.placementSpec = placementSpec.toString();
    }

    public void refresh(){
        boolean refreshClaims = false;
        // Existing arrays are reused only while they match cellCount and rowCount x colCount, so
        // reset must clear them; otherwise allocate builds cleared arrays and reset skips
        // clearing.
        if(placements != null){
            if(placements.length == cellCount){
                if(occupied != null){
                    if((occupied.length == rowCount) && (occupied[0].length == colCount)){
                        refreshClaims = true;
                    }
                }
            }
        }
        if(!refreshClaims){
            allocate();
        }
        reset(refreshClaims);
    }

    /**
     * Retrieve the first row that the cell occupies.
     * @param index cell index
     * @return zero based row number for the first row occupied
     */
    public int getStartRow(int index) {
        return placements != null && index < placements.length
                ? placements[index][1]
                : 0;
    }

    /**
     * Compute the number of rows and columns.
     */
    public final void calculateRowsAndCols() {
        // A zero dimension is derived from cellCount by ceiling division, e.g. 10 cells and 3
        // columns give 4 rows. With both zero, rows = floor(sqrt(cellCount) + 1.5): 10 cells give
        // 4 rows and 3 columns.
        if ((preferredRows == 0) || (preferredCols == 0)) {
            if (preferredCols > 0) {
                colCount = preferredCols;
                rowCount = (cellCount + colCount - 1) / colCount;
            } else if (preferredRows > 0) {
                rowCount = preferredRows;
                colCount = (cellCount + rowCount - 1) / rowCount;
            } else {
                rowCount = (int) (Math.sqrt(cellCount) + 1.5);
                colCount = (cellCount + rowCount - 1) / rowCount;
            }
        } else {
            rowCount = preferredRows;
            colCount = preferredCols;
        }
    }
}

/*
 * Models a square sliding-tile board, held two ways: a flat list of cells, and a row/column grid
 * that placeTilesRandom fills. Methods that scan the grid (getCellByRealIndex, getBlankCell,
 * setCellRealPosition) therefore need that call first, since until then every slot is null.
 * Shuffling gives each cell a row, a column and a position index. It then swaps two tiles when
 * needed, so that the permutation parity equals the parity of the blank's row plus column.
 * swapCell goes through the same placement path, which keeps each cell's own coordinates in step
 * with the grid.
 */
package com.ralberel.puzzlethepokemon.models;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

public class GameTable {
    private int numRows;
    private int numCols;
    private ArrayList<GameCell> table;
    private GameCell blank;
    private GameCell[][] gameBoard;

    public enum Level {
        EASY(3), MEDIUM(4), HARD(5);

        private int boardSize;

        Level(int boardSize) {
            this.boardSize = boardSize;
        }

        public int getBoardSize(){
            return boardSize;
        }

        /**
         * Relies on the constants being declared in order of size. For size 4, values()[4 - 3] is
         * MEDIUM; any size outside 3..5 throws.
         */
        public static Level forBoardSize(int boardSize) {
            if (3 <= boardSize && 5 >= boardSize) {
                return Level.values()[boardSize - 3];
            } else {
                throw new IllegalArgumentException("Unsupported board size " + boardSize);
            }
        }
    }

    /**
     * The side length is the floor of the square root of the list size, so 9 cells give 3x3. The
     * cell at the last list position (index 8 for 9 cells) is kept as the blank, and its row and
     * column drive the parity check.
     */
    public GameTable(ArrayList<GameCell> table) {
        this.table = table;
        this.numRows = (int) Math.sqrt(table.size());
        this.numCols = numRows;
        gameBoard = new GameCell[numRows][numCols];

        final int blankIndex = numRows * numCols - 1;
        this.blank = table.get(blankIndex);
    }

    private ArrayList<GameCell> getAllCell(){
        return table;
    }

    public void swapCell(GameCell t1, GameCell t2){
        swapTiles(t1, t2);
    }

    /**
     * Scans the grid, not the list, and returns null when no cell holds that position index.
     */
    public GameCell getCellByRealIndex(int realIndex){

        for (int i=0; i<numRows; i++) {
            for (int j=0; j<numCols; j++) {
                if (gameBoard[i][j].getRealIndex() == realIndex) {
                    return gameBoard[i][j];
                }
            }
        }

        return null;
    }

    /**
     * Returns the list position whose cell's getIndex equals the argument, or -1 if none does. It
     * compares getIndex, not getRealIndex.
     */
    public int getArrayIndex(int realIndex){

        for (int i=0; i<tableSize(); i++) {
            if (table.get(i).getIndex() == realIndex) {
                return i;
            }
        }

        return -1;
    }

    /**
     * True only for orthogonal neighbours: same row or same column, and one coordinate differing
     * by one. (1,1) and (1,2) pass; (1,1) and (2,2) fail the first test, and a cell paired with
     * itself fails the second.
     */
    public boolean canSwapCell(GameCell c1, GameCell c2){
        return (c1.getR() == c2.getR() || c1.getC() == c2.getC()) && (c1.getR() == c2.getR()+1 || c1.getR()+1 == c2.getR() || c1.getC() == c2.getC()+1 || c1.getC()+1 == c2.getC());
    }

    public boolean isCornerCell(GameCell cell){
        int row = cell.getR();
        int col = cell.getC();

        return (row == 0 && col == 0) || (row == 0 && col == numCols-1) || (row == numRows-1 && col == 0) || (row == numRows-1 && col == numCols-1);
    }

    /**
     * Swaps list entries only. Cell rows, columns and the grid are left unchanged.
     */
    public void updateTable(int from, int to){
        if (table != null)
        {
            Collections.swap(table, from, to);
        }
    }

    public int tableSize(){
        return table.size();
    }

    public int getNumRows(){
        return numRows;
    }

    public int getNumCols(){
        return numCols;
    }

    public GameCell getCell(int i){
        return table.get(i);
    }

    public Bitmap getCellBitmap(int i){
        GameCell cell = getCell(i);
        return cell.getBitmap();
    }

    public void setCellRealPosition(int r, int c, int realIndex){
        gameBoard[r][c].setRealIndex(realIndex);
    }

    public void setCellRow(int tileIndex, int tileRow) {
        table.get(tileIndex).setR(tileRow);
    }

    public void setCellCol(int tileIndex, int tileCol) {
        table.get(tileIndex).setC(tileCol);
    }

    public GameCell getBlankCell(){

        for (int i=0; i<numRows; i++) {
            for (int j=0; j<numCols; j++) {
                if (gameBoard[i][j].isBlank()) return gameBoard[i][j];
            }
        }

        return null;
    }

    public void placeTilesRandom() {
        Random rand = new Random();
        SortedMap<Integer, GameCell> randomOrder= new TreeMap<Integer, GameCell>();
        // Each cell gets a distinct random int key, and the TreeMap's ascending key order becomes
        // the shuffled order. Redrawing on a clash stops one cell from replacing another in the
        // map.
        for (int i = tableSize(); i > 0; i--) {
            Integer randomInt;
            do {
                randomInt = rand.nextInt();
            } while (randomOrder.containsKey(randomInt));

            randomOrder.put(randomInt, table.get(i - 1));
        }

        // tileIndex counts slots row by row, so the cell placed at (r, c) gets real index r * size
        // + c.
        int tileIndex = 0;
        int size = getNumCols();

        // Place the tiles on the board in their new random order,
        // which also populates gameBoard:
        Iterator<GameCell> it = randomOrder.values().iterator();
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                placeTile(it.next(), row, col, tileIndex++);
            }
        }

        // Make the permutation parity match the parity of the blank tile's
        // row + column, so the configuration stays solvable.
        final int distanceMod2 = (blank.getR() + blank.getC()) % 2;
        // Both sides are 0 or 1. The blank's row and column were just set by placeTile above, so
        // this reads its new slot.
        if (computePermutationSign() != distanceMod2) {
            // Swap two tiles to flip the parity:
            swapTiles(table.get(1), table.get(2));
        }
    }

    /**
     * Exchanges the row, column and real index of two tiles and writes both into the grid. The
     * first tile's values are saved beforehand because the first placeTile overwrites them.
     */
    private void swapTiles(GameCell tile1, GameCell tile2) {
        int tile1row = tile1.getR(), tile1col = tile1.getC(), tile1idx = tile1.getRealIndex();

        placeTile(tile1, tile2.getR(), tile2.getC(), tile2.getRealIndex());
        placeTile(tile2, tile1row, tile1col, tile1idx);
    }

    /**
     * Keeps a cell's own row, column and real index in step with the grid slot it fills.
     */
    private void placeTile(GameCell tile, int tileRow, int tileCol, int tileIndex) {
        tile.setR(tileRow);
        tile.setC(tileCol);
        tile.setRealIndex(tileIndex);
        gameBoard[tileRow][tileCol] = tile;
    }

    /**
     * Returns 0 for an even permutation and 1 for an odd one, flipping per transposition while
     * sorting in place. With three tiles read as [2,3,1]: one swap gives [3,2,1], a second gives
     * [1,2,3], so two flips return 0.
     */
    protected int computePermutationSign() {
        int sign = 0;
        int tileCount = tableSize();
        int size = getNumCols();

        // One extra slot makes the array 1-based, and slot 0 stays unused. The getIndex values
        // must be exactly 0..tileCount-1 with no repeats, or the swap loop indexes out of range or
        // never settles.
        int[] permutation = new int[tileCount + 1];

        // Fill permutation[1..tileCount] from the board; tile index k is
        // stored as k + 1, so the solved board is the identity:
        int index = 1;
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++, index++) {
                permutation[index] = gameBoard[row][col].getIndex() + 1;
            }
        }

        // Sort by swapping each element into place, flipping the sign per swap
        int i = 1;
        while (i <= tileCount) {
            if (i != permutation[i]) {
                sign = 1 - sign;
                int tmp = permutation[i];
                permutation[i] = permutation[tmp];
                permutation[tmp] = tmp;
            } else {
                i++;
            }
        }
        return sign;
    }

    /**
     * Returns the live array, so a caller's writes go straight into the board.
     */
    public GameCell[][] getGameBoard() {
        return gameBoard;
    }
}

/*
 * Plain JUnit tests of the board model, built from a solved list of cells with no bitmaps. They
 * check that random deals at every level can be solved, that only cells one step apart in a row or
 * column may swap, and that a swap moves cells in the board array and updates their row, column
 * and realIndex.
 */
package com.ralberel.puzzlethepokemon.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;

public class GameTableTest {

    /** A solved n×n list as GameActivity hands it over: the blank last. */
    private static GameTable table(int n) {
        ArrayList<GameCell> cells = new ArrayList<GameCell>();
        for (int i = 0; i < n * n; i++) {
            // Cell i starts solved, at row i / n, column i % n.
            cells.add(new GameCell(null, i, i / n, i % n));
        }
        // The highest index is the blank, as the solvability check below assumes.
        cells.get(n * n - 1).setBlank(true);
        return new GameTable(cells);
    }

    @Test
    public void everyLevelDealsOnlySolvableBoards() {
        for (GameTable.Level level : GameTable.Level.values()) {
            int n = level.getBoardSize();
            for (int deal = 0; deal < 200; deal++) {
                GameTable table = table(n);
                table.placeTilesRandom();
                int[] order = new int[n * n];
                int blankDistance = 0;
                for (GameCell[] row : table.getGameBoard()) {
                    for (GameCell cell : row) {
                        order[cell.getR() * n + cell.getC()] = cell.getIndex();
                        // Steps from the blank to the bottom-right corner, e.g. a blank at row 0,
                        // column 1 on 3x3 gives 4 - 0 - 1 = 3.
                        if (cell.isBlank()) blankDistance = 2 * (n - 1) - cell.getR() - cell.getC();
                    }
                }
                // Counts out-of-order pairs, blank included. Each move swaps two entries, which
                // flips this parity, and moves the blank one step, which flips the distance
                // parity; both start at zero, so a deal can be solved exactly when the two match.
                int inversions = 0;
                for (int i = 0; i < order.length; i++) {
                    for (int j = i + 1; j < order.length; j++) {
                        if (order[i] > order[j]) inversions++;
                    }
                }
                assertEquals(level + " deal must be solvable", blankDistance % 2, inversions % 2);
            }
        }
    }

    @Test
    public void onlyOrthogonalNeighboursCanSwap() {
        GameTable table = table(3);
        GameCell centre = new GameCell(null, 4, 1, 1);
        for (int[] rc : new int[][] {{0, 1}, {2, 1}, {1, 0}, {1, 2}}) {
            assertTrue(table.canSwapCell(new GameCell(null, 0, rc[0], rc[1]), centre));
        }
        // Diagonals, the cell itself and a cell two columns away, past the grid's edge, are
        // refused.
        for (int[] rc : new int[][] {{0, 0}, {2, 2}, {0, 2}, {1, 1}, {1, 3}}) {
            assertFalse(table.canSwapCell(new GameCell(null, 0, rc[0], rc[1]), centre));
        }
    }

    @Test
    public void swapCellExchangesRowsColumnsAndRealIndexes() {
        GameTable table = table(3);
        table.placeTilesRandom();
        GameCell[][] board = table.getGameBoard();
        GameCell a = board[0][0], b = board[1][0];

        // board is the table's own array, so the swap shows in it directly; realIndex follows r *
        // 3 + c, so (1, 0) gives 3.
        table.swapCell(a, b);
        assertSame(b, board[0][0]);
        assertSame(a, board[1][0]);
        assertEquals(0, b.getR());
        assertEquals(0, b.getRealIndex());
        assertEquals(1, a.getR());
        assertEquals(0, a.getC());
        assertEquals(3, a.getRealIndex());
    }
}

package com.ralberel.puzzlethepokemon.utils;

import android.graphics.Bitmap;

import com.ralberel.puzzlethepokemon.models.GameCell;

import java.util.ArrayList;

public class BitmapUtil {

    /**
     * Resolves a resource name such as "ball7" to its id by reflection on the given R class.
     */
    public static int getId(String name, Class<?> c) {
        try {
            return c.getField(name).getInt(null);
        } catch (Exception e) {
            throw new IllegalArgumentException("No resource named " + name, e);
        }
    }

    /**
     * Cuts the source into √totalCell × √totalCell equal tiles, row by row, so the last one is the
     * bottom-right tile.
     */
    public static ArrayList<GameCell> bitmapTileFromSource(Bitmap source, int totalCell) {
        int number = (int) Math.sqrt(totalCell);
        int tileWidth = source.getWidth() / number;
        int tileHeight = source.getHeight() / number;
        ArrayList<GameCell> cells = new ArrayList<GameCell>();

        for (int r = 0; r < number; r++) {
            for (int c = 0; c < number; c++) {
                Bitmap tile = Bitmap.createBitmap(source, c * tileWidth, r * tileHeight,
                        tileWidth, tileHeight);
                cells.add(new GameCell(tile, r * number + c, r, c));
            }
        }

        return cells;
    }
}

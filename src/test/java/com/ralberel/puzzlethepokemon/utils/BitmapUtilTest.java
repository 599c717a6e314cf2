/*
 * Checks that a 12x12 picture cut into 16 tiles gives 3x3-pixel tiles in row order, each tagged
 * with its solved index, row and column.
 */
package com.ralberel.puzzlethepokemon.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ralberel.puzzlethepokemon.models.GameCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

    @Test
    public void cutsThePictureIntoEqualTilesRowByRow() {
        // 4x4 tiles of 3x3 px, each tile filled with its own colour.
        Bitmap picture = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 12; x++) {
            for (int y = 0; y < 12; y++) {
                // Tile number y / 3 * 4 + x / 3 sets the red value, ten per tile, e.g. pixel (7,
                // 4) is in tile 6, red 60.
                picture.setPixel(x, y, Color.rgb(10 * (y / 3 * 4 + x / 3), 0, 0));
            }
        }

        ArrayList<GameCell> cells = BitmapUtil.bitmapTileFromSource(picture, 16);
        assertEquals(16, cells.size());
        for (int i = 0; i < 16; i++) {
            GameCell cell = cells.get(i);
            assertEquals(i, cell.getIndex());
            assertEquals(i / 4, cell.getR());
            assertEquals(i % 4, cell.getC());
            assertEquals(3, cell.getBitmap().getWidth());
            // Corners (0, 0) and (2, 2) of tile i both carry red 10 * i, so each tile is cut at
            // the right place with no overlap.
            assertEquals(Color.rgb(10 * i, 0, 0), cell.getBitmap().getPixel(0, 0));
            assertEquals(Color.rgb(10 * i, 0, 0), cell.getBitmap().getPixel(2, 2));
        }
    }
}

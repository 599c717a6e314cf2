/*
 * A game cell that is flagged as blank when it is built, and is otherwise made exactly like any
 * other cell.
 */
package com.ralberel.puzzlethepokemon.models;

import android.graphics.Bitmap;

public class BlankCell extends GameCell {
    public BlankCell(Bitmap bitmap, int index, int r, int c) {
        super(bitmap, index, r, c);

        this.isBlank = true;
    }


}

package com.ralberel.puzzlethepokemon.models;

import android.graphics.Bitmap;

/**
 * One tile of the picture. index is its place in the solved picture, row by row; r, c and
 * realIndex are where it stands now.
 */
public class GameCell {
    private Bitmap bitmap;
    private int index;
    private int r;
    private int c;
    private int realIndex;
    protected boolean isBlank;

    public GameCell(Bitmap bitmap, int index, int r, int c) {
        this.bitmap = bitmap;
        this.index = index;
        this.r = r;
        this.c = c;
        this.realIndex = index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getIndex() {
        return index;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public int getRealIndex() {
        return realIndex;
    }

    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }

    public boolean isBlank() {
        return isBlank;
    }

    public void setBlank(boolean blank) {
        this.isBlank = blank;
    }
}

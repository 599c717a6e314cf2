/*
 * Supplies the tile bitmaps to a grid-style view. Each position maps to one Bitmap in the given
 * list, which is drawn into an ImageView taken from the adapter_tiles layout.
 */
package com.ralberel.puzzlethepokemon.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ralberel.puzzlethepokemon.R;

import java.util.ArrayList;

public class TileAdapter extends ArrayAdapter{

    private ArrayList<Bitmap> bitmaps;
    private Context mContext;
    private ImageView imageView;

    /**
     * The superclass is given no items. getCount and getItem read the passed list instead, so it
     * alone decides what is shown.
     */
    public TileAdapter(Context context, int resource, ArrayList<Bitmap> bitmaps) {
        super(context, resource);

        this.bitmaps = bitmaps;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is handed in. Otherwise the old view is reused and
        // just gets the bitmap for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tiles, parent, false);
        }

        imageView = (ImageView) convertView.findViewById(R.id.imageView);
        Bitmap bm = bitmaps.get(position);

        imageView.setImageBitmap(bm);

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }
}

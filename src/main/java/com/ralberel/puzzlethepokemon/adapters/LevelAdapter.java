/*
 * Feeds a list of level labels to a grid: each position's string goes into the textLevel view of
 * an adapter_level layout, inflated from the stored context.
 */
package com.ralberel.puzzlethepokemon.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralberel.puzzlethepokemon.R;

import java.util.ArrayList;

/**
 * Shows one level label per grid position.
 */
public class LevelAdapter extends ArrayAdapter<String> {

    private Context mContext;

    public LevelAdapter(Context context, int resource, ArrayList<String> levels) {
        super(context, resource, levels);

        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only gets new text, so inflation happens only
        // when none is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_level, parent, false);
        }

        TextView textLevel = (TextView) convertView.findViewById(R.id.textLevel);
        textLevel.setText(getItem(position));

        return convertView;
    }
}

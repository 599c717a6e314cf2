/*
 * Shows a grid of numbered levels and starts GameActivity for the one chosen. onCreate builds the
 * shuffled list of ball names once. A grid click sends the name at the clicked position, that
 * position and the whole list, while the play button sends the first entry with position 0.
 * GameActivity uses the list and the position to replay a ball or move on to others.
 */
package com.ralberel.puzzlethepokemon.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.ralberel.puzzlethepokemon.R;
import com.ralberel.puzzlethepokemon.adapters.LevelAdapter;
import com.ralberel.puzzlethepokemon.utils.GameUtil;

import java.util.ArrayList;
import java.util.Collections;

public class SelectPokeActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Sets both the number of grid labels and the number of ball names.
	 */
	public static final int LEVEL_COUNT = 21;

	private GridView gridLevel;
	private ImageButton home, play;

	private ArrayList<String> levelList;
	private ArrayList<String> listPokeBall;

	private LevelAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_poke);

		gridLevel = (GridView) findViewById(R.id.gridLevel);
		home = (ImageButton) findViewById(R.id.home);
		play = (ImageButton) findViewById(R.id.play);

		initListPokeBall();

		adapter = new LevelAdapter(this, 0, initLevel());
		gridLevel.setAdapter(adapter);
		gridLevel.setOnItemClickListener(this);

		home.setOnClickListener(this);
		play.setOnClickListener(this);
	}

	private ArrayList<String> initLevel() {

		levelList = new ArrayList<String>();

		// The labels run "1" to "21" and stay in order, unlike the ball list.
		for (int i = 0; i < LEVEL_COUNT; i++) {
			levelList.add(String.valueOf(i + 1));
		}

		return levelList;
	}

	private ArrayList<String> initListPokeBall() {

		listPokeBall = new ArrayList<String>();

		for (int i = 0; i < LEVEL_COUNT; i++) {
			// Each name is "ball" plus a number from 1 to 21; i = 6 gives "ball7", and
			// GameActivity turns the name into a drawable id.
			String ball = "ball";
			ball += String.valueOf(i + 1);
			listPokeBall.add(ball);
		}

		// Shuffled once per onCreate, so the ball behind each label changes every time this screen
		// opens.
		Collections.shuffle(listPokeBall);

		return listPokeBall;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		GameUtil.getInstance().playMoveSound();
		
		String ball = listPokeBall.get(pos);
		Intent intent = new Intent(this, GameActivity.class);
		intent.putExtra("ball", ball);
		intent.putExtra("position", pos);
		intent.putStringArrayListExtra("list_ball", listPokeBall);

		startActivity(intent);
		// Finishing here means that coming back to this screen builds a new shuffle.
		finish();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {
		case R.id.play:

			GameUtil.getInstance().playMoveSound();
			String ball = listPokeBall.get(0);
			Intent intent = new Intent(this, GameActivity.class);
			intent.putExtra("ball", ball);
			intent.putExtra("position", 0);
			intent.putStringArrayListExtra("list_ball", listPokeBall);

			startActivity(intent);
			finish();
			break;

		case R.id.home:
			GameUtil.getInstance().playMoveSound();
			Intent intent2 = new Intent(this, HomeActivity.class);

			startActivity(intent2);
			finish();
			break;
		
		default:
			break;
		}

	}
}

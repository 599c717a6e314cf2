/*
 * Shows the start screen: the logo and three buttons animate in, and a looping intro track plays
 * while the activity is in the foreground. The buttons lead to ball selection, to the options
 * dialog or to finishing the activity. A level picked in the options dialog is stored in shared
 * preferences as its board size under "key level", which GameActivity reads when a round starts.
 */
package com.ralberel.puzzlethepokemon.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralberel.puzzlethepokemon.R;
import com.ralberel.puzzlethepokemon.models.GameTable;
import com.ralberel.puzzlethepokemon.utils.AnimationUtil;
import com.ralberel.puzzlethepokemon.utils.DialogUtil;
import com.ralberel.puzzlethepokemon.utils.GameUtil;

public class HomeActivity extends Activity implements View.OnClickListener {

	private Button btnStart, btnOptions, btnExit;
	private ImageView logo;

	private MediaPlayer mediaPlayer;
	private DialogUtil.onOptionsDialogClickListener listener = new DialogUtil.onOptionsDialogClickListener() {

		@Override
		public void onGameModeClick(GameTable.Level level) {
			// commit writes synchronously, so the choice is stored before a game can read it.
			SharedPreferences shared = getSharedPreferences(
					"com.ralberel.coolpokepuzzle", MODE_PRIVATE);
			shared.edit()
					.putInt("key level", level.getBoardSize())
					.commit();
		}

		@Override
		public void onExitClick() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// The options listener is registered on the dialog helper after the helper gets this
		// activity as its context.
		DialogUtil.initDialogContext(this);
		DialogUtil.getInstance().setOnOptionsDialogClickListener(listener);

		btnStart = (Button) findViewById(R.id.button);
		btnOptions = (Button) findViewById(R.id.options);
		btnExit = (Button) findViewById(R.id.exit);
		logo = (ImageView) findViewById(R.id.logo);
		btnStart.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		btnOptions.setOnClickListener(this);

		createAnimation();
		createSound();
		startSound();

	}

	private void createAnimation() {
		AnimationUtil.getInstance().moveViewUp(logo, 500f, 3000);
		AnimationUtil.getInstance().fadeInView(btnStart, 2000);
		AnimationUtil.getInstance().fadeInView(btnOptions, 3000);
		AnimationUtil.getInstance().fadeInView(btnExit, 4000);
	}

	private void createSound() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
		}

		// A player is created only when the field is null, and it is set to loop so the track
		// repeats.
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(HomeActivity.this,
					R.raw.poke_intro);
			mediaPlayer.setLooping(true);
		}
	}

	private void startSound() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	private void pauseSound() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music resumes each time the activity returns to the foreground; onPause pauses it.
		startSound();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseSound();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing and nulling frees the player; startSound and pauseSound skip a null field.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button:
			GameUtil.getInstance().playMoveSound();

			Intent intent = new Intent(this, SelectPokeActivity.class);
			startActivity(intent);
			// finish removes the home screen; the home buttons in the other screens start a new
			// one.
			finish();
			break;

		case R.id.options:
			GameUtil.getInstance().playMoveSound();
			DialogUtil.getInstance().showOptionsDialog();
			break;

		case R.id.exit:
			GameUtil.getInstance().playMoveSound();

			finish();
			break;

		default:
			break;
		}
	}

}

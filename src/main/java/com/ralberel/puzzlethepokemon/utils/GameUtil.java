package com.ralberel.puzzlethepokemon.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralberel.puzzlethepokemon.R;

/**
 * Holds the game's short sounds. initMediaPlayer is called once per process from MyApplication.
 */
public class GameUtil {

    private static GameUtil gameUtil;

    private MediaPlayer moveSound, wrongMoveSound, levelCompleteSound;

    public static GameUtil getInstance() {
        if (gameUtil == null) {
            gameUtil = new GameUtil();
        }
        return gameUtil;
    }

    public void initMediaPlayer(Context context) {
        moveSound = MediaPlayer.create(context, R.raw.move);
        wrongMoveSound = MediaPlayer.create(context, R.raw.wrong_move);
        levelCompleteSound = MediaPlayer.create(context, R.raw.level_complete);
    }

    public void playMoveSound() {
        play(moveSound);
    }

    public void playWrongMoveSound() {
        play(wrongMoveSound);
    }

    public void playLevelCompleteSound() {
        play(levelCompleteSound);
    }

    /**
     * Plays from the start, also when the sound is still playing from an earlier call.
     */
    private void play(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }
}

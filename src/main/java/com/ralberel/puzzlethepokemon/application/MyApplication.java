/*
 * At process start, prepares the game's sound player and gives the dialog helper an application
 * context before any screen runs.
 */
package com.ralberel.puzzlethepokemon.application;

import android.app.Application;

import com.ralberel.puzzlethepokemon.utils.DialogUtil;
import com.ralberel.puzzlethepokemon.utils.GameUtil;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        GameUtil.getInstance().initMediaPlayer(this);
        DialogUtil.initDialogContext(this);
    }
}

/*
 * Tests the home screen with frame callbacks paused, so the opening animations advance only as the
 * test moves the clock. It also provides the playing helper, which the other activity tests use:
 * it reads a sound player from the GameUtil singleton by field name and asks whether that player
 * is playing. The tests cover the opening animation and looping intro music, the start button, the
 * saved board size and exit.
 */
package com.ralberel.puzzlethepokemon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.RadioButton;

import com.ralberel.puzzlethepokemon.R;
import com.ralberel.puzzlethepokemon.utils.GameUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void openHome() {
        // Frames run only as the test moves the clock, so the animations can be seen halfway.
        ShadowChoreographer.setPaused(true);
        // setup runs create, start and resume, so the intro music is already playing when a test
        // begins.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    static boolean playing(String sound) {
        // sound must be one of GameUtil's player field names: moveSound, wrongMoveSound or
        // levelCompleteSound.
        return ((MediaPlayer) ReflectionHelpers.getField(GameUtil.getInstance(), sound)).isPlaying();
    }

    @Test
    public void openingSlidesTheLogoFadesTheButtonsInTurnAndLoopsTheIntro() {
        // Before any frame the logo sits 500 px down and the start button is invisible.
        assertEquals(500f, home.findViewById(R.id.logo).getTranslationY(), 0.1f);
        assertEquals(0f, home.findViewById(R.id.button).getAlpha(), 0.01f);

        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); // the first frame starts them
        // After 2.5 s the start button is fully shown while exit is still fading in, so the
        // buttons appear one after another.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(1f, home.findViewById(R.id.button).getAlpha(), 0.01f);
        assertTrue(home.findViewById(R.id.exit).getAlpha() < 1f);

        // By 4.5 s the logo is in place and every button is opaque.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(0f, home.findViewById(R.id.logo).getTranslationY(), 0.1f);
        assertEquals(1f, home.findViewById(R.id.options).getAlpha(), 0.01f);
        assertEquals(1f, home.findViewById(R.id.exit).getAlpha(), 0.01f);

        // The intro loops the poke_intro sound, stops when the activity pauses and plays again on
        // resume.
        MediaPlayer intro = ReflectionHelpers.getField(home, "mediaPlayer");
        assertEquals(R.raw.poke_intro, shadowOf(intro).getSourceResId());
        assertTrue(intro.isLooping());
        assertTrue(intro.isPlaying());
        controller.pause();
        assertFalse(intro.isPlaying());
        controller.resume();
        assertTrue(intro.isPlaying());
    }

    @Test
    public void startPlaysTheClickAndOpensThePictureSelection() {
        home.findViewById(R.id.button).performClick();

        assertTrue(playing("moveSound"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectPokeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void optionsSavesTheChosenBoardSizeForTheNextGame() {
        home.findViewById(R.id.options).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) options.findViewById(R.id.easy)).isChecked());

        // Hard stores 5 at once, before the dialog closes; medium stores 4.
        options.findViewById(R.id.hard).performClick();
        assertEquals(5, home.getSharedPreferences("com.ralberel.coolpokepuzzle", 0).getInt("key level", 0));
        options.findViewById(R.id.exit).performClick();
        assertFalse(options.isShowing());

        // Reopening the dialog checks the radio button that matches the saved size.
        home.findViewById(R.id.options).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) again.findViewById(R.id.hard)).isChecked());
        again.findViewById(R.id.medium).performClick();
        assertEquals(4, home.getSharedPreferences("com.ralberel.coolpokepuzzle", 0).getInt("key level", 0));
    }

    @Test
    public void exitFinishesTheHomeScreenAndReleasesTheIntro() {
        MediaPlayer intro = ReflectionHelpers.getField(home, "mediaPlayer");
        home.findViewById(R.id.exit).performClick();

        assertTrue(home.isFinishing());
        // Drives the finishing activity through destroy; the intro player must end up released, in
        // the END state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(intro).getState());
    }
}

/*
 * Builds and shows the game's popup dialogs: a help image, level complete with moves, time and
 * animated stars, a pause menu, and level options. Button taps are forwarded to callbacks. The
 * context and the three listener slots are static and shared by every instance. getInstance makes
 * a new object each time, and each object remembers only the last dialog it built, which its
 * handlers dismiss. A listener slot left null just skips that callback, while most taps also play
 * the move sound.
 */
package com.ralberel.puzzlethepokemon.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easyandroidanimations.library.ParallelAnimator;
import com.easyandroidanimations.library.ScaleInAnimation;
import com.ralberel.puzzlethepokemon.R;
import com.ralberel.puzzlethepokemon.models.GameTable;

public class DialogUtil implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    /**
     * Set from MyApplication and rebound by the home and game screens before any dialog shows.
     */
    private static Context context;
    /**
     * The dialog this instance built most recently. Each show method replaces it, so the handlers
     * close only that one.
     */
    private Dialog dialog;

    private DialogUtil dialogUtil;
    /**
     * Static, so a listener set through any instance serves the complete dialog of every instance,
     * and the last setter wins.
     */
    private static onDialogClickListener listener;
    private static onPauseDialogClickListener pauseDialogClickListener;
    private static onOptionsDialogClickListener optionsDialogClickListener;

    /**
     * Callbacks for the three buttons of the level-complete dialog.
     */
    public interface onDialogClickListener {
        void onHomeClick();
        void onPlayClick();
        void onReplayClick();
    }

    /**
     * Callbacks for the four buttons of the pause menu.
     */
    public interface onPauseDialogClickListener {
        void onResumeClick();
        void onRestartClick();
        void onLevelClick();
        void onExitClick();
    }

    /**
     * Callbacks for the options dialog: the newly chosen level, and closing.
     */
    public interface onOptionsDialogClickListener {
        void onGameModeClick(GameTable.Level level);
        void onExitClick();
    }

    public static void initDialogContext(Context ctx){
        context = ctx;
    }

    /**
     * Not a singleton: each call returns a fresh object with no dialog, and only the static fields
     * carry over.
     */
    public static DialogUtil getInstance(){
        return new DialogUtil();
    }

    public void setOnDialogClickListener(onDialogClickListener listener){
        DialogUtil.listener = listener;
    }

    public void setOnPauseDialogClickListener(onPauseDialogClickListener listener){
        pauseDialogClickListener = listener;
    }

    public void setOnOptionsDialogClickListener(onOptionsDialogClickListener listener){
        optionsDialogClickListener = listener;
    }

    /**
     * Serves the pause and options buttons. The listener runs first; the move sound and dismiss
     * follow only when this instance holds a dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resume:
                if (pauseDialogClickListener != null) pauseDialogClickListener.onResumeClick();

                if (dialog != null) {
                    GameUtil.getInstance().playMoveSound();
                    dialog.dismiss();
                }
                break;
            case R.id.restart:
                if (pauseDialogClickListener != null) pauseDialogClickListener.onRestartClick();

                if (dialog != null) {
                    GameUtil.getInstance().playMoveSound();
                    dialog.dismiss();
                }
                break;
            case R.id.level:
                if (pauseDialogClickListener != null) pauseDialogClickListener.onLevelClick();

                if (dialog != null) {
                    GameUtil.getInstance().playMoveSound();
                    dialog.dismiss();
                }
                break;
            // The exit id appears in both the pause and options layouts, so both listener slots
            // are told. If both are set, both fire whichever dialog was tapped.
            case R.id.exit:

                if (pauseDialogClickListener != null) pauseDialogClickListener.onExitClick();

                if (optionsDialogClickListener != null) optionsDialogClickListener.onExitClick();

                if (dialog != null) {
                    GameUtil.getInstance().playMoveSound();
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * Acts only for the button being turned on. Moving from Easy to Hard gives one HARD callback,
     * and the unchecked Easy event is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.easy:

                if (isChecked) {
                    GameUtil.getInstance().playMoveSound();
                    if (optionsDialogClickListener != null) optionsDialogClickListener.onGameModeClick(GameTable.Level.EASY);
                }

                break;
            case R.id.medium:

                if (isChecked) {
                    GameUtil.getInstance().playMoveSound();
                    if (optionsDialogClickListener != null) optionsDialogClickListener.onGameModeClick(GameTable.Level.MEDIUM);
                }

                break;
            case R.id.hard:

                if (isChecked) {
                    GameUtil.getInstance().playMoveSound();
                    if (optionsDialogClickListener != null) optionsDialogClickListener.onGameModeClick(GameTable.Level.HARD);
                }

                break;
        }
    }


    /**
     * The argument is a drawable resource id, decoded into a full bitmap on every call and shown
     * in an untitled default-theme dialog.
     */
    public void showHelpDialog(int drawable) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_help);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.imvHelp);

        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), drawable);
        imageView.setImageBitmap(bm);

        dialog.show();
    }

    public void showCompleteDialog(int count, String time){

        // The full-screen translucent theme lets the layout draw over the game screen.
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_complete);

        ImageView star1 = (ImageView) dialog.findViewById(R.id.star1);
        ImageView star2 = (ImageView) dialog.findViewById(R.id.star2);
        ImageView star3 = (ImageView) dialog.findViewById(R.id.star3);

        final TextView textMove = (TextView) dialog.findViewById(R.id.textMove);
        final TextView textTime = (TextView) dialog.findViewById(R.id.textTime);

        // The move count is printed as a number; the time string is shown exactly as passed.
        textMove.setText("Moves: " + String.valueOf(count));
        textTime.setText("Times: " + time);

        star1.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.left_star));
        star2.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mid_star));
        star3.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.right_star));

        // All three stars start scaling at once but take 1, 1.5 and 2 seconds, so they finish one
        // after another.
        new ParallelAnimator().add(new ScaleInAnimation(star1)).setDuration(1000).animate();
        new ParallelAnimator().add(new ScaleInAnimation(star2)).setDuration(1500).animate();
        new ParallelAnimator().add(new ScaleInAnimation(star3)).setDuration(2000).animate();

        // The completion sound plays while the dialog is being built, just before it shows.
        GameUtil.getInstance().playLevelCompleteSound();

        ImageButton home = (ImageButton) dialog.findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound plays only when a listener is set, but the dialog is dismissed either
                // way.
                if (listener != null) {
                    GameUtil.getInstance().playMoveSound();
                    listener.onHomeClick();
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        ImageButton play = (ImageButton) dialog.findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    GameUtil.getInstance().playMoveSound();
                    listener.onPlayClick();
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        ImageButton replay = (ImageButton) dialog.findViewById(R.id.replay);
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    GameUtil.getInstance().playMoveSound();
                    listener.onReplayClick();
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * All four buttons route to onClick on this instance, so a tap dismisses this pause dialog.
     */
    public void showPausedDialog(){

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pause);

        final ImageButton resume = (ImageButton) dialog.findViewById(R.id.resume);
        final ImageButton restart = (ImageButton) dialog.findViewById(R.id.restart);
        final ImageButton level = (ImageButton) dialog.findViewById(R.id.level);
        final ImageButton exit = (ImageButton) dialog.findViewById(R.id.exit);

        resume.setOnClickListener(this);
        restart.setOnClickListener(this);
        level.setOnClickListener(this);
        exit.setOnClickListener(this);

        dialog.show();
    }

    public void showOptionsDialog(){

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_option);

        // Reads the stored board size from private preferences and falls back to 3, the Easy size,
        // when none is saved.
        int level = context.getSharedPreferences("com.ralberel.coolpokepuzzle", Context.MODE_PRIVATE)
                .getInt("key level", GameTable.Level.EASY.getBoardSize());

        final RadioButton easyLevel = (RadioButton) dialog.findViewById(R.id.easy);
        final RadioButton mediumLevel = (RadioButton) dialog.findViewById(R.id.medium);
        final RadioButton hardLevel = (RadioButton) dialog.findViewById(R.id.hard);

        final ImageButton exit = (ImageButton) dialog.findViewById(R.id.exit);

        // A stored value other than 3, 4 or 5 leaves every button unchecked.
        switch (level) {
            case 3:
                easyLevel.setChecked(true);
                break;
            case 4:
                mediumLevel.setChecked(true);
                break;
            case 5:
                hardLevel.setChecked(true);
                break;
        }

        // Listeners are attached after the initial check is set, so the preselection neither calls
        // onGameModeClick nor plays a sound.
        easyLevel.setOnCheckedChangeListener(this);
        mediumLevel.setOnCheckedChangeListener(this);
        hardLevel.setOnCheckedChangeListener(this);

        exit.setOnClickListener(this);

        dialog.show();
    }
}

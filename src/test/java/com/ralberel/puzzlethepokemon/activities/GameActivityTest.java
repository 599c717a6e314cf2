/*
 * Drives the puzzle screen the way a player would. Each test opens it from the level grid, reads
 * the private board by reflection, taps slots by view id and checks tiles, the move count, the
 * clock, the sounds and the dialogs. Tile views carry ids equal to board slots, numbered row by
 * row, and the blank is the tile with the highest index. A breadth-first search finds a move list
 * from whatever was dealt, so a test can finish a game whatever the shuffle.
 */
package com.ralberel.puzzlethepokemon.activities;

import static com.ralberel.puzzlethepokemon.activities.HomeActivityTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralberel.puzzlethepokemon.R;
import com.ralberel.puzzlethepokemon.models.GameCell;
import com.ralberel.puzzlethepokemon.utils.BitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Set by openFromSelect; every test calls that before touching the screen.
     */
    private GameActivity game;

    /** Opens the game as the player does: the select screen, then a tap on the label at pos. */
    private void openFromSelect(int pos) {
        SelectPokeActivity select = Robolectric.buildActivity(SelectPokeActivity.class).setup().get();
        GridView levels = select.findViewById(R.id.gridLevel);
        // The click makes the select screen start the game; that intent is then used to build
        // GameActivity, so it gets the same extras.
        levels.performItemClick(null, pos, pos);
        game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        // As the window manager does on a device: the window is shown, so the clock ticks.
        game.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Runs what setup and the visibility change posted before the test starts checking.
        ShadowLooper.idleMainLooper();
    }

    private GameCell[][] board() {
        // Indexed [row][column] by where tiles stand now, as board()[near / 3][near % 3] shows.
        return ReflectionHelpers.getField(game, "gameBoard");
    }

    /**
     * Searching only inside the grid finds the tile view whose id is the slot number.
     */
    private void tap(int slot) {
        ((GridLayout) game.findViewById(R.id.grid)).findViewById(slot).performClick();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static Bitmap drawn(ImageView view) {
        // The view must hold a BitmapDrawable, or the cast throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The slots to tap, found by a breadth-first search over where the tiles stand now. */
    private List<Integer> solution() {
        GameCell[][] board = board();
        int n = board.length;
        // Slot realIndex gets the letter 'a' plus the tile's solved index, so a solved 3x3 board
        // reads abcdefghi.
        char[] start = new char[n * n];
        for (GameCell[] row : board) {
            for (GameCell cell : row) {
                start[cell.getRealIndex()] = (char) ('a' + cell.getIndex());
            }
        }
        // Sorting gives the goal, because in the solved picture slot k holds index k.
        char[] goal = start.clone();
        java.util.Arrays.sort(goal);
        // parent maps each reached state to the state it came from; the start maps to null, which
        // ends the walk back.
        HashMap<String, String> parent = new HashMap<>();
        ArrayDeque<String> queue = new ArrayDeque<>();
        parent.put(new String(start), null);
        queue.add(new String(start));
        // Stops once the goal is recorded; breadth-first order makes that path a shortest one.
        while (!parent.containsKey(new String(goal))) {
            String state = queue.poll();
            // The blank is the highest letter, 'a' + n*n - 1, which is 'i' on 3x3.
            int blank = state.indexOf('a' + n * n - 1);
            // Slots above, below, left and right of the blank; left and right become -1 at a row
            // edge so moves never wrap, e.g. a blank at slot 3 has no left neighbour at 2.
            for (int next : new int[] {blank - n, blank + n, blank % n > 0 ? blank - 1 : -1,
                    blank % n < n - 1 ? blank + 1 : -1}) {
                // Drops the -1 markers and slots above the top row or below the bottom row.
                if (next < 0 || next >= n * n) continue;
                char[] moved = state.toCharArray();
                // Swaps the blank with its neighbour, the same as tapping that neighbour.
                moved[blank] = moved[next];
                moved[next] = state.charAt(blank);
                String key = new String(moved);
                if (!parent.containsKey(key)) {
                    parent.put(key, state);
                    queue.add(key);
                }
            }
        }
        List<Integer> taps = new ArrayList<>();
        // In each state the blank sits in the slot that was tapped to reach it, so walking back
        // from the goal collects the taps newest first; hence the reverse.
        for (String s = new String(goal); parent.get(s) != null; s = parent.get(s)) {
            taps.add(s.indexOf('a' + n * n - 1));
        }
        Collections.reverse(taps);
        return taps;
    }

    /** Plays the board to the end and returns the completion dialog. */
    private Dialog solve() {
        List<Integer> taps = solution();
        for (int slot : taps) {
            tap(slot);
        }
        // The shown count must equal the number of taps, so each tap counted exactly once.
        assertEquals("Moves: " + taps.size(), text(R.id.textMove));
        // The last tap completes the picture, so the latest dialog is the completion dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void openingDealsTheChosenPictureOnTheSavedBoardSize() {
        // With no size saved yet, position 3 deals a 3x3 board.
        openFromSelect(3);
        String ball = game.getIntent().getStringExtra("ball");
        // getId turns the extra's name into a drawable id, giving the same picture the game cut.
        Bitmap picture = BitmapFactory.decodeResource(game.getResources(), BitmapUtil.getId(ball, R.drawable.class));
        Bitmap blank = BitmapFactory.decodeResource(game.getResources(), R.drawable.blank);
        GridLayout grid = game.findViewById(R.id.grid);
        assertEquals(9, grid.getChildCount());
        for (GameCell[] row : board()) {
            for (GameCell cell : row) {
                // Each tile must be drawn in the view whose id is its current slot.
                Bitmap shown = drawn(grid.findViewById(cell.getRealIndex()));
                int k = cell.getIndex();
                // Index 8 is the blank and shows the blank drawable; tile k is the 80-pixel square
                // at column k % 3, row k / 3, e.g. k = 5 starts at x 160, y 80.
                assertTrue(k == 8 ? shown.sameAs(blank) : shown.sameAs(Bitmap.createBitmap(picture,
                        k % 3 * 80, k / 3 * 80, 80, 80)));
            }
        }
        // The ad area shows a plain colour background.
        assertTrue(game.findViewById(R.id.adView).getBackground() instanceof ColorDrawable);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three seconds of virtual time show as 00:03.
        assertEquals("00:03", text(R.id.clock));

        // Storing 5 under "key level" in the game's preferences makes the next game deal 5x5, so
        // 25 tile views.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ralberel.coolpokepuzzle", 0)
                .edit().putInt("key level", 5).commit();
        openFromSelect(0);
        assertEquals(25, ((GridLayout) game.findViewById(R.id.grid)).getChildCount());
        assertEquals(5, board().length);
    }

    @Test
    public void tappingMovesOnlyTilesNextToTheBlank() {
        openFromSelect(0);
        // lastCell is the blank; its realIndex tracks the slot it stands on.
        GameCell blank = ReflectionHelpers.getField(game, "lastCell");
        int slot = blank.getRealIndex();
        int far = (slot + 4) % 9; // never next to slot on 3x3
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // A tap away from the blank plays the wrong-move sound, shows a toast and changes neither
        // the board nor the count.
        tap(far);
        assertTrue(playing("wrongMoveSound"));
        assertEquals("Can't move.", ShadowToast.getTextOfLatestToast());
        assertEquals(slot, blank.getRealIndex());
        assertEquals("Moves: 0", text(R.id.textMove));

        // A neighbour in the same row: the left one unless the blank is in the first column, e.g.
        // slot 3 gives 4 and slot 5 gives 4.
        int near = slot % 3 > 0 ? slot - 1 : slot + 1;
        // Taken before the tap, because the swap moves this tile to the blank's old slot.
        GameCell tile = board()[near / 3][near % 3];
        tap(near);
        assertEquals(near, blank.getRealIndex());
        assertEquals(slot, tile.getRealIndex());
        GridLayout grid = game.findViewById(R.id.grid);
        // The views swap images along with the cells.
        assertTrue(drawn(grid.findViewById(slot)).sameAs(tile.getBitmap()));
        assertTrue(drawn(grid.findViewById(near)).sameAs(blank.getBitmap()));
        assertEquals("Moves: 1", text(R.id.textMove));
        assertTrue(playing("moveSound"));
    }

    @Test
    public void solvingStopsTheClockAndShowsTheCompletionDialog() {
        openFromSelect(0);
        // Lets the clock run before the final move.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog complete = solve();
        // Read right after the last tap; the clock must still show this three seconds later, so it
        // stopped.
        String stoppedAt = text(R.id.clock);

        assertTrue(complete.isShowing());
        // The dialog repeats the move count, and the time after a "Times: " prefix.
        assertEquals(text(R.id.textMove), ((TextView) complete.findViewById(R.id.textMove)).getText().toString());
        assertEquals("Times: " + stoppedAt, ((TextView) complete.findViewById(R.id.textTime)).getText().toString());
        assertTrue(playing("levelCompleteSound"));
        ImageView star = complete.findViewById(R.id.star3);
        // The third star starts at scale 0 and reaches full size within three seconds.
        assertEquals(0f, star.getScaleX(), 0.01f);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1f, star.getScaleX(), 0.01f);
        assertEquals(1f, star.getScaleY(), 0.01f);
        assertEquals(stoppedAt, text(R.id.clock));
    }

    @Test
    public void completionDialogReplaysPlaysOnAndGoesHome() {
        openFromSelect(0);
        // The game's own list: Play removes names from it in place, so this reference sees the
        // change.
        ArrayList<String> balls = ReflectionHelpers.getField(game, "listBall");
        String first = balls.get(0);
        GameCell[][] solved = board();

        // Replay deals the same picture on a new board with the count back at zero.
        solve().findViewById(R.id.replay).performClick();
        assertEquals("Moves: 0", text(R.id.textMove));
        assertNotSame(solved, board());
        assertEquals(BitmapUtil.getId(first, R.drawable.class), (int) ReflectionHelpers.getField(game, "resId"));

        // Play removes the finished first name, 21 names down to 20, and deals the new first one.
        solve().findViewById(R.id.play).performClick();
        assertEquals(20, balls.size());
        assertFalse(balls.contains(first));
        assertEquals("Moves: 0", text(R.id.textMove));
        assertEquals(BitmapUtil.getId(balls.get(0), R.drawable.class), (int) ReflectionHelpers.getField(game, "resId"));

        Dialog complete = solve();
        // Home closes the dialog and starts HomeActivity.
        complete.findViewById(R.id.home).performClick();
        assertFalse(complete.isShowing());
        assertEquals(HomeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playOnTheLastPictureDealsNothing() {
        // Position 20 is the last of the 21 labels.
        openFromSelect(20);
        int resId = ReflectionHelpers.getField(game, "resId");

        // Play here keeps all 21 names and the same picture and leaves the count as it was, so
        // nothing new is dealt.
        solve().findViewById(R.id.play).performClick();
        assertEquals(21, ((ArrayList<?>) ReflectionHelpers.getField(game, "listBall")).size());
        assertEquals(resId, (int) ReflectionHelpers.getField(game, "resId"));
        assertNotEquals("Moves: 0", text(R.id.textMove));
    }

    @Test
    public void helpShowsTheWholePicture() {
        openFromSelect(0);
        game.findViewById(R.id.btnHelp).performClick();

        // The help dialog shows the whole picture, the one resId names, uncut.
        Bitmap picture = BitmapFactory.decodeResource(game.getResources(), ReflectionHelpers.getField(game, "resId"));
        ImageView help = ShadowDialog.getLatestDialog().findViewById(R.id.imvHelp);
        assertTrue(drawn(help).sameAs(picture));
    }

    @Test
    public void pauseStopsTheClockUntilResumedAndOffersRestartAndLevel() {
        openFromSelect(0);
        Chronometer clock = game.findViewById(R.id.clock);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Resume and Exit both close the pause dialog and restart the clock from where it stopped.
        for (int close : new int[] {R.id.resume, R.id.exit}) {
            game.findViewById(R.id.btnPause).performClick();
            Dialog pause = ShadowDialog.getLatestDialog();
            // Time on the clock at pause; after closing it must be unchanged, so the clock's base
            // moved on by the paused time.
            long stoppedAt = SystemClock.elapsedRealtime() - clock.getBase();
            String shown = text(R.id.clock);
            // Five paused seconds must not change what the clock shows.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertEquals(shown, text(R.id.clock));

            pause.findViewById(close).performClick();
            assertFalse(pause.isShowing());
            assertEquals(stoppedAt, SystemClock.elapsedRealtime() - clock.getBase());
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertNotEquals(shown, text(R.id.clock));
        }

        GameCell[][] before = board();
        game.findViewById(R.id.btnPause).performClick();
        // Restart deals a new board and resets the clock to 00:00.
        ShadowDialog.getLatestDialog().findViewById(R.id.restart).performClick();
        assertNotSame(before, board());
        assertEquals("00:00", text(R.id.clock));

        game.findViewById(R.id.btnPause).performClick();
        // Level goes back to the select screen and finishes the game.
        ShadowDialog.getLatestDialog().findViewById(R.id.level).performClick();
        assertEquals(SelectPokeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void homeLabelGoesHomeAndBackMovesTheTaskBack() {
        openFromSelect(0);
        // Back does not finish the game; it moves the task to the background.
        game.onBackPressed();
        assertTrue(shadowOf(game).isTaskMovedToBack());

        game.findViewById(R.id.home).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }
}

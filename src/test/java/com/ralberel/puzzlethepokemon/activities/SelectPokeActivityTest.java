/*
 * Checks the level-selection screen: its grid lists twenty-one labels numbered from 1, and tapping
 * a label, Play or Home starts the next screen. Each game intent carries the full list of picture
 * names, the chosen name and its position. The sound check reads the shared players through
 * HomeActivityTest.playing.
 */
package com.ralberel.puzzlethepokemon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ralberel.puzzlethepokemon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SelectPokeActivityTest {

    private SelectPokeActivity select;
    private GridView grid;

    @Before
    public void openSelect() {
        select = Robolectric.buildActivity(SelectPokeActivity.class).setup().get();
        grid = select.findViewById(R.id.gridLevel);
    }

    @Test
    public void gridShowsTheTwentyOneLevelLabels() {
        assertEquals(21, grid.getAdapter().getCount());
        for (int i = 0; i < 21; i++) {
            // Asks the adapter for each view directly, so labels off screen are checked too; label
            // i shows i + 1.
            TextView label = (TextView) grid.getAdapter().getView(i, null, grid);
            assertEquals(String.valueOf(i + 1), label.getText().toString());
        }
    }

    @Test
    public void tappingALabelOpensTheGameWithThatCellsPicture() {
        // The fifth label, position 4, must send the fifth name in the list.
        grid.performItemClick(grid.getChildAt(4), 4, 4);

        assertTrue(HomeActivityTest.playing("moveSound"));
        Intent game = shadowOf(select).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The game later takes its next picture from this list.
        ArrayList<String> balls = game.getStringArrayListExtra("list_ball");
        assertEquals(21, balls.size());
        assertEquals(balls.get(4), game.getStringExtra("ball"));
        assertEquals(4, game.getIntExtra("position", -1));
        // The select screen finishes as it hands over.
        assertTrue(select.isFinishing());
    }

    @Test
    public void playOpensTheGameWithTheFirstPicture() {
        // Play acts like tapping the first label: position 0 and the first name.
        select.findViewById(R.id.play).performClick();

        Intent game = shadowOf(select).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(game.getStringArrayListExtra("list_ball").get(0), game.getStringExtra("ball"));
        assertEquals(0, game.getIntExtra("position", -1));
    }

    @Test
    public void homeReturnsToTheHomeScreen() {
        select.findViewById(R.id.home).performClick();

        Intent home = shadowOf(select).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(select.isFinishing());
    }
}

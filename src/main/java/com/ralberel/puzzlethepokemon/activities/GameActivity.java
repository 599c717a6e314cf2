/*
 * Runs one sliding-tile puzzle round. onCreate reads the stored board size and takes the chosen
 * ball from the launching Intent. setUpNewGame then cuts that ball's drawable into tiles, shuffles
 * them in a GameTable and lays them out as ImageViews in a GridLayout. Each tile view's id is its
 * row-major position, which links clicks back to board cells through the GameTable. A click swaps
 * a movable tile with the blank, redraws both views, counts the move and checks for completion. A
 * Chronometer times the round and is paused and resumed around the dialogs, whose listeners
 * restart the round, move to another ball or leave the screen.
 */
package com.ralberel.puzzlethepokemon.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ralberel.puzzlethepokemon.R;
import com.ralberel.puzzlethepokemon.adapters.TileAdapter;
import com.ralberel.puzzlethepokemon.models.BlankCell;
import com.ralberel.puzzlethepokemon.models.GameCell;
import com.ralberel.puzzlethepokemon.models.GameTable;
import com.ralberel.puzzlethepokemon.utils.BitmapUtil;
import com.ralberel.puzzlethepokemon.utils.DialogUtil;
import com.ralberel.puzzlethepokemon.utils.GameUtil;

import java.util.ArrayList;
import java.util.Collections;

public class GameActivity extends Activity implements View.OnClickListener
{

	private Chronometer clock;
	private GameTable.Level level = GameTable.Level.EASY;

	/**
	 * Moves made in the current round; resetGame clears it and updateMoveText shows it.
	 */
	private int moveCount;
	private String timeTick;
	/**
	 * Holds the chronometer base minus the time of pausing, which is zero or negative; resumeClock
	 * adds it back to rebuild the base.
	 */
	private long timeWhenStopped = 0;

	private String ballName;
	/**
	 * Index of the current ball within listBall, the shuffled list of ball names passed in by
	 * SelectPokeActivity.
	 */
	private int position;
	private ArrayList<String> listBall;

	private TextView textMove, textTime;
	private TextView btnHelp, btnPause, textHome;

	// required game variables
	private GameTable gameTable;
	private BlankCell blankCell;
	private GameCell[][] gameBoard;
	private ArrayList<GameCell> gameCells = new ArrayList<GameCell>();
	private GameCell lastCell;
	/**
	 * Drawable id of the current ball image; it must be set before setUpNewGame decodes it.
	 */
	private int resId;
	// grid layout and its setup
	private GridLayout gridLayout;
	private TileAdapter tileAdapter;

	private DialogUtil.onDialogClickListener listener = new DialogUtil.onDialogClickListener() {
		@Override
		public void onPlayClick() {
			
			// Advances only when an entry exists after the current position: the finished ball is
			// removed, the rest are reshuffled and the new first entry is played. With size 5 and
			// position 4, 5 < 5 is false, so nothing happens.
			int size = listBall.size();
			if (position + 1 < size) {
				resetGame();
				listBall.remove(position);
				if (listBall.size() > 0)
				{
					Collections.shuffle(listBall);
					position = 0;
					String newBall = listBall.get(0);
					resId = BitmapUtil.getId(newBall, R.drawable.class);
					setUpNewGame();
				}
			}
		}

		@Override
		public void onReplayClick() {

			// resetGame zeroes resId, so it must run before resId is looked up again for the same
			// ball.
			resetGame();
			String newBall = listBall.get(position);
			resId = BitmapUtil.getId(newBall, R.drawable.class);
			setUpNewGame();

		}

		@Override
		public void onHomeClick() {

			Intent intent = new Intent(GameActivity.this, HomeActivity.class);
			startActivity(intent);
			finish();
		}

	};

	private DialogUtil.onPauseDialogClickListener pauseDialogClickListener = new DialogUtil.onPauseDialogClickListener() {

		@Override
		public void onResumeClick() {
			resumeClock();
		}

		@Override
		public void onRestartClick() {
			resetGame();
			String newBall = listBall.get(position);
			resId = BitmapUtil.getId(newBall, R.drawable.class);
			setUpNewGame();
		}

		@Override
		public void onLevelClick() {
			Intent intent = new Intent(GameActivity.this, SelectPokeActivity.class);
			startActivity(intent);
			finish();
		}

		@Override
		public void onExitClick() {
			// Leaving the pause dialog restarts the stopped clock, just as resuming does.
			resumeClock();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
        MobileAds.initialize(getApplicationContext(),
                getResources().getString(R.string.banner_app_id));
		setContentView(R.layout.activity_game);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

		// Uses the same preferences file and key that HomeActivity writes from its options dialog;
		// a missing key defaults to the current level's board size.
		SharedPreferences shared = getSharedPreferences("com.ralberel.coolpokepuzzle",
				MODE_PRIVATE);
		int size = shared.getInt("key level", level.getBoardSize());

		// A stored board size of 3, 4 or 5 picks the level; any other value keeps the field's
		// initial EASY.
		switch (size) {
		case 3:
			level = GameTable.Level.EASY;
			break;

		case 4:
			level = GameTable.Level.MEDIUM;
			break;

		case 5:
			level = GameTable.Level.HARD;
			break;

		default:
			break;
		}

		// The dialog helper gets this activity as its context before its instance receives the
		// listeners.
		DialogUtil.initDialogContext(this);
		DialogUtil.getInstance().setOnDialogClickListener(listener);
		DialogUtil.getInstance().setOnPauseDialogClickListener(
				pauseDialogClickListener);

		// The extras come from SelectPokeActivity: the ball name, its position and the whole
		// shuffled list.
		if (getIntent() != null) {
			ballName = getIntent().getStringExtra("ball");
			resId = BitmapUtil.getId(ballName, R.drawable.class);
			listBall = getIntent().getStringArrayListExtra("list_ball");
			position = getIntent().getIntExtra("position", 0);
		}

		gridLayout = (GridLayout) findViewById(R.id.grid);
		btnHelp = (TextView) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(this);
		btnPause = (TextView) findViewById(R.id.btnPause);
		btnPause.setOnClickListener(this);
		textMove = (TextView) findViewById(R.id.textMove);
		textTime = (TextView) findViewById(R.id.textTime);
		textHome = (TextView) findViewById(R.id.home);
		textHome.setOnClickListener(this);
		clock = (Chronometer) findViewById(R.id.clock);

		// Runs last because it needs gridLayout and clock from the lookups above.
		setUpNewGame();
	}

	private DisplayMetrics getMetrics() {

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		return dm;
	}

	private int getCellSize(int size) {

		// Leaves 200 px of the screen width unused and splits the rest evenly, with integer
		// division: a width of 1080 with 4 cells gives (1080 - 200) / 4 = 220.
		int screen_width = getMetrics().widthPixels;
		int offset = 200;
		int cellSize = (screen_width - offset) / size;

		return cellSize;
	}

	/**
	 * Set up a new puzzle
	 */
	private void setUpNewGame() {
		// The tiles must exist before the grid reads gameBoard; the clock starts last.
		int number = level.getBoardSize();
		initBitmapTiles(number);
		setUpGridView(number);
		resetClock();
	}

	private void resetClock() {
		if (clock != null) {
			clock.setBase(SystemClock.elapsedRealtime());
			timeWhenStopped = 0;
			clock.start();
		}
	}

	private void pauseClock() {
		if (clock != null) {
			// Stores base minus now, the negated elapsed time: a base of 1000 paused at 6000 gives
			// -5000.
			timeWhenStopped = clock.getBase() - SystemClock.elapsedRealtime();
			clock.stop();

		}
	}

	private void resumeClock() {
		if (clock != null) {
			// Shifts the base so the shown time carries on: resuming at 9000 with -5000 gives a
			// base of 4000, so 5 s is shown.
			clock.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
			clock.start();
		}
	}

	/**
	 * Init bitmap tile from image source
	 * 
	 * @param number
	 *            Size of available table cell {3x3, 4x4, 5x5}
	 */
	private void initBitmapTiles(int number) {

		int totalCell = number * number;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);

		// The last tile of the returned list becomes the blank: its bitmap is replaced by the
		// blank drawable, it is flagged blank and it goes back to the end. The list must not be
		// empty, or get(size - 1) throws.
		gameCells = BitmapUtil.bitmapTileFromSource(bitmap, totalCell);
		int size = gameCells.size();
		lastCell = gameCells.get(size - 1);
		gameCells.remove(lastCell);
		lastCell.setBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.blank));
		lastCell.setBlank(true);
		gameCells.add(lastCell);
		
		// The table shuffles the tiles, and gameBoard keeps its grid for drawing and for the end
		// check.
		gameTable = new GameTable(gameCells);
		gameTable.placeTilesRandom();
		gameBoard = gameTable.getGameBoard();
		
		Log.d("cmsam", "test");
	}

	/**
	 * Setup Grid View
	 * 
	 * @param number
	 *            The number of displayed cells
	 */
	private void setUpGridView(int number) {
		gridLayout.removeAllViews();

		gridLayout.setColumnCount(number);
		gridLayout.setRowCount(number);

		int totalCell = number * number;
		int r = 0, c = 0;

		// Walks the cells in row-major order; c wraps to 0 and r advances each time a row fills,
		// so with number 3, i = 5 lands at r 1, c 2.
		for (int i = 0; i < totalCell; i++) {
			if (c == number) {
				c = 0;
				r++;

			}

			ImageView imageView = new ImageView(this);
			// The view id equals the row-major index; onClick and update find views and cells by
			// it.
			imageView.setId(i);
			imageView.setOnClickListener(this);

			Bitmap bitmap = gameBoard[r][c].getBitmap();

			imageView.setImageBitmap(bitmap);

			GridLayout.LayoutParams param = new GridLayout.LayoutParams();

			param.width = getCellSize(level.getBoardSize());
			param.height = getCellSize(level.getBoardSize());
			param.topMargin = 1;
			param.rightMargin = 1;
			param.setGravity(Gravity.CENTER);
			param.columnSpec = GridLayout.spec(c);
			param.rowSpec = GridLayout.spec(r);

			// Records the view index on the board cell so a click can be mapped back with
			// getCellByRealIndex.
			gameTable.setCellRealPosition(r, c, i);
			imageView.setLayoutParams(param);
			gridLayout.addView(imageView);

			c++;
		}

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		/** If user clicks a tile **/
		if (id < gameTable.tableSize()) {

			GameCell clickCell = gameTable.getCellByRealIndex(id);
			GameCell cell = gameTable.getBlankCell();

			if (gameTable.canSwapCell(clickCell, cell)) {

				// If the board is already solved, the completion dialog is shown and no move is
				// made.
				boolean gameEnd = gameEnd();
				if (gameEnd) {
					showComplete();
					return;
				}

				// The model is swapped first, then the two views are redrawn, then the board is
				// tested again for the winning move.
				gameTable.swapCell(clickCell, cell);
				update(clickCell, cell);

				gameEnd = gameEnd();
				if (gameEnd) {
					showComplete();
				}

			} else {
				
				GameUtil.getInstance().playWrongMoveSound();
				Toast.makeText(getApplicationContext(), "Can't move.",
						Toast.LENGTH_SHORT).show();
			}

		}

		if (id == R.id.btnHelp) {
			GameUtil.getInstance().playMoveSound();
			DialogUtil.getInstance().showHelpDialog(resId);
		}

		// The clock pauses before the dialog opens; the dialog's resume and exit callbacks restart
		// it.
		if (id == R.id.btnPause) {
			pauseClock();
			GameUtil.getInstance().playMoveSound();
			DialogUtil.getInstance().showPausedDialog();
		}

		if (id == R.id.home) {
			GameUtil.getInstance().playMoveSound();
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
			
		}
	}

	/**
	 * Update after swap 2 cell.
	 * 
	 * @param clickCell
	 *            Clicked cell.
	 * @param cell
	 *            Blank cell.
	 */
	public void update(GameCell clickCell, GameCell cell) {
		
		GameUtil.getInstance().playMoveSound();
		// Update moveCount
		moveCount++;
		updateMoveText(moveCount);

		// After the swap, each of the two view ids is redrawn with the bitmap of the cell now
		// mapped to that id.
		int clickRealIndex = clickCell.getRealIndex();
		int cellRealIndex = cell.getRealIndex();

		GameCell gameCell = gameTable.getCellByRealIndex(clickRealIndex);
		GameCell gameCell2 = gameTable.getCellByRealIndex(cellRealIndex);

		ImageView clickView = (ImageView) gridLayout
				.findViewById(clickRealIndex);
		ImageView cellView = (ImageView) gridLayout.findViewById(cellRealIndex);

		clickView.setImageBitmap(gameCell.getBitmap());
		cellView.setImageBitmap(gameCell2.getBitmap());
	}

	/**
	 * Update text move after moving
	 * 
	 * @param moveNumber
	 *            Move number
	 */
	private void updateMoveText(int moveNumber) {

		textMove.setText("Moves: " + String.valueOf(moveNumber));
	}

	private void updateTime() {
		if (clock != null) {
			clock.stop();
		}
	}

	public void showComplete() {
		
		// The clock is stopped first so the time text passed to the dialog is final.
		pauseClock();
		DialogUtil.getInstance().showCompleteDialog(moveCount,
				clock.getText().toString());
	}

	/**
	 * Check that game is completed
	 */
	public boolean gameEnd() {

		int size = level.getBoardSize();
		int totalCell = size * size;
		int n = 0;

		// Counts the cells whose index matches their real index; the puzzle counts as solved only
		// when all size * size cells match.
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < size; c++) {

				GameCell cell = gameBoard[r][c];
				if (cell.getIndex() == cell.getRealIndex()) {
					n++;
				}

			}
		}

		if (n == totalCell) {
			return true;
		}

		return false;
	}

	/**
	 * Stops the clock and zeroes resId; callers set resId again before setUpNewGame, which
	 * restarts the clock.
	 */
	private void resetGame() {

		moveCount = 0;
		updateMoveText(moveCount);
		timeTick = "";
		updateTime();
		resId = 0;
	}

	private ImageView setLayoutParam(ImageView imageView, GameCell cell) {

		GridLayout.LayoutParams param = new GridLayout.LayoutParams();
		int r = cell.getR();
		int c = cell.getC();

		param.width = GridLayout.LayoutParams.WRAP_CONTENT;
		param.height = GridLayout.LayoutParams.WRAP_CONTENT;
		param.topMargin = 1;
		param.rightMargin = 1;
		param.setGravity(Gravity.CENTER);
		param.columnSpec = GridLayout.spec(c);
		param.rowSpec = GridLayout.spec(r);

		imageView.setLayoutParams(param);

		return imageView;
	}

	@Override
	public void onBackPressed() {
		// Back sends the task to the background instead of finishing, so the round is kept as it
		// is.
		moveTaskToBack(true);
	}
}

package bubble.shooter.bubble_shooter.game.bubbleshooter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import laser.pointer.laser.simulator.laserpointersimulator.laser.LaserPointerSimulator;

/**
 * The game: the level's grid, the launcher at the bottom and the bubble in flight, drawn as
 * circles. Cells are [column][row] as LevelManager gives them; odd rows hold columns 1 to 7, each
 * half a bubble to the left of the same column in the even rows.
 */
class GameView extends View implements Runnable {

	static final int COLUMNS = 8;
	static final int ROWS = 12;
	/**
	 * Bubbles needed to burst a group.
	 */
	private static final int GROUP = 3;
	/**
	 * Time between two steps of a bubble in flight, in milliseconds.
	 */
	private static final int STEP_MILLIS = 10;
	/**
	 * Indexed by cell value 0 to 7. An empty cell holds -1 and is never drawn.
	 */
	private static final int[] COLORS = {
		Color.RED, 0xFFFF8C00, Color.YELLOW, Color.GREEN, Color.CYAN, 0xFF3060FF, Color.MAGENTA, Color.WHITE
	};

	private final LevelManager levelManager;
	private final SoundEffects soundEffects;
	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The level as it is being played: a copy, so that a lost level starts again as the file gives it.
	 */
	byte[][] grid;
	/**
	 * The color waiting in the launcher.
	 */
	int nextColor;
	boolean moving;
	private int shotColor;
	private float shotX;
	private float shotY;
	private float stepX;
	private float stepY;

	private float diameter;
	private float radius;
	private float rowHeight;
	private float left;

	GameView(Context context, LevelManager levelManager, SoundEffects soundEffects) {
		super(context);
		this.levelManager = levelManager;
		this.soundEffects = soundEffects;
		startLevel();
	}

	/**
	 * Lays out the current level again from the file's grid.
	 */
	private void startLevel() {
		byte[][] source = this.levelManager.getCurrentGrid();
		// Each column is copied on its own. Cloning only the outer array would share the columns
		// with LevelManager, and play would change the file's level.
		this.grid = new byte[COLUMNS][];
		for (int i = 0; i < COLUMNS; i++) {
			this.grid[i] = source[i].clone();
		}
		this.nextColor = pickColor();
		invalidate();
	}

	private ArrayList<Integer> colorsOnGrid() {
		ArrayList<Integer> present = new ArrayList<Integer>();
		for (int[] cell : bubbles()) {
			if (!present.contains((int) this.grid[cell[0]][cell[1]])) {
				present.add((int) this.grid[cell[0]][cell[1]]);
			}
		}
		return present;
	}

	/**
	 * A random color among those still on the grid.
	 */
	private int pickColor() {
		ArrayList<Integer> present = colorsOnGrid();
		// With no bubble left, 0 is returned so that the launcher color stays a valid COLORS
		// index.
		return present.isEmpty() ? 0 : present.get(this.random.nextInt(present.size()));
	}

	/**
	 * The bubble size follows the width, unless twelve rows and the launcher would not fit.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Height is divided by 14: twelve rows plus room for the launcher. For w 480 and h 800
		// this gives min(60, 57.1) = 57.1, and left = (480 - 457) / 2 ≈ 11.4.
		this.diameter = Math.min(w / (float) COLUMNS, h / 14f);
		this.radius = this.diameter / 2;
		// 0.866 is about √3/2, the vertical spacing of rows that nest half a bubble apart. For a
		// diameter of 60 the rows are 52 apart.
		this.rowHeight = this.diameter * 0.866f;
		this.left = (w - COLUMNS * this.diameter) / 2;
	}

	private float cellX(int column, int row) {
		// Even rows sit half a bubble to the right, so an odd row's column c lies between columns
		// c-1 and c of the rows beside it.
		return this.left + column * this.diameter + (row % 2 == 0 ? this.radius : 0);
	}

	private float cellY(int row) {
		return this.radius + row * this.rowHeight;
	}

	private float launcherX() {
		return getWidth() / 2f;
	}

	private float launcherY() {
		return getHeight() - this.diameter;
	}

	private static boolean isCell(int column, int row) {
		// Odd rows have no column 0.
		return row >= 0 && row < ROWS && column >= row % 2 && column < COLUMNS;
	}

	/**
	 * The cells that touch the given one: two in its row, two in each row beside it.
	 */
	private static ArrayList<int[]> neighbours(int column, int row) {
		// Rows above and below touch columns c and c+1 when the row is even, and c-1 and c when it
		// is odd.
		int shift = row % 2 == 0 ? 0 : -1;
		int[][] candidates = {
			{column - 1, row}, {column + 1, row},
			{column + shift, row - 1}, {column + shift + 1, row - 1},
			{column + shift, row + 1}, {column + shift + 1, row + 1}
		};
		ArrayList<int[]> cells = new ArrayList<int[]>();
		for (int[] cell : candidates) {
			if (isCell(cell[0], cell[1])) {
				cells.add(cell);
			}
		}
		return cells;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		this.paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, this.left, getHeight(), this.paint);
		canvas.drawRect(this.left + COLUMNS * this.diameter, 0, getWidth(), getHeight(), this.paint);
		// A bubble that ends up under this line loses the level.
		float lastRow = cellY(ROWS - 1) + this.radius;
		canvas.drawLine(this.left, lastRow, this.left + COLUMNS * this.diameter, lastRow, this.paint);
		for (int[] cell : bubbles()) {
			drawBubble(canvas, cellX(cell[0], cell[1]), cellY(cell[1]), this.grid[cell[0]][cell[1]]);
		}
		drawBubble(canvas, launcherX(), launcherY(), this.nextColor);
		if (this.moving) {
			drawBubble(canvas, this.shotX, this.shotY, this.shotColor);
		}
		this.paint.setColor(Color.WHITE);
		this.paint.setTextSize(this.radius);
		canvas.drawText("Level " + (this.levelManager.getLevelIndex() + 1), this.left + this.radius, launcherY(), this.paint);
	}

	private void drawBubble(Canvas canvas, float x, float y, int color) {
		this.paint.setColor(COLORS[color]);
		canvas.drawCircle(x, y, this.radius * 0.95f, this.paint);
	}

	/**
	 * A touch above the launcher shoots the waiting bubble towards the touched point.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a new press counts, and only while no shot is in flight, so there is one shot at a
		// time.
		if (event.getAction() != MotionEvent.ACTION_DOWN || this.moving) {
			return true;
		}
		float dx = event.getX() - launcherX();
		float dy = event.getY() - launcherY();
		// Touches level with or below the launcher are ignored. This also keeps length above zero
		// for the division below.
		if (dy >= 0) {
			return true;
		}
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		// Each step is half a radius long, for example 15 px every 10 ms when the radius is 30.
		// That is short next to the contact reach of 0.9 diameter.
		this.stepX = dx / length * this.radius / 2;
		this.stepY = dy / length * this.radius / 2;
		this.shotX = launcherX();
		this.shotY = launcherY();
		this.shotColor = this.nextColor;
		// The next color is chosen at the shot, so the launcher already shows it during the
		// flight.
		this.nextColor = pickColor();
		this.moving = true;
		this.soundEffects.play(2);
		// run() posts itself again until the bubble sticks.
		postDelayed(this, STEP_MILLIS);
		return true;
	}

	/**
	 * One step of the bubble in flight.
	 */
	@Override
	public void run() {
		this.shotX += this.stepX;
		this.shotY += this.stepY;
		float wallLeft = this.left + this.radius;
		float wallRight = this.left + COLUMNS * this.diameter - this.radius;
		if (this.shotX < wallLeft || this.shotX > wallRight) {
			// The overshoot is mirrored back inside the wall. With the left wall at 30 and shotX
			// at 26, the shot moves to 34.
			float wall = this.shotX < wallLeft ? wallLeft : wallRight;
			this.shotX = 2 * wall - this.shotX;
			this.stepX = -this.stepX;
			this.soundEffects.play(4);
		}
		if (this.shotY <= cellY(0) || touchesBubble()) {
			stick();
		} else {
			postDelayed(this, STEP_MILLIS);
		}
		invalidate();
	}

	private boolean touchesBubble() {
		// Contact counts a little before the circles touch, at 0.9 of a diameter.
		float reach = this.diameter * 0.9f;
		for (int[] cell : bubbles()) {
			float dx = cellX(cell[0], cell[1]) - this.shotX;
			float dy = cellY(cell[1]) - this.shotY;
			if (dx * dx + dy * dy < reach * reach) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Puts the bubble in the nearest free cell, then a bubble on the last row loses the level, a
	 * group bursts, and an empty grid wins the level; the launcher keeps a color still on the grid.
	 */
	private void stick() {
		// Cleared first so that drawing stops showing the shot and touches are accepted again.
		this.moving = false;
		int[] best = null;
		float bestDistance = Float.MAX_VALUE;
		for (int j = 0; j < ROWS; j++) {
			for (int i = j % 2; i < COLUMNS; i++) {
				float dx = cellX(i, j) - this.shotX;
				float dy = cellY(j) - this.shotY;
				// A strict comparison keeps the first of two equally near cells, and the scan
				// starts at the top row.
				if (this.grid[i][j] == -1 && dx * dx + dy * dy < bestDistance) {
					bestDistance = dx * dx + dy * dy;
					best = new int[] {i, j};
				}
			}
		}
		this.grid[best[0]][best[1]] = (byte) this.shotColor;
		this.soundEffects.play(5);
		// Landing on the last row loses, and startLevel copies the level again from the file.
		if (best[1] == ROWS - 1) {
			this.soundEffects.play(1);
			startLevel();
			return;
		}
		burst(best[0], best[1]);
		if (bubbles().isEmpty()) {
			this.soundEffects.play(0);
			this.levelManager.nextLevel();
			// Each cleared level is worth ten gems. LaserPointerSimulator.instance must not be
			// null here.
			LaserPointerSimulator.coins += 10;
			LaserPointerSimulator.instance.saveCoins();
			startLevel();
		} else if (!colorsOnGrid().contains(this.nextColor)) {
			this.nextColor = pickColor();
		}
	}

	/**
	 * A group of GROUP or more bubbles of one color bursts, and with it every bubble that no longer
	 * hangs from the top row.
	 */
	private void burst(int column, int row) {
		// The group includes the bubble that just stuck, so it counts toward GROUP.
		ArrayList<int[]> group = reach(new int[][] {{column, row}}, this.grid[column][row]);
		if (group.size() < GROUP) {
			return;
		}
		for (int[] cell : group) {
			this.grid[cell[0]][cell[1]] = -1;
		}
		// After the group is cleared, every bubble reached from row 0 through bubbles of any color
		// stays; the rest fall. If row 0 is empty, everything falls.
		boolean[][] hanging = new boolean[COLUMNS][ROWS];
		ArrayList<int[]> top = new ArrayList<int[]>();
		for (int i = 0; i < COLUMNS; i++) {
			if (this.grid[i][0] != -1) {
				top.add(new int[] {i, 0});
			}
		}
		for (int[] cell : reach(top.toArray(new int[0][]), -1)) {
			hanging[cell[0]][cell[1]] = true;
		}
		for (int[] cell : bubbles()) {
			if (!hanging[cell[0]][cell[1]]) {
				this.grid[cell[0]][cell[1]] = -1;
			}
		}
		this.soundEffects.play(3);
	}

	/**
	 * The bubbles joined to the given cells, the cells included: of the given color only, or of
	 * any color when it is -1.
	 */
	private ArrayList<int[]> reach(int[][] start, int color) {
		boolean[][] seen = new boolean[COLUMNS][ROWS];
		ArrayList<int[]> found = new ArrayList<int[]>();
		for (int[] cell : start) {
			seen[cell[0]][cell[1]] = true;
			found.add(cell);
		}
		// found grows while it is being read and acts as a breadth-first queue. seen keeps each
		// cell to one entry.
		for (int k = 0; k < found.size(); k++) {
			for (int[] cell : neighbours(found.get(k)[0], found.get(k)[1])) {
				int value = this.grid[cell[0]][cell[1]];
				if (!seen[cell[0]][cell[1]] && value != -1 && (color == -1 || value == color)) {
					seen[cell[0]][cell[1]] = true;
					found.add(cell);
				}
			}
		}
		return found;
	}

	private ArrayList<int[]> bubbles() {
		ArrayList<int[]> cells = new ArrayList<int[]>();
		for (int i = 0; i < COLUMNS; i++) {
			for (int j = 0; j < ROWS; j++) {
				if (this.grid[i][j] != -1) {
					cells.add(new int[] {i, j});
				}
			}
		}
		return cells;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops a pending flight step from running on a view that is no longer attached.
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}
}

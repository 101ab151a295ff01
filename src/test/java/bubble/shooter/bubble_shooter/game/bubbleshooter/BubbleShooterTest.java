/*
 * Drives BubbleShooter under Robolectric, opened through the same intent the simulator's shooter
 * button sends. It checks GameView's rules by laying out a grid by hand, tapping, and letting the
 * main looper run the bubble's flight to its end. Each game case follows the same order: open,
 * layOut, shoot, then read the grid, the launcher color, the saved prefs and the sounds the
 * SoundPool shadow recorded. The last cases build LevelManager directly from a two-level text to
 * check parsing, wrapping and saved state.
 */
package bubble.shooter.bubble_shooter.game.bubbleshooter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import laser.pointer.laser.simulator.laserpointersimulator.laser.Launcher;
import laser.pointer.laser.simulator.laserpointersimulator.laser.LaserPointerSimulator;
import laser.pointer.laser.simulator.laserpointersimulator.laser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 16 to 19: the game as the simulator's shooter button opens it, and the rules of its levels and sounds. */
@RunWith(RobolectricTestRunner.class)
public class BubbleShooterTest {
    /**
     * Two levels split by blank lines. The first has an even row holding colors 0 to 7 and an odd
     * row, led by a space, holding 1 to 7 in columns 1 to 7. The second holds only color 7 in
     * column 0, with dashes for empty cells.
     */
    private static final String TWO_LEVELS = "0 1 2 3 4 5 6 7\n 1 2 3 4 5 6 7\n\n\n7 - - - - - - -\n";

    private ActivityController<BubbleShooter> controller;
    private GameView view;

    private void open() throws Exception {
        // setup() takes the activity through create, start and resume; gameView is
        // package-private, so the cases read the grid and launcher color straight from it.
        controller = Robolectric.buildActivity(BubbleShooter.class, Launcher.openShooter(Launcher.launch())).setup();
        view = controller.get().gameView;
    }

    /** Clears the grid, then puts bubbles given as {column, row, color}; the launcher holds color 1. */
    private void layOut(int[]... bubbles) {
        // Every cell is emptied first, so only the listed bubbles take part in touches, groups and
        // hanging.
        for (byte[] column : view.grid) {
            java.util.Arrays.fill(column, (byte) -1);
        }
        for (int[] bubble : bubbles) {
            view.grid[bubble[0]][bubble[1]] = (byte) bubble[2];
        }
        // The shot takes color 1; onTouchEvent then picks the next launcher color at random among
        // the colors on the grid.
        view.nextColor = 1;
    }

    /** A tap at (x, y), then the flight of the bubble to its end. */
    private void shootAt(float x, float y) {
        // Flight steps are posted 10 ms apart, so idling ten seconds of looper time runs every
        // step until stick stops reposting; moving false shows the bubble landed.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(view.moving);
    }

    private void shootStraightUp() {
        // y = 1 gives dx = 0 and dy below zero, so the shot climbs x = left + 4 diameters: the
        // center of column 4 in odd rows, and between columns 3 and 4 in even rows.
        shootAt(view.getWidth() / 2f, 1);
    }

    private boolean played(int sound) throws Exception {
        // Reads the private soundEffects field and its SoundPool through Launcher.get; the shadow
        // records each resource played.
        SoundEffects effects = Launcher.get(controller.get(), "soundEffects");
        SoundPool pool = Launcher.get(effects, "soundPool");
        return shadowOf(pool).wasResourcePlayed(sound);
    }

    private int bubbles() {
        int count = 0;
        for (byte[] column : view.grid) {
            for (byte cell : column) {
                count += cell == -1 ? 0 : 1;
            }
        }
        return count;
    }

    @Test
    public void aGroupOfThreeBurstsAndWhatHungFromItFalls() throws Exception {
        open();
        // The color-1 shot comes within 0.9 diameters of (3,0) just above row 1 and sticks in the
        // nearest free cell, (4,1). With (3,0) and (4,0) that makes three of color 1, which burst.
        // (0,0) is then the only top-row bubble and reaches only (1,1), so (3,1) and (5,1) fall,
        // leaving two bubbles of color 5, the only color left for the launcher.
        layOut(new int[] {3, 0, 1}, new int[] {4, 0, 1}, new int[] {3, 1, 2}, new int[] {5, 1, 3},
            new int[] {0, 0, 5}, new int[] {1, 1, 5});
        shootStraightUp();
        assertEquals(2, bubbles());
        assertEquals(5, view.grid[0][0]);
        assertEquals(5, view.grid[1][1]);
        assertEquals(5, view.nextColor);
        assertTrue(played(R.raw.launch));
        assertTrue(played(R.raw.stick));
        assertTrue(played(R.raw.destroy_group));
    }

    @Test
    public void aPairOfOneColourStaysAndAShotReboundsOffTheWall() throws Exception {
        open();
        layOut(new int[] {3, 0, 1}, new int[] {4, 0, 2}, new int[] {0, 0, 5});
        // (4,1) gains color 1 but joins only (3,0), a group of two, so nothing bursts and four
        // bubbles remain; a straight shot never reaches a wall.
        shootStraightUp();
        assertEquals(1, view.grid[4][1]);
        assertEquals(4, bubbles());
        assertFalse(played(R.raw.destroy_group));
        assertFalse(played(R.raw.rebound));
        view.nextColor = 3;
        // When the width sets the diameter d = w/8, this tap gives dx = -w/2 and dy = -w/8, so the
        // shot runs steeply left, reflects off the left wall and sticks as a fifth bubble.
        shootAt(0, view.getHeight() - view.getWidth() / 4f);
        assertTrue(played(R.raw.rebound));
        assertEquals(5, bubbles());
    }

    @Test
    public void clearingTheGridWinsTheLevelSavesItAndTenGems() throws Exception {
        // Seven saved gems plus the ten a cleared level pays make 17, expected both in the prefs
        // and in the static coins field.
        Launcher.prefs().edit().putInt("monedas", 7).commit();
        open();
        layOut(new int[] {3, 0, 1}, new int[] {4, 0, 1});
        // The shot sticks at (4,1) and bursts all three color-1 bubbles, leaving the grid empty:
        // applause plays, the level index moves to 1 and that level is laid out from the asset
        // file.
        shootStraightUp();
        assertTrue(played(R.raw.applause));
        assertEquals(1, Launcher.prefs().getInt("level", 0));
        assertEquals(17, Launcher.prefs().getInt("monedas", 0));
        assertEquals(17, LaserPointerSimulator.coins);
        assertEquals(4, view.grid[0][0]);
    }

    @Test
    public void aBubbleStuckOnTheLastRowLosesAndTheLevelStartsAgain() throws Exception {
        open();
        // The shot passes between (3,10) and (4,10) and sticks at (4,11), on the last row, so the
        // level is lost before any burst and level 0 is laid out again with its 15 bubbles.
        layOut(new int[] {3, 10, 5}, new int[] {4, 10, 5});
        shootStraightUp();
        assertTrue(played(R.raw.lose));
        assertEquals(15, bubbles());
        assertEquals(0, view.grid[0][0]);
        assertEquals(3, view.grid[7][1]);
        assertEquals(0, Launcher.prefs().getInt("level", 0));
    }

    @Test
    public void theLevelIsKeptAcrossARestartAndASavedStateAndTheSoundsAreReleased() throws Exception {
        Launcher.prefs().edit().putInt("level", 2).commit();
        open();
        assertEquals(1, view.grid[0][0]);
        // The prefs now say level 0, so after recreate the grid can only still show level 2 if the
        // index came back from the saved instance state.
        Launcher.prefs().edit().putInt("level", 0).commit();
        SoundEffects before = Launcher.get(controller.get(), "soundEffects");
        controller.recreate();
        assertEquals(1, controller.get().gameView.grid[0][0]);
        // recreate destroys the first activity, whose onDestroy releases its SoundEffects.
        assertNull(Launcher.get(before, "soundPool"));
    }

    @Test
    public void levelsAreSplitByBlankLinesWithShorterOddRowsAndTheIndexWraps() throws Exception {
        // open() sets BubbleShooter's static prefs; the index nextLevel reaches is then expected
        // back under "level".
        open();
        LevelManager levels = new LevelManager(TWO_LEVELS.getBytes(), 1);
        assertEquals(7, levels.getCurrentGrid()[0][0]);
        assertEquals(-1, levels.getCurrentGrid()[1][0]);
        // From index 1, the last of two levels, nextLevel wraps to 0.
        levels.nextLevel();
        assertEquals(0, levels.getLevelIndex());
        assertEquals(0, Launcher.prefs().getInt("level", -1));
        byte[][] first = levels.getCurrentGrid();
        // Column 0 has no odd-row cell, so first[0][1] stays -1, while row 1 holds 1 in column 1
        // and 7 in column 7; row 2 is empty.
        assertArrayEquals(new byte[] {0, -1}, new byte[] {first[0][0], first[0][1]});
        assertEquals(1, first[1][1]);
        assertEquals(7, first[7][1]);
        assertEquals(-1, first[0][2]);
        // An index past the last level falls back to 0: a remainder would give 5 % 2 = 1, which
        // the expected 0 rules out.
        assertEquals(0, new LevelManager(TWO_LEVELS.getBytes(), 5).getLevelIndex());

        Bundle state = new Bundle();
        // The index goes from 0 to 1 before saveState, and restoreState overrides the 0 given to
        // the new manager.
        levels.nextLevel();
        levels.saveState(state);
        LevelManager restored = new LevelManager(TWO_LEVELS.getBytes(), 0);
        restored.restoreState(state);
        assertEquals(1, restored.getLevelIndex());
    }

    @Test
    public void soundEffectsStaySilentWhileSoundIsOff() throws Exception {
        Launcher.prefs().edit().putBoolean("sound_on", false).commit();
        open();
        layOut(new int[] {3, 0, 1}, new int[] {4, 0, 1});
        shootStraightUp();
        // With sound_on false, neither the launch nor the applause of the cleared grid is played.
        assertFalse(played(R.raw.launch));
        assertFalse(played(R.raw.applause));
        Launcher.prefs().edit().putBoolean("sound_on", true).commit();
        SoundEffects effects = Launcher.get(controller.get(), "soundEffects");
        // sound_on is turned back on after SoundEffects was built, yet play(4) sounds, so the
        // setting is read at each play.
        effects.play(4);
        assertTrue(played(R.raw.rebound));
    }
}

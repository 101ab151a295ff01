package bubble.shooter.bubble_shooter.game.bubbleshooter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The bubble shooter where gems are earned. The level reached and the sound setting live in the
 * default SharedPreferences, which the laser simulator shares.
 */
public class BubbleShooter extends Activity {

	/**
	 * Static, so that LevelManager and SoundEffects can reach the settings without a context.
	 */
	private static SharedPreferences prefs;
	private LevelManager levelManager;
	private SoundEffects soundEffects;
	GameView gameView;

	/**
	 * The sound setting that the laser screen's toggle saves.
	 */
	public static boolean isSoundOn() {
		return prefs.getBoolean("sound_on", true);
	}

	public static void saveCurrentLevel(int level) {
		prefs.edit().putInt("level", level).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Assigned before LevelManager and SoundEffects are built, because the static helpers
		// above read this field.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.levelManager = new LevelManager(readLevels(), prefs.getInt("level", 0));
		// A saved instance state overrides the stored level, so a recreated activity resumes the
		// level it was showing.
		if (savedInstanceState != null) {
			this.levelManager.restoreState(savedInstanceState);
		}
		this.soundEffects = new SoundEffects(this);
		this.gameView = new GameView(this, this.levelManager, this.soundEffects);
		setContentView(this.gameView);
	}

	/**
	 * The whole levels file, in LevelManager's format.
	 */
	private byte[] readLevels() {
		try {
			InputStream in = getAssets().open("levels.txt");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			// The game cannot run without its levels, so onCreate fails here instead of going on
			// with an empty level list.
			throw new IllegalStateException("levels.txt cannot be read", e);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The level index goes into the bundle that onCreate hands back to restoreState.
		this.levelManager.saveState(outState);
	}

	@Override
	protected void onDestroy() {
		// The sounds are released before the activity goes; afterwards the pool is expected to be
		// null.
		this.soundEffects.release();
		super.onDestroy();
	}
}

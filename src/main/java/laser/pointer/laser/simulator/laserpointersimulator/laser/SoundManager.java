/*
 * Static sound state for the laser sounds; init must run before playSound, because playSound reads
 * context and soundPool, which only init sets. init creates a pool of up to four streams on the
 * music stream and loads clips into soundIds keyed by gridValues entries, while playSound plays a
 * given pool id unless muted, scaled to the current music volume.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager
{
    public static SoundPool soundPool;

    public static HashMap soundIds;
    public static Context context;
    /**
     * Turns a 3x3 index pair into a number from 1 to 9; LaserTouchListener passes the value found
     * here straight to playSound as the pool id.
     */
    public static final int[][] gridValues = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}};
    public static boolean muted = false;

    public static void playSound(final int soundId, final int repeatNum)
    {
	if (!muted) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Example: music volume 5 of a maximum 15 plays at about 0.33 on both channels.
		float volume = actualVolume / maxVolume;
		soundPool.play(soundId,
				volume, volume, 1, repeatNum, 1f);
	}
    }

    public static void init(Context appContext)
    {
	context = appContext;
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundIds = new HashMap();
        soundIds.put(gridValues[0][0], soundPool.load(context, R.raw.laser_0_0, 1));
        soundIds.put(gridValues[0][1], soundPool.load(context, R.raw.laser_0_1, 1));
        soundIds.put(gridValues[0][2], soundPool.load(context, R.raw.laser_0_2, 1));
        soundIds.put(gridValues[1][0], soundPool.load(context, R.raw.laser_1_0, 1));
        soundIds.put(gridValues[1][1], soundPool.load(context, R.raw.laser_1_1, 1));
        soundIds.put(gridValues[1][2], soundPool.load(context, R.raw.laser_1_2, 1));
        
        soundIds.put(gridValues[1][0], soundPool.load(context, R.raw.laser_0_0, 1));
        soundIds.put(gridValues[1][1], soundPool.load(context, R.raw.laser_0_1, 1));
        soundIds.put(gridValues[1][2], soundPool.load(context, R.raw.laser_0_2, 1));

    }
}

package bubble.shooter.bubble_shooter.game.bubbleshooter;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import laser.pointer.laser.simulator.laserpointersimulator.laser.R;

public class SoundEffects {
	
	/**
	 * The SoundPool
	 */
	private SoundPool soundPool;
	
	/**
	 * Vector of sound Ids
	 */
	private int[] soundIds;
	
	Context context;
	
	/**
	 * Constructor
	 * Creates a new SoundPool and loads all sounds.
	 * @param context
	 */
	public SoundEffects(Context context){
		this.context = context;
		// At most 4 sounds play at once on the music stream.
		this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// The index passed to play selects a slot here, 0 to 8, in the order loaded below.
		this.soundIds = new int[9];
		this.soundIds[0] 	= this.soundPool.load(context, R.raw.applause, 1);
		this.soundIds[1] 	= this.soundPool.load(context, R.raw.lose, 1);
		this.soundIds[2] 	= this.soundPool.load(context, R.raw.launch, 1);
		this.soundIds[3] 	= this.soundPool.load(context, R.raw.destroy_group, 1);
		this.soundIds[4] 	= this.soundPool.load(context, R.raw.rebound, 1);
		this.soundIds[5] 	= this.soundPool.load(context, R.raw.stick, 1);
		this.soundIds[6] 	= this.soundPool.load(context, R.raw.hurry, 1);
		this.soundIds[7] 	= this.soundPool.load(context, R.raw.newroot_solo, 1);
		this.soundIds[8] 	= this.soundPool.load(context, R.raw.noh, 1);
		
	}
	
	/**
	 * This should be called whenever the game ends or
	 * before recreating the activity
	 */
	public final void release(){
		// After release, play must not be called again, since the context and pool are gone.
		this.soundIds = null;
		this.context = null;
		this.soundPool.release();
		this.soundPool = null;
	}
	
	/**
	 * Plays a sound
	 * @param soundId
	 */
	public final void play(final int soundId){
		if(BubbleShooter.isSoundOn()){
			//adjust the volume
			AudioManager manager= (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
			float currentVolumeNormalized;
			// Volume is the music stream level scaled to 0..1, for example 5 of 15 gives about
			// 0.33.
			currentVolumeNormalized = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentVolumeNormalized = currentVolumeNormalized / manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(this.soundIds[soundId], currentVolumeNormalized, currentVolumeNormalized, 1, 0, 1.0f);
		}
	}
	
}

package renverix.platform;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * This class manages the playing of sound effects and music.
 */

public class SoundManager{
	/** The maximum amount of sounds that can be played at any one time */
	private final static int STREAM_NUMBER = 4;
	private boolean enabled = true; // Flag to check if sound manager is enabled
	private SoundPool soundPool; // Sound pool
	private MediaPlayer mp; // Media player
	public boolean soundOn = true; // Flag to check if sound is on
	private int[] soundArray; // Sound array
	private Context context; // Activity context
	
	/**
	 * The constructor for this class
	 * @param context the Activity context
	 */
	public SoundManager(Context context){
		// At most four sound effects play at once.
		soundPool = new SoundPool(STREAM_NUMBER, AudioManager.STREAM_MUSIC, 100);
		this.context = context;
	}
	
	/**
	 * Reinitialises the sound pool as a new object.
	 */
	public void reInit(){
		init();
	}

	/**
	 * Initialises the sound pool.
	 */
	public void init(){
		// When disabled, the existing pool is kept. Otherwise the old pool is released, which
		// invalidates the sample IDs from loadArray, so sounds must be loaded again.
		if(enabled){
			if(soundPool != null)
				soundPool.release();
			soundPool = new SoundPool(STREAM_NUMBER, AudioManager.STREAM_MUSIC, 0);
		}
	}
	
	/**
	 * Completely release resources used by this class.
	 *
	 */
	public void release(){
		// Both fields are set to null whether or not they were present.
		if(soundPool != null)
			soundPool.release();
			soundPool = null;
		if(mp != null)
			mp.release();
			mp = null;
		
		System.gc();
	}

	/**
	 * Plays a sound.
	 * @param id	The id of the sound in the sound array.
	 * @param loops	The amount of times to loop the sound.
	 * @return		whether it worked or not.
	 */
	public int playSound(int id, int loops){
		
		// Returns 0 when sound is off or the pool is released. id must index the array filled by
		// loadArray.
		if (soundOn && (soundPool != null))
		{
			// Full volume on both channels, priority 1, normal rate. loops counts extra repeats,
			// and -1 repeats until stopped.
			int streamID = soundPool.play(soundArray[id], 1, 1, 1, loops, 1);
			return streamID;
		}
		return 0;
	}
	
	/**
	 * Plays a music resource that has been loaded
	 * to the media manager via the loadMusic method.
	 * @return whether it worked or not.
	 */
	public int playMusic(){
		
		if (soundOn && (mp != null))
		{
			mp.start();
			return 1;
		}
		return 0;
	}
	
	/**
	 * Stop the media player.
	 * @return whether it worked or not.
	 */
	public int stopMusic(){
		
		if (mp != null)
		{
			mp.stop();
			return 1;
		}
		return 0;
	}
	
	/**
	 * Enables or disables the sound pool.
	 * @param enabled set to true to enable sounds to play
	 */
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	
	/**
	 * Load an array of sounds from a R value array
	 * @param array the array to load into the sound pool
	 * @return whether it worked or not
	 */
	public int loadArray(int[] array){
		soundArray = new int[array.length];
		for(int i = 0; i < soundArray.length; i++){
			// soundArray[i] holds the pool sample for resource array[i], so playSound(i) plays
			// array[i].
			soundArray[i] = soundPool.load(context, array[i], 1);
		}
		return 1;
	}
	
	/**
	 * Creates a new media player instance.
	 * @param id		The resource id of the music.
	 * @return whether it worked or not
	 */
	public int loadMusic(int id){
		// The previous player is released first. If create fails, mp stays null and playMusic
		// returns 0.
		if(mp != null)
			mp.release();
		mp = MediaPlayer.create(this.context, id);
		if(mp == null)
			return 0;
		else
			return 1;
	}
	
	/**
	 * Sets whether the music will loop or not
	 * @param loop loops the music playback if true
	 * @return whether it worked or not
	 */
	public int setMusicLooping(boolean loop){
		if(mp != null){
			mp.setLooping(loop);
			return 1;
		} else
			return 0;
	}
	
	/**
	 * Unloads a sound at a certain index in the soundArray
	 * @param id The id of the sound to unload
	 * @return whether it worked or not
	 */
	public int unloadSound(int id){
		// Needs a live pool and an id from the last loadArray; call it only before release().
		soundPool.unload(soundArray[id]);
		return 1;
	}
	
	/**
	 * Sets the volume of a playing sound.
	 * 
	 * @param streamID	The stream ID that playSound returned.
	 * @param volume	The volume.
	 */
	public void setVolume(int streamID, float volume){
		soundPool.setVolume(streamID, volume, volume);
	}
	
	/**
	 * Stops a sound in the sound pool.
	 * @param streamID The stream ID that playSound returned
	 */
	public void stopSound(int streamID){
		soundPool.stop(streamID);
	}
	
	/**
	 * Same as release(); the pool must be recreated with init() before sounds play again.
	 */
	public void clear() {
		this.release();
	}

}

/*
 * Process-wide singleton that loads one raw sound into a SoundPool and plays it at the music
 * stream's current volume. getInstance builds it on the first call, and later calls return that
 * same object regardless of which context they pass. initSounds runs in the constructor and maps
 * caller ids to pool sound ids.
 */
package com.ralnevio.yuewuhe.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ralnevio.yuewuhe.R;

import java.util.HashMap;

/*
 * 根据相关条件播放声音。 
 */
public class SoundPlayer {
	// SoundPool对象
	private SoundPool soundPool;
	
	private HashMap<Integer, Integer> soundIds;
	private Context context; 
	private AudioManager audioManager;
	private static SoundPlayer instance;
	
	
	private SoundPlayer(Context context) {
		this.context = context;
		initSounds();
	}
	 
	public static synchronized SoundPlayer getInstance(Context context){
		if(instance==null){
			instance = new SoundPlayer(context); 
		}
		return instance;
	}
	
	private void loadSound(int fileId, int id) {
		// The caller's id is also passed as the load priority, and the pool id that comes back is
		// stored under it.
		int soundId = soundPool.load(context, fileId, id);
		soundIds.put(id, soundId);
	}
	
	public void initSounds() {
		// The pool allows one stream at a time on the music stream type.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		soundIds = new HashMap<Integer, Integer>();
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		
		loadSound(R.raw.message, 1);
	}
	
	int volume;
	public void play(int id) {
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Volume 5 out of a maximum of 15 gives a ratio of about 0.33, applied to both channels.
		float ratio = (float) volume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
        try{  
        	// An unknown id returns null from the map. Unboxing that null throws, and the empty
        	// catch swallows it, so nothing plays. The remaining arguments mean priority 1, no
        	// looping, and normal rate.
        	soundPool.play(soundIds.get(id), ratio, ratio,
					   1, 0, 1);   
         } catch(Exception e) {  }   
	}
}

/*
 * loadAssets maps each file name in an asset folder to a SoundPool id, and play starts that sound
 * at the current music-stream volume. Each play records its stream id and posts a StopSoundTask
 * after playDelay ms. That task stops the oldest recorded stream, so each sound is cut off after
 * about a second. init must run before loadAssets or play, because it creates the pool, the map
 * and the audio manager.
 */
package app.data;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Plays short sounds loaded from an asset folder through a SoundPool.
 */
public final class SoundPlayer {

    /**
     * Holds stream ids in play order; StopSoundTask removes them from the front.
     */
    Vector activeStreams = new Vector();
    SoundPool soundPool;
    private HashMap sounds;
    private long playDelay = 1000;
    /**
     * Only reset to 700; no method in this class reads it.
     */
    private long stopDelay = 700;
    private float playbackRate = 1.0f;
    private Handler handler = new Handler();
    private AudioManager audioManager;
    private String assetDir;
    private Context context;

    public final void resetStopDelay() {
	stopDelay = 700;
    }

    public final void init(Context cx) {
	context = cx;
	// The pool allows one stream at a time, so a new play can cut off a sound that is still
	// playing.
	soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	sounds = new HashMap();
	audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }

    public final void play(String resource) {
	// Volume is the music stream's current level over its maximum; 7 of 15 gives about 0.47 on
	// both channels.
	float volume = (float) audioManager
		.getStreamVolume(AudioManager.STREAM_MUSIC)
		/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	int playingStreamId = soundPool.play((Integer) sounds.get(resource),
		volume, volume, 1, 0, playbackRate);
	activeStreams.add(Integer.valueOf(playingStreamId));
	handler.postDelayed(new StopSoundTask(this), playDelay);
    }

    public final void loadAssets(String dir) throws IOException {
	assetDir = dir;
	AssetManager assets = context.getAssets();
	String[] filenames = assets.list(dir);
	for (String filename : filenames) {
	    String filePath = dir + '/' + filename;
	    AssetFileDescriptor afd = assets.openFd(filePath);
	    int soundId = soundPool.load(afd.getFileDescriptor(),
		    afd.getStartOffset(), afd.getLength(), 1);
	    // the pool keeps its own copy of the descriptor
	    afd.close();
	    // Keyed by the bare file name, so a file "x.ogg" in folder "s" is stored as "x.ogg".
	    sounds.put(filename, soundId);
	}

    }

}

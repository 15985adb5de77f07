/*
 * Speaks through text-to-speech when the engine is ready and speech is enabled. Otherwise it plays
 * the prerecorded sound of the given name from asset folder "s". speakUtterance replaces whatever
 * is queued, while speakQueued appends. enable and disable switch only the speech path, so the
 * fallback sound still plays while speech is disabled.
 */
package app.data;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.io.IOException;
import java.util.HashMap;

import app.training.R;

public final class SpeechManager {

    TtsEngine tts;
    SoundPlayer sounds;
    Context context;
    boolean enabled = true;

    public SpeechManager(Context cx) {
	context = cx;
	tts = new TtsEngine(cx);

	sounds = new SoundPlayer();
	sounds.init(cx);
	sounds.resetStopDelay();
	try {
	    sounds.loadAssets("s");
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    public final void disable() {
	enabled = false;
    }

    public final void playSound(String resource) {
	sounds.play(resource);
    }

    public final void speakNumber(String resource, int number) {
	if (!tts.ready || !enabled) {
	    playSound(resource);
	    return;
	}
	speakUtterance(String.valueOf(number));
    }

    public final void speakText(String resource, String text) {
	if (!tts.ready || !enabled) {
	    playSound(resource);
	    return;
	}
	// Empty text speaks nothing, and no fallback sound plays for it either.
	if (!"".equals(text))
	    speakUtterance(text);
    }

    /**
     * Formats the string resource R.string.snd_undone with args. resource is used only for the
     * fallback sound.
     */
    public final void speakFormatted(String resource, Object... args) {
	if (!tts.ready || !enabled) {
	    playSound(resource);
	    return;
	}
	if (tts.ready && enabled) {
	    String result = String.format(
		    context.getString(R.string.snd_undone), args);
	    speakQueued(result);
	}
    }

    public final void enable() {
	enabled = true;
    }

    public final void speakUtterance(String text) {
	// Returns silently rather than playing a fallback.
	if (!tts.ready || !enabled)
	    return;
	HashMap<String, String> params = new HashMap<String, String>();
	params
		.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
	tts.tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
    }

    public final void speakQueued(String text) {
	if (!tts.ready || !enabled)
	    return;
	tts.tts.speak(text, TextToSpeech.QUEUE_ADD, null);
    }

    public final boolean isReady() {
	return tts.ready;
    }

    public final TtsEngine getTts() {
	return tts;
    }

}

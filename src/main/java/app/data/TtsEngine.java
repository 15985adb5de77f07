/*
 * Creates a TextToSpeech engine and sets ready once its asynchronous initialisation succeeds and
 * the default locale is usable. ready stays false until then, so callers must check it before
 * speaking.
 */
package app.data;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public final class TtsEngine implements TextToSpeech.OnInitListener {

    public TextToSpeech tts;
    public boolean ready;

    public TtsEngine(Context cx) {
	tts = new TextToSpeech(cx, this);
    }

    @Override
    public final void onInit(int status) {
	if (status != TextToSpeech.SUCCESS)
	    return;
	int result = tts.setLanguage(Locale.getDefault());
	if (result == TextToSpeech.LANG_MISSING_DATA
		|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
	    Log.v("TTS", "Language is not available");
	    ready = false;
	} else {
	    ready = true;
	}

    }

}

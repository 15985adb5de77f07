/*
 * Sets up the service's shake detection, call-state listening and speech output in that order,
 * then posts a ScheduleTrigger ten seconds later on a Handler tied to the current thread's looper.
 * CallbackListener receives this task so that its shake handling reads and changes the same
 * service fields.
 */
package app.training;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.data.ShakeDetector;
import app.data.SpeechManager;

final class ServiceInitTask implements Runnable {
   final MainService service;

   ServiceInitTask(MainService service) {
      this.service = service;
   }

   @Override
   public final void run() {
      this.service.shakeDetector = new ShakeDetector(this.service.helper.appContext);
      this.service.shakeDetector.setListener(new CallbackListener(this));
      this.service.telephonyManager = (TelephonyManager)this.service.helper.appContext.getSystemService(Context.TELEPHONY_SERVICE);
      // phoneListener hears only call state changes.
      this.service.telephonyManager.listen(this.service.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
      this.service.speech = new SpeechManager(this.service.helper.pluginContext);
      this.service.speech.speakQueued(".");
      // A missing soundType counts as 1, so speech stays enabled unless the stored value is
      // exactly 0.
      if(this.service.helper.getInt("soundType", 1) == 0) {
         this.service.speech.disable();
      } else {
         this.service.speech.enable();
      }

      (new Handler()).postDelayed(new ScheduleTrigger(this), 10000L);
   }
}

package app.training;

import android.util.Log;

import app.data.ShakeListener;

final class CallbackListener implements ShakeListener {
   final ServiceInitTask initTask;

   CallbackListener(ServiceInitTask initTask) {
      this.initTask = initTask;
   }

   @Override
   public final void onShake() {
      Log.i("jw9", "你在摇手机!");
      // A shake sends command 39 only when both displayState and shakeCommand are 39. A displayState of 46 or 41
      // pauses, sets prompting and resets stepCount to 1. Other values are ignored.
      if(this.initTask.service.displayState == 39) {
         if(this.initTask.service.shakeCommand == 39) {
            this.initTask.service.helper.sendSimpleCommand(this.initTask.service.shakeCommand);
         }
      } else if(this.initTask.service.displayState == 46 || this.initTask.service.displayState == 41) {
         this.initTask.service.paused = true;
         this.initTask.service.prompting = true;
         this.initTask.service.stepCount = 1;
      }

   }
}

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
      // A shake sends command 39 only when both levelC and levelD are 39. A levelC of 46 or 41
      // pauses, sets flagY and resets stepCount to 1. Other values are ignored.
      if(this.initTask.service.levelC == 39) {
         if(this.initTask.service.levelD == 39) {
            this.initTask.service.helper.sendSimpleCommand(this.initTask.service.levelD);
         }
      } else if(this.initTask.service.levelC == 46 || this.initTask.service.levelC == 41) {
         this.initTask.service.paused = true;
         this.initTask.service.flagY = true;
         this.initTask.service.stepCount = 1;
      }

   }
}

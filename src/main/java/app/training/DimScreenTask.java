/*
 * Drops the receiver activity's window brightness almost to its minimum, then marks the activity
 * helper as loaded.
 */
package app.training;

import android.view.WindowManager;

final class DimScreenTask implements Runnable {
   final CommandReceiver receiver;

   DimScreenTask(CommandReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public final void run() {
      WindowManager.LayoutParams attributes = this.receiver.activity.getWindow().getAttributes();
      // The window keeps this value until its attributes are set again.
      attributes.screenBrightness = 0.01F;
      this.receiver.activity.getWindow().setAttributes(attributes);
      this.receiver.activity.helper.loaded = true;
   }
}

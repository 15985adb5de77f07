package app.training;

import android.view.View;

final class HideLoadingTask implements Runnable {
   final CommandReceiver receiver;

   HideLoadingTask(CommandReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public final void run() {
      // INVISIBLE hides menuLayout while keeping its place in the layout.
      this.receiver.activity.menuLayout.setVisibility(View.INVISIBLE);
   }
}

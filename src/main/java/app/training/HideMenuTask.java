package app.training;

import android.view.View;

final class HideMenuTask implements Runnable {
   final CommandReceiver receiver;

   HideMenuTask(CommandReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public final void run() {
      // INVISIBLE, so the menu is hidden but keeps its layout space.
      this.receiver.activity.menuLayout.setVisibility(View.INVISIBLE);
   }
}

package app.training;

final class HideMenuTask implements Runnable {
   final CommandReceiver receiver;

   HideMenuTask(CommandReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public final void run() {
      // 4 is View.INVISIBLE, so the menu is hidden but keeps its layout space.
      this.receiver.activity.menuLayout.setVisibility(4);
   }
}

package app.training;

final class HideLoadingTask implements Runnable {
   final CommandReceiver receiver;

   HideLoadingTask(CommandReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public final void run() {
      // View.INVISIBLE (4) hides menuLayout while keeping its place in the layout.
      this.receiver.activity.menuLayout.setVisibility(4);
   }
}

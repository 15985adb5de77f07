package app.training;

final class ResumeJianXiTask implements Runnable {
   final CommandReceiver receiver;

   ResumeJianXiTask(CommandReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public final void run() {
      // All work is delegated to JianXiActivity.openJiFen on the receiver's activity.
      JianXiActivity.openJiFen(this.receiver.activity);
   }
}

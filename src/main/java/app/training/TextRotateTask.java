/*
 * Steps a text view through an array of strings, reposting the activity's pending task every three
 * seconds, and ends on the first entry.
 */
package app.training;

final class TextRotateTask implements Runnable {
   final CommandReceiver receiver;
   private final String textItems[];
   int state;

   TextRotateTask(CommandReceiver receiver, String[] textItems) {
      this.receiver = receiver;
      this.textItems = textItems;
      this.state = 1;
   }

   @Override
   public final void run() {
      // State starts at 1 and is raised before indexing, so the first run shows index 2; with four
      // items, index 3 follows and the third run shows index 0.
      ++this.state;
      if(this.state < this.textItems.length) {
         this.receiver.activity.loopView.setText(this.textItems[this.state]);
         this.receiver.activity.uiHandler.postDelayed(this.receiver.activity.pendingTask, 3000L);
      } else {
         this.receiver.activity.loopView.setInAnimation(this.receiver.activity.f1Animation);
         this.receiver.activity.loopView.setOutAnimation(this.receiver.activity.f2Animation);
         this.receiver.activity.loopView.setText(this.textItems[0]);
      }

   }
}

/*
 * Copies msgText into msgView, shows the message layout and removes any queued msgHideTask, so a
 * pending hide does not clear the new text.
 */
package app.training;

import android.view.View;

final class ShowTextTask implements Runnable {
    final JianXiActivity activity;

    ShowTextTask(JianXiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.msgView.setText(activity.msgText);
        activity.msgLayout.setVisibility(View.VISIBLE);
        activity.uiHandler.removeCallbacks(activity.msgHideTask);
    }
}

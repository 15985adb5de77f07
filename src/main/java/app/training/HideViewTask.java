/*
 * Hides the activity's message layout while keeping its space, and removes any msgHideTask still
 * queued on uiHandler.
 */
package app.training;

import android.view.View;

final class HideViewTask implements Runnable {
    final JianXiActivity activity;

    HideViewTask(JianXiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.msgLayout.setVisibility(View.INVISIBLE);
        activity.uiHandler.removeCallbacks(activity.msgHideTask);
    }
}

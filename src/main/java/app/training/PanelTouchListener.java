/*
 * Touch listener for a JianXiActivity panel that consumes every event and reacts only to
 * ACTION_DOWN. Each press sends command 81 through the helper. When neither helper.loaded nor
 * isLoaded is set, the press toggles the menu: a visible menu is closed by sending command 12, and
 * a hidden one sends 11, becomes visible and plays ban1Animation and zs1Animation.
 */
package app.training;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchListener implements View.OnTouchListener {
    final JianXiActivity activity;

    PanelTouchListener(JianXiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                activity.helper.sendSimpleCommand(81);

                if (!activity.helper.loaded && !activity.isLoaded) {

                    if (activity.menuLayout.getVisibility() == View.VISIBLE) {
                        activity.helper.sendSimpleCommand(12);

                    } else {
                        activity.helper.sendSimpleCommand(11);
                        activity.menuLayout.setVisibility(View.VISIBLE);
                        activity.menuLayout.startAnimation(activity.ban1Animation);
                        activity.menuZsView.startAnimation(activity.zs1Animation);

                    }
                }
                break;
        }
        return true;
    }
}

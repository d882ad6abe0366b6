package meeting;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.calendar.event.redesignedevent.RedesignedEditEventViewModel;

/**
 * The online-meeting part of the redesigned event editor, as its fragment drives it: set up on the
 * fragment's view, told when the event's calendar changes, refreshed with the screen, its state kept
 * across a recreation, and asked before a save whether a meeting is still being created and which
 * permission it waits on.
 */
public interface OnlineMeetingController {

    void setUp(FragmentActivity activity, View view, RedesignedEditEventViewModel viewModel);

    void onCalendarChanged(CalendarEventModel model);

    void refresh();

    boolean isSaveInProgress();

    Bundle saveState();

    void restoreState(Bundle state);

    String getPermissionTag();

    boolean shouldRequestPermission();
}

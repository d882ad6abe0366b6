package calendarui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import app.calendar.ui.MenuActionHandler;

/**
 * Makes the extension menu of the calendar's main screen (AllInOneActivity): the menu items that
 * a build may add beside the screen's own. This build adds none: the handler names no menu and
 * handles no item, so the screen's own menu stands alone.
 */
public final class Recurrence2 {

    private Recurrence2() {
    }

    @NonNull
    public static MenuActionHandler create() {
        return new MenuActionHandler() {
            @Override
            public boolean onMenuItemSelected(final MenuItem item, final Context context) {
                return false;
            }

            @Override
            public Integer getMenuResId(final Menu menu) {
                return null;
            }
        };
    }
}

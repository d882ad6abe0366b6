/*
 * Contract a host screen fulfils for viewer components: it exposes its Activity, context, views
 * and view or interaction mode, and it runs named commands with parameters. It also reacts to
 * slide thumbnail panel actions.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface ViewHost {

    Activity getActivity();
    Context getApplicationContext();
    /**
     * Runs the command named by name with the given parameters and returns its CommandResult.
     */
    CommandResult onCommand(String name, Bundle parameters);
    boolean isFinishing();
    void onClickSlideThumbnailOpenButton(View view);
    View findViewById(int id);
    void setDummyViewForThumbnailPanel();
    boolean isViewMode();
    com.privenex.office.InteractionMode getActionMode();

}

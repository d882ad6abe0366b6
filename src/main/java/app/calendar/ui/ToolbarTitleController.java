package app.calendar.ui;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvidor.calendar.view.BToolbar;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;

import app.logging11.Logger2;

/**
 * Handles any tasks that relate to the title and other page state information
 */
public final class ToolbarTitleController implements ToolbarProvider {

    /**
     * Observable used to notify consumers that the title has been clicked.
     */
    public final DataSetObservable observable = new DataSetObservable();
    /**
     * Null when no toolbar was passed or found. Title clicks are then never reported, and
     * getToolbar returns null.
     */
    public BToolbar toolbar;

    public ToolbarTitleController(final BToolbar toolbar) {
        this.toolbar = toolbar;

        if(toolbar != null) {
            // Each title click calls onChanged on every registered observer.
            toolbar.setOnTitleClickedListener(observable::notifyChanged);
        }
    }

    public ToolbarTitleController(final AppCompatActivity activity) {
        // The view with this id must be a BToolbar, or the cast throws.
        toolbar = (BToolbar) activity.findViewById(R.id.tool_bar);

        if(toolbar != null) {
            toolbar.setOnTitleClickedListener(new BToolbar.OnTitleClickedListener() {
                @Override
                public void onTitleClicked() {
                    ToolbarTitleController.this.observable.notifyChanged();
                }
            });
        }
    }

    /**
     * Register a new observer for a title clicked event.
     * @param observer that is to be registered to handle observable events.
     */
    @Override
    public void registerObserver(DataSetObserver observer){
        // DataSetObservable throws for a null observer or one already registered, and that is not
        // caught here.
        observable.registerObserver(observer);
    }

    /**
     * Removes the given observer from this observable, preventing
     * additional callbacks to it.
     * @param observer to be removed
     */
    @Override
    public void unregisterObserver(DataSetObserver observer){
        // Unregistering an observer that is not registered throws IllegalStateException. It is
        // only logged, so a second unregister does not crash.
        try {
            observable.unregisterObserver(observer);
        } catch (IllegalStateException ise) {
            Logger2.errorWithThrowable(LogTags.BASE_TAG, ise, "UnregisterTitleClickedObserver called for an observer" +
                    "that hasn't been registered");
        }
    }

    @Override
    public BToolbar getToolbar(){
        return toolbar;
    }

}

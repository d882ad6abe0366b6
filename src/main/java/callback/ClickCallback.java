package callback;

import android.view.View;

/**
 * The click listener of the data bindings: each binding makes one per clickable view, with the
 * view's source id, and gets the clicks back in its Listener with that id.
 */
public final class ClickCallback implements View.OnClickListener {

    final Listener mListener;

    final int mSourceId;

    public ClickCallback(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}

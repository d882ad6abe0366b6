/*
 * Adds nothing to EditorSelectionMenu; it only passes the RTF viewer fragment and toolbar to the
 * parent constructor.
 */
package unnamed;

import android.view.View;

import com.privenex.document.viewer.RtfViewerFragment;

public final class RtfViewerPanel extends EditorSelectionMenu {
    public RtfViewerPanel(RtfViewerFragment fragment, View toolbar) {
        super(fragment, toolbar);
    }
}

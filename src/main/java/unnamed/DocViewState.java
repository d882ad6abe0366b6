/*
 * Holds the state of one document view: the viewer listener, the view info, and view and edit
 * modes that both start at NORMAL.
 */
package unnamed;

import com.privenex.office.InteractionMode;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.SearchState;

public final class DocViewState {
    public InteractionMode viewMode;

    public SearchState editMode;

    public DelegatingActivityMsgListener viewer;

    public PhDocViewInfo docViewInfo;

    public DocViewState() {
        viewMode = InteractionMode.NORMAL;
        editMode = SearchState.NORMAL;
    }
}

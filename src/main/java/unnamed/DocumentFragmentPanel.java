/*
 * Abstract layer that only forwards a document fragment and a surface view to the EditGestureProc
 * constructor.
 */
package unnamed;

import com.privenex.document.baseframe.DocumentFragment;

public abstract class DocumentFragmentPanel extends EditGestureProc {

	public DocumentFragmentPanel(DocumentFragment a_Fragment, DocSurfaceView a_SurfaceView) {
		super(a_Fragment,a_SurfaceView);
	}

}

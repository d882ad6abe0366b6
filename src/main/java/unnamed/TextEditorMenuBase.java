/*
 * Abstract layer that only passes a text editor fragment and an anchor view up to
 * EditorSelectionMenu.
 */
package unnamed;

import android.view.View;

import com.privenex.document.text.fragment.TextEditorFragment;

public abstract class TextEditorMenuBase extends EditorSelectionMenu {

	public TextEditorMenuBase(TextEditorFragment a_Fragment, View a_AnchorView) {
		super(a_Fragment, a_AnchorView);
	}

}

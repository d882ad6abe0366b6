/*
 * Adds actions to the base selection menu according to the object type the editor reports.
 */
package unnamed;

import android.view.View;

import com.privenex.document.slide.PPTMainFragment;

public abstract class SlideOptionHandler extends EditorSelectionMenu {
    public SlideOptionHandler(PPTMainFragment pPTMainFragment, View view) {
        super(pPTMainFragment, view);
    }

    @Override
    public void prepareItems() {
        super.prepareItems();
        int objectType = editor.getObjectType();
        // Type 20 adds only VIEW_MEMO, type 25 adds the default actions plus IMAGE_SHARE; every
        // type, these two included, then gets addActionsForType.
        if (objectType != 20) {
            if (objectType == 25) {
                addDefaultActions();
                addAction(EditAction.IMAGE_SHARE);
            }
        } else {
            addAction(EditAction.VIEW_MEMO);
        }
        addActionsForType(objectType);
    }
}

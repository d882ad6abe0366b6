/*
 * Builds the context menu's item list in a fixed order: the base class's items first, then common
 * items for a listed set of values from context.h(), then selection items chosen by that same
 * value.
 */
package unnamed;

import android.view.View;

import com.privenex.document.hwp.HwpEditorFragment;

public abstract class BaseContextMenu extends EditorSelectionMenu
{

	public BaseContextMenu(HwpEditorFragment context, View overlayView) {
	    super(context, overlayView);
    }
	
	@Override
	public void prepareItems() {
		super.prepareItems();
		
		int currentControlType = context.h();

        // Only the fourteen listed values get the common items. Every other value skips straight
        // to addSelectionItems, so those menus show only the base and selection items.
        switch (currentControlType) {
		case 0:
		case 1:
		case 2:
		case 4:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 18:
		case 96:
		case 113:
            addCommonItems();
			break;
		default:
			break;
		}
		addSelectionItems(currentControlType);
	}
}

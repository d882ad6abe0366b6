/*
 * Answers image-selection questions for the editor. It reads selection state that an EditorContext
 * keeps for the fragment's surface view. Point arrays arrive through onObjectPoints and are
 * forwarded to that context. release() drops the context's references, and after that the listener
 * callback must not fire because helper is null.
 */
package unnamed;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

public class EditorSelectionHelper implements ObjectPointsListener {

    public final EvBaseViewerFragment fragment;
    public EditorContext helper;

    public EditorSelectionHelper(EvBaseViewerFragment fragment) {
        this.fragment = fragment;
        this.helper = new EditorContext(
                fragment.getActivity(),
                fragment,
                fragment.getSurfaceView()
        );
    }

    /**
     * True only when a point array and its range both exist, the range is marked as a child
     * (bChild 1), and its object type is 8.
     */
    public final boolean isChildPictureSelected() {
        EditorContext editorContext = helper;
        EV.EDITOR_OBJECT_POINTARRAY pointArray = editorContext.pointArray;
        if (pointArray == null) {
            return false;
        }
        EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE range = pointArray.ptObjRange;
        if (range == null) {
            return false;
        }
        if (range.bChild != 1) {
            return false;
        }
        return range.nObjectType == 8;
    }

    /**
     * With zero or one selected object the current object type decides. Otherwise each of the
     * first pointIndex points is counted; for types {5, 3} the count is 1, so the result is true.
     * A zero count falls through to the group flags, then to the shape fill selector.
     */
    public final boolean isImageSelected() {
        EditorContext editorContext = this.helper;
        boolean isImage = false;
        int imageCount = 0;

        // object types 5 and 25 count as images
        PointInfoBuffer selected = editorContext.selectedObjects;
        // A pointIndex of 1 or less is treated like a single selection, so the points array is not
        // read.
        if (selected == null || selected.pointIndex <= 1) {
            int t = editorContext.getCurrentObjectType();
            isImage = t == 5 || t == 25;
            if (isImage) {
                imageCount++;
            }
        }
        else {
            for (int i = 0;i < editorContext.selectedObjects.pointIndex;i++) {
                int nObjectType = editorContext.selectedObjects.points[i].nObjectType;
                if (nObjectType == 5 || nObjectType == 25) {
                    imageCount++;
                }
            }
        }

        if (imageCount > 0) {
            return true;
        }

        // For a group, either the fill-image flag or the image flag being 1 makes the result true.
        if (editorContext.isGroupControl(true)) {
            EV.EDITOR_OBJECT_POINTARRAY pointArray = editorContext.pointArray;
            if (pointArray != null && pointArray.ptObjRange.bHasFillImage == 1) {
                isImage = true;
            }
            if (pointArray != null && pointArray.ptObjRange.bHasImage == 1) {
                isImage = true;
            }
            return isImage;
        }
        if (editorContext.isObjectActionAllowed()) {
            // a shape fill with selector 3 also counts as an image
            EV.SHAPE_FILL shapeFill = (EV.SHAPE_FILL) EvShapeInterfaceUtil.getShapeInfo(2).get(2);
            return shapeFill != null && shapeFill.nFillSelector == 3;
        }
        return false;
    }

    /**
     * Clearing these fields and helper lets the context, host and views be collected; calling
     * again is a no-op because helper is checked first.
     */
    public void release() {
        if (helper != null) {
            helper.context = null;
            helper.actionModeHost = null;
            helper.currentObject = null;
            helper.viewSettings = null;
            helper.layoutInfo = null;
            helper.textState = null;
            helper.pageState = null;
            helper = null;
        }
    }

    @Override
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointArray) {
        helper.onPointArrayChanged(pointArray);
    }
}

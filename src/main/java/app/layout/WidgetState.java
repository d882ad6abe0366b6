/*
 * Holds one widget's bounds, transforms and layout attributes, and lets callers read and write
 * them through named accessors or numeric attribute ids. Bounds and transforms live on a shared
 * mutable frame object; constraint and transition values sit in two nested holders. The id-based
 * setters route by range: 303–316 go to frame transforms (315/316 to extraX/extraY), 600–602 to
 * constraint floats, 603–605 to constraint strings and 606–612 to constraint ints. getFloatValue
 * reads back only the 303–316 range. Custom attributes are delegated to the frame, and getId
 * resolves names through the PdfNoteDialog id tables.
 */
package app.layout;

import androidx.constraintlayout.core.motion.CustomAttribute;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import values.PdfNoteDialog;

import frames.BaseCardBinding;

import java.util.Set;

public class WidgetState implements PdfNoteDialog {
    public static final int ALIGN_START = 0;
    public static final int ALIGN_END = 4;
    public static final int MATCH_PARENT = -3;
    public static final int FIXED = -4;



    /**
     * Holds the bounds and transforms; nearly every getter and setter dereferences it directly,
     * and only setFrameBounds replaces a null frame, so a null passed to the one-argument
     * constructor stays until bounds are set.
     */
    public BaseCardBinding frame = new BaseCardBinding();

    /**
     * Written by applyConstraintFloat, applyConstraintInt, applyConstraintString and by setValue
     * for id 605.
     */
    public ConstraintAttributes constraints  = new ConstraintAttributes();

    /**
     * Only easingType is reached by the methods here, through setTransitionType and
     * getTransitionType.
     */
    public TransitionAttributes transition = new TransitionAttributes();


    public     WidgetState() {
    }

    /**
     * Float fields start as NaN, so a value never written can be told from 0 with Float.isNaN; id
     * fields mostly start at -1.
     */
    public static class ConstraintAttributes {

        public static final int MODE_WRAP = -2;
        public static final int MODE_UNSET = -1;

        public  int horizontalAlign = 0;
        public  String tag = null;
        public  int startId = -1;
        public  int endId = 0;
        public float dimensionX= Float.NaN;

        public int targetId = -1;
        public float offsetX = Float.NaN;
        public float offsetY = Float.NaN;
        public int gravity = -1;

        public String value = null;
        public String name = null;
        public static final int MODE_MATCH = -3;
        /**
         * Width starts as MODE_MATCH (-3) while height starts at -1; ids 611 and 609 overwrite
         * them.
         */
        public int widthMode = MODE_MATCH;
        public int heightMode = -1;

    }

    public BaseCardBinding getFrame() {
        return frame;
    }

    public static class TransitionAttributes {
        public int easingType = 4;
        public       int     delay     = 0;
        public float speed  = 1.0f;
        public float position = Float.NaN;
    }

    /**
     * Derived from the edges, e.g. left 10 and right 110 give 100; nothing is clamped, so right
     * below left gives a negative width.
     */
    public int getWidth() {
        return frame.right-frame.left;
    }

    public int getLeft() {
        return frame.left;
    }

    public int getTop() {
        return frame.top;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        setFrameBounds(left, top, right, bottom);

    }
    /**
     * The only method that recreates a missing frame; it writes all four edges without checking
     * their order.
     */
    public void setFrameBounds(int left, int top, int right, int bottom) {
        if (this.frame == null) {
            this.frame = new BaseCardBinding((ConstraintWidget) null);
        }
        frame.top = top;
        frame.left = left;
        frame.right = right;
        frame.bottom = bottom;

    }

    public void setCustomFloat(String s, int type, float v) {
        frame.setCustomFloat(s, type, v);
    }

    public void setCustomInt(String s, int type, int v) {
        frame.setCustomInt(s, type, v);
    }

    public void setCustomString(String s, int type, String v) {
        frame.setCustomString(s, type, v);
    }

    public void setCustomBoolean(String s, int type, boolean v) {
        frame.setCustomBoolean(s, type, v);
    }

    /**
     * Only v[0] is stored, as a float under the key's b name with type 901; an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setCustomFloatArray(CustomAttribute key, float[] v) {
        frame.setCustomFloat(key.b, 900+1, v[0]);
    }
    /**
     * Id 605 (name) is handled here before delegating, because applyConstraintString covers only
     * 603 and 604; any other id returns false.
     */
    @Override
    public boolean setValue(int id, String val) {
        if (id == 605) {
            constraints.name = val;
            return true;
        }
        return applyConstraintString(id, val);


    }

    /**
     * Transform ids are tried first, then constraint floats, e.g. 601 misses applyFloat and sets
     * constraints.offsetX; ids in neither range return false and change nothing.
     */
    @Override
    public boolean setFloatValue(int id, float val) {
        if (applyFloat(id, val)) {
            return true;
        }
        return applyConstraintFloat(id, val);
    }

    /**
     * Keeps the given reference rather than a copy, so writes through this object show up for
     * every holder of the same frame.
     */
    public WidgetState(BaseCardBinding frame) {
        this.frame=frame;
    }

    public void setPivotX(float pivotX) {
        frame.pivotX = pivotX;
    }
    public void setPivotY(float pivotY) {
        frame.pivotY = pivotY;
    }

    public void setRotation(float degree) {
        frame.rotation = degree;
    }

    public void setRotationX(float x) {
        frame.rotationX = x;

    }
    public void setRotationY(float y) {
        frame.rotationY = y;

    }

    public void setScaleX(float x) {
        frame.scaleX = x;
    }
    public void setScaleY(float y) {
        frame.scaleY = y;
    }

    public void setTranslationX(float translationX) {
        frame.translationX = translationX;
    }

    public void setTranslationY(float translationY) {
        frame.translationY = translationY;
    }

    public void setTranslationZ(float translationZ) {
        frame.translationZ = translationZ;
    }

    /**
     * Returns true only for the matched ids 303–306 and 308–316; 307 is not listed and falls to
     * the default like any unknown id.
     */
    public boolean applyFloat(int id, float val) {
        switch (id) {
            case 303:
                frame.offsetX = val;
                break;
            case 304:
                frame.translationX = val;
                break;
            case 305:
                frame.translationY = val;
                break;
            case 306:
                frame.translationZ = val;
                break;

            case 308:
                frame.rotation = val;
                break;
            case 309:
                frame.rotationX = val;
                break;
            case 310:
                frame.rotationY = val;
                break;
            case 311:
                frame.scaleX = val;
                break;
            case 312:
                frame.scaleY = val;
                break;
            case 313:
                frame.pivotX = val;
                break;
            case 314:
                frame.pivotY = val;
                break;
            case 315:
                extraX = val;
                break;
            case 316:
                extraY = val;
                break;
            default:
                return false;
        }
        return true;
    }


    /**
     * Store ids 315 and 316 on this object rather than on the frame; both start at 0.
     */
    public float extraX, extraY;


    public void setTransitionType(int transitionType) {
        transition.easingType = transitionType;
    }


    /**
     * AttributeIds wins: MotionIds is consulted only when the first lookup returns -1, so a name
     * known to both resolves to its attribute id.
     */
    @Override
    public int getId(String id) {
        int key = PdfNoteDialog.AttributeIds.getId(id);
        if (key != -1) {
            return key;
        }
        return PdfNoteDialog.MotionIds.getId(id);
    }

    /**
     * Forwards to the frame's owner only when one is set; otherwise the call does nothing.
     */
    public void setValue(PdfNoteDialog values) {
        if (frame.getOwner() != null) {
            frame.getOwner().applyValues(values);
        }
    }

    public static final int KEY_PATH_ROTATE = -2;

    public static final int NONE = 0;
    public static final int WIDTH = 0;
    public static final int UNSET = -1;
    public static final int INVALID = -1;
    public static final int WRAP= -2;
    public static final int MIN_INT = -2147483648;
    public static final int ENABLED = 1;





    public static final int MODE_ABSOLUTE = 0;
    public static final int MODE_RELATIVE = 1;
    public static final int NO_ID = -1;
    public static final int SCALE_NONE = 0;
    public static final int SCALE_X = 1;
    public static final int SCALE_Y = 2;
    public static final int SCALE_Z = 3;
    public static final int SCALE_ALL = 4;
    public static final int SCALE_UNSET = -1;

    /**
     * Both tree lookups always return null here, so callers see no parent or children.
     */
    public WidgetState getChildAt(int index) {
        return null;
    }
    public WidgetState getParent() {
        return null;
    }

    public float getOffsetX() {
        return frame.offsetX;
    }

    public int getBottom() {
        return frame.bottom;
    }

    public CustomAttributeValue getCustomAttribute(String inputAttributes) {
        return frame.getCustomAttribute(inputAttributes);
    }

    public Set<String> getCustomAttributeNames() {
        return frame.getCustomAttributeNames();
    }

    /**
     * Bottom minus top, e.g. top 20 and bottom 70 give 50, with no clamping.
     */
    public int getHeight() {
        return frame.bottom-frame.top;
    }

    public int getPositionX() {
        return frame.left;
    }

    public String getName() {
        return frame.getName();
    }

    public float getPivotX() {
        return frame.pivotX;
    }

    public float getPivotY() {
        return frame.pivotY;
    }

    public int getRight() {
        return frame.right;
    }

    public float getRotation() {
        return frame.rotation;
    }

    public float getRotationX() {
        return frame.rotationX;
    }

    public float getRotationY() {
        return frame.rotationY;
    }

    public float getScaleX() {
        return frame.scaleX;
    }
    public float getScaleY() {
        return frame.scaleY;
    }

    @Override
    public String toString() {
        // Prints the edges as "left, top, right, bottom", e.g. "0, 0, 100, 50".
        return frame.left+", "+frame.top+", "+frame.right+", "+frame.bottom;
    }


    public int getPositionY() {
        return frame.top;
    }

    public float getTranslationX() {
        return frame.translationX;
    }
    public float getTranslationY() {
        return frame.translationY;
    }
    public float getTranslationZ() {
        return frame.translationZ;
    }

    /**
     * Mirrors applyFloat for 303–316; any other id, including the constraint ids 600–602, yields
     * NaN.
     */
    public float getFloatValue(int id) {
        switch (id) {
            case 303:
                return frame.offsetX;
            case 304:
                return frame.translationX;
            case 305:
                return frame.translationY;
            case 306:
                return frame.translationZ;
            case 308:
                return frame.rotation;
            case 309:
                return frame.rotationX;
            case 310:
                return frame.rotationY;
            case 311:
                return frame.scaleX;
            case 312:
                return frame.scaleY;
            case 313:
                return frame.pivotX;
            case 314:
                return frame.pivotY;
            case 315:
                return extraX;
            case 316:
                return extraY;
            default:
                return Float.NaN;
        }
    }

    public int getTransitionType() {
        return transition.easingType;
    }

    /**
     * No boolean attribute is accepted; every id returns false.
     */
    @Override
    public boolean setBooleanValue(int id, boolean val) {
        return false;
    }

    public boolean applyConstraintFloat(int id, float val) {
        switch (id) {
            case 600:
                constraints.dimensionX = val;
                break;
            case 601:
                constraints.offsetX = val;
                break;
            case 602:
                constraints.offsetY = val;
                break;
            default:
                return false;
        }
        return true;
    }
    /**
     * Ints go through applyFloat first and are widened, so id 311 with 2 sets scaleX to 2.0f; only
     * ids outside 303–316 reach applyConstraintInt.
     */
    @Override
    public boolean setValue(int id, int val) {
        if (applyFloat(id, val)) {
            return true;
        }
        return applyConstraintInt(id, val);
    }

    /**
     * Covers ids 606–612; anything else returns false with no change.
     */
    public boolean applyConstraintInt(int id, int val) {
        switch (id) {
            case 606:
                constraints.horizontalAlign = val;
                break;
            case 607:
                constraints.startId = val;
                break;
            case 608:
                constraints.endId = val;
                break;
            case 609:
                constraints.heightMode = val;
                break;
            case 610:
                constraints.targetId = val;
                break;
            case 611:
                constraints.widthMode = val;
                break;
            case 612:
                constraints.gravity = val;
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Handles only 603 and 604; 605 is intercepted earlier by setValue(int, String).
     */
    public boolean applyConstraintString(int id, String val) {
        switch (id) {
            case 603:
                constraints.tag = val;
                break;
            case 604:
                constraints.value = val;
                break;
            default:
                return false;
        }
        return true;
    }
}

/*
 * Two rotation states, each paired with a drawable resource. getCount returns that drawable id,
 * not a count.
 */
package unnamed;

import com.privenex.branovex.R;

public enum RotationMode implements CountProvider {
    ROTATION_NORMAL(R.drawable.p7_ed_btn_rotation),
    ROTATION_LOCK(R.drawable.p7_ed_btn_lock);

    public final int drawableId;

    RotationMode(int drawableId) {
        this.drawableId = drawableId;
    }
    @Override
    public int getCount() {
        return drawableId;
    }
}

/*
 * Two indicator icons, each holding a drawable resource id that getCount returns in place of a
 * count.
 */
package unnamed;

import com.privenex.branovex.R;

public enum MagneticIcon implements ResourceItem
{
    MAGNETIC_GUIDE_NORMAL(R.drawable.object_indicator_magnetic_guide), 
    MAGNETIC_NORMAL(R.drawable.object_indicator_magnetic);
    
    public final int iconRes;
    
    MagneticIcon(final int iconRes) {
        this.iconRes = iconRes;
    }
    
    @Override
    public final int getCount() {
        return this.iconRes;
    }
}

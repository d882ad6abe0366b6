/*
 * Enum with one constant that carries a drawable resource id, which getCount returns as its
 * CountProvider value.
 */
package unnamed;

import com.privenex.branovex.R;

public enum PlayIconType implements CountProvider
{
    PLAY_NORMAL(R.drawable.p7_ed_btn_play);
    
    public final int resId;
    
    PlayIconType(int resId)
    {
        this.resId = resId;
    }
    
    @Override
    public final int getCount()
    {
        return this.resId;
    }
}

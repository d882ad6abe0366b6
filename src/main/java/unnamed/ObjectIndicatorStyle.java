/*
 * Two object indicator drawables. getCount, required by ResourceItem, returns the drawable
 * resource id held by the constant, not a count.
 */
package unnamed;

import com.privenex.branovex.R;

public enum ObjectIndicatorStyle
  implements ResourceItem
{
  DEFAULT_NORMAL(R.drawable.object_indicator),
  TRANSFORM_NORMAL(R.drawable.object_indicator_transform);
  
  public final int drawableRes;
  
  private ObjectIndicatorStyle(int resNumber)
  {
    drawableRes = resNumber;
  }
  
  @Override
  public final int getCount()
  {
    return drawableRes;
  }
}

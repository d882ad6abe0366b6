/*
 * Built once in the static initializer; the array is sized to the enum's current constant count.
 */
package unnamed;

import com.privenex.common.control.GUIStyleInfo;

// Maps GUIStyleInfo.StyleType ordinals to switch case indices.
public abstract class StyleTypeSwitchMap2 {
   public static final int[] $SwitchMap$com$privenex$common$control$GUIStyleInfo$StyleType;

   static {
      // Ordinals not assigned below stay 0.
      int[] map = new int[GUIStyleInfo.StyleType.values().length];

      // Each entry has its own NoSuchFieldError guard, so a constant missing from the enum skips
      // only that entry.
      try {
         map[GUIStyleInfo.StyleType.eCOMMON.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[GUIStyleInfo.StyleType.eSheet.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[GUIStyleInfo.StyleType.eSlide.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[GUIStyleInfo.StyleType.ePDF.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$com$privenex$common$control$GUIStyleInfo$StyleType = map;
   }
}

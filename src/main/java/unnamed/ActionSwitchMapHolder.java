package unnamed;

public abstract class ActionSwitchMapHolder {
   public static final int[] $SwitchMap$unnamed$UiEvent;

   // Switch lookup table for UiEvent: CHANGE_ACTIONBAR maps to case 1.
   static {
      int[] map = new int[UiEvent.values().length];

      try {
         UiEvent event = UiEvent.CHANGE_ACTIONBAR;
         // Assumes CHANGE_ACTIONBAR has ordinal 0; all other entries stay 0.
         map[0] = 1;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$unnamed$UiEvent = map;
   }
}

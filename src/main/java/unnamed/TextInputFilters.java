/*
 * Holds a two-entry input filter array: a name-character filter built from this object and the
 * activity, then a length cap.
 */
package unnamed;

import android.text.InputFilter;

import androidx.fragment.app.FragmentActivity;

public final class TextInputFilters {

   public final InputFilter[] filters = new InputFilter[2];

   public TextInputFilters(FragmentActivity activity) {
      this.filters[0] = new SpecialCharacterNameFilter(this, activity);
      // Limits the input to 31 characters.
      this.filters[1] = new InputFilter.LengthFilter(31);
   }
}

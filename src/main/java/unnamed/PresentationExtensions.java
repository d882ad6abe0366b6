/*
 * Supplies a list popup's two choices: "pdf" plus either "pps" or "ppsx", chosen by the flag given
 * at construction.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

public final class PresentationExtensions extends ListPopupBase {

   public final boolean legacyFormat;

   public PresentationExtensions(FragmentActivity activity, boolean legacyFormat) {
      super(activity);
      this.legacyFormat = legacyFormat;
   }

   @Override
   public final ArrayList createItems() {
      // Wrapped in a new ArrayList because Arrays.asList returns a fixed-size list.
      return new ArrayList(Arrays.asList(this.legacyFormat
         ? new String[] { "pdf", "pps" } : new String[] { "pdf", "ppsx" }));
   }
}

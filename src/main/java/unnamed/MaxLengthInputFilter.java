/*
 * InputFilter that limits an edit field using ChartNameInputFilters.getRemainingLength. It trims
 * or rejects inserted text, and shows a toast naming maxLength when it trims.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;

public final class MaxLengthInputFilter implements InputFilter {

	public final ChartNameInputFilters 	lengthChecker;
	public final Context 					context;

	public MaxLengthInputFilter(ChartNameInputFilters lengthChecker, Context context) {
		this.lengthChecker = lengthChecker;
		this.context = context;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String destString = dest.subSequence(0, dstart).toString();
		destString += source.subSequence(start, end);
		destString += dest.subSequence(dend, dest.length());
		// The text the edit would produce is passed in, and the characters kept from dest are
		// subtracted to get how many inserted ones fit. For example, 10 minus 7 kept gives 3, so a
		// 5-character paste keeps its first 3.
		int keep = lengthChecker.getRemainingLength(destString) - (dest.length() - (dend - dstart));
		if (keep <= 0) {
			return "";
		} else if (keep >= end - start) {
			return null; // ok
		} else {
			ToastManager.INSTANCE.onMessage(context, String.format(context.getResources().getString(R.string.cm_edittext_max_length_err), lengthChecker.maxLength));
			return source.subSequence(start, start + keep); // set max length
		}
	}


}

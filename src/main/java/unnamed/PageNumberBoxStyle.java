/*
 * Lists three page-number box looks. Each carries a drawable resource id, which count() returns as
 * its integer value.
 */
package unnamed;

import com.privenex.branovex.R;

public enum PageNumberBoxStyle implements CountProvider {
	NORMAL(R.drawable.p7_ed_box_number),
	SELECT(R.drawable.p7_ed_box_number_s),
	LAST(R.drawable.p7_ed_box_number_last);

	public final int asInt;

	PageNumberBoxStyle(int value) {
		asInt = value;
	}

	@Override
	public int count() {
		return asInt;
	}
}

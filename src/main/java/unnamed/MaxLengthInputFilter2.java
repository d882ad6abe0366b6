package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.privenex.util.Utils;

public final class MaxLengthInputFilter2 implements InputFilter {
	public final TextFilterHolder maxLengthSource;

	public MaxLengthInputFilter2(TextFilterHolder a_Watcher) {
		this.maxLengthSource = a_Watcher;
	}

	@Override
	public CharSequence filter(CharSequence source, int a_Start, int a_End, Spanned dest, int a_Dstart, int a_Dend) {

		// Empty input, as from a deletion, is always accepted.
		if (source.length() == 0) {
			return source;
		}

		String szSource = Utils.getFilterString(source, a_Start, a_End);

		// If getFilterString altered the text, the altered text is returned without any length
		// check.
		if(!source.toString().equals(szSource)) {
			return szSource;
		}

		/*
		현재 썼던 글자수 - dest중 a_Dstart, a_Dend 사이의 글자수.
		마지막 글자 뒤에 타이핑하면, a_Dstart 와 a_Dend 가 같다.
		 */
		int currentCharCount = dest.length() - (a_Dend - a_Dstart);
		//남은 글자수 결산.
		int remindText = maxLengthSource.maxLength - currentCharCount;
		//이미 꽉 찬 상태라면 리턴 null;
		if (remindText < 0) {
			// For an InputFilter, returning null keeps the source unchanged.
			return null;
		}
		//남은 글자수보다 입력하는 글자수가 더 많다면 ( 타이핑이 3글자인데, 1글자 남았다면 ).
		else if (source.length() > remindText) {
			// Example: with maxLength 10 and 9 characters present, typing 3 gives remindText 1. A
			// toast shows and only the first character is kept.
			Context context = maxLengthSource.context;
			ToastManager.INSTANCE.onMessage(
					context,
					String.format(context.getResources().getString(R.string.cm_edittext_max_length_err), maxLengthSource.maxLength));

			//입력하는 string에서 남은 길이까지만 substring 시켜서 보여줌.
			return source.subSequence(0, remindText);
		}
		//모든 조건에 맞으면 입력을 그대로 둠.
		return null;
	}
}

/*
 * Shows the app's version name on an about screen and opens LegalActivity when a second preference
 * is clicked. onCreate first inflates the screen through the superclass, then gets the version
 * through three reflective calls whose class and method names are built at runtime: the first
 * yields a PackageManager, the second a String, and the third, given that String and 0, a
 * PackageInfo. Checked exceptions from these calls are unwrapped and passed on through rethrow.
 * The exception is NameNotFoundException, which is logged and replaced by a decoded fallback
 * string.
 */
package app.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.lanrilor.ui.activity.LegalActivity;

import util.Log2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.CertUtils;
import app.loader.IntCodec2;
import app.loader.RandomSource;
import app.loader.ReflectUtils;
import app.loader.ReflectiveLoader;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

import app.network.ResourceIds;

public class AboutFragment extends PreferenceFragmentCompat {
	public static final String TAG = "";

	@Override public void onCreate(Bundle savedInstanceState) {
		try {
			// This must run first, because the superclass calls onCreatePreferences from here;
			// without it, findPreference returns null.
			super.onCreate(savedInstanceState);

			Preference version = findPreference(StringDecoder2.decodeWithOffset("", (short) (SecureRandomSource2.nextInt4() ^ 42463)));
			String value;
			try {
				// The version is looked up reflectively; class and method names are decoded at runtime.
				FragmentActivity activity = getActivity();
				// Each decode loop reads codes from a StringCursor2, picks an IntCodec2 per code,
				// shifts the decoded value by a term built from a short key and the index, and
				// re-encodes it; here index i is shifted down by (i * activityStep) ^ activityKey.
				short activityKey = (short) (RandomSource.nextInt() ^ 58344);
				short activityStep = (short) (RandomSource.nextInt() ^ 35624);
				// The decoded text must fit in 23 entries, or the write inside the loop throws
				// ArrayIndexOutOfBoundsException.
				int[] activityChars = new int[23];
				StringCursor2 activityCursor = new StringCursor2("");
				int activityLength = 0;
				while (activityCursor.hasNext()) {
					int code = activityCursor.next();
					IntCodec2 codec = IntCodec2.forCode(code);
					activityChars[activityLength] = codec.encode(codec.decode(code) - (activityLength * activityStep ^ activityKey));
					activityLength++;
				}
				// new String(int[], offset, count) reads the entries as code points, and only the
				// first activityLength of them are used.
				Class<?> activityClass = Class.forName(new String(activityChars, 0, activityLength));
				String managerGetterName = CertUtils.decodeForward("", (short) (RandomSource.nextInt() ^ 32871), (short) (RandomSource.nextInt() ^ 37904));
				Method managerGetter = activityClass.getMethod(managerGetterName, (Class<?>[]) null);
				Object managerResult;
				try {
					managerGetter.setAccessible(true);
					// Null arguments select a no-argument method; the cast below throws
					// ClassCastException if the result is not a PackageManager.
					managerResult = managerGetter.invoke(activity, (Object[]) null);
				} catch (InvocationTargetException invocationError) {
					// Unwrapping lets a NameNotFoundException raised inside the call reach the
					// inner catch directly; any other cause goes to the outer catch.
					throw invocationError.getCause();
				}
				PackageManager manager = (PackageManager) managerResult;
				FragmentActivity lookupActivity = getActivity();

				short ownerKey = (short) (SecureRandomSource.nextInt2() ^ 44003);
				int[] ownerChars = new int[23];
				StringCursor2 ownerCursor = new StringCursor2("");
				int ownerLength = 0;
				while (ownerCursor.hasNext()) {
					int code = ownerCursor.next();
					IntCodec2 codec = IntCodec2.forCode(code);
					// Index i is shifted up by 2 * ownerKey + i, so at i = 3 the added amount is 2
					// * ownerKey + 3.
					ownerChars[ownerLength] = codec.encode(ownerKey + ownerKey + ownerLength + codec.decode(code));
					ownerLength++;
				}
				Class<?> ownerClass = Class.forName(new String(ownerChars, 0, ownerLength));
				String lookupGetterName = ReflectUtils.decodePair("", (short) (SecureRandomSource.nextInt2() ^ 33636), (short) (SecureRandomSource.nextInt2() ^ 45913));
				Method lookupGetter = ownerClass.getMethod(lookupGetterName, (Class<?>[]) null);
				Object lookupResult;
				try {
					lookupGetter.setAccessible(true);
					lookupResult = lookupGetter.invoke(lookupActivity, (Object[]) null);
				} catch (InvocationTargetException invocationError) {
					throw invocationError.getCause();
				}
				// This String becomes the first argument of the third call.
				String lookupName = (String) lookupResult;

				short managerKey = (short) (SeedMixer.nextInt() ^ 52667);
				int[] managerChars = new int[33];
				StringCursor2 managerCursor = new StringCursor2("");
				int managerLength = 0;
				while (managerCursor.hasNext()) {
					int code = managerCursor.next();
					IntCodec2 codec = IntCodec2.forCode(code);
					// Here the shift is 3 * managerKey + i, and up to 33 entries fit.
					managerChars[managerLength] = codec.encode(managerKey + managerKey + managerKey + managerLength + codec.decode(code));
					managerLength++;
				}
				Class<?> managerClass = Class.forName(new String(managerChars, 0, managerLength));

				short parameterKey = (short) (SecureRandomSource2.nextInt4() ^ 59938);
				int[] parameterChars = new int[16];
				StringCursor2 parameterCursor = new StringCursor2("");
				int parameterLength = 0;
				while (parameterCursor.hasNext()) {
					int code = parameterCursor.next();
					IntCodec2 codec = IntCodec2.forCode(code);
					parameterChars[parameterLength] = codec.encode(parameterKey + parameterLength + codec.decode(code));
					parameterLength++;
				}
				// The third method is matched by exact signature, a decoded type followed by int,
				// to fit the arguments lookupName and 0.
				Class<?>[] parameterTypes = new Class<?>[2];
				parameterTypes[0] = Class.forName(new String(parameterChars, 0, parameterLength));
				parameterTypes[1] = int.class;
				Object[] arguments = new Object[]{lookupName, 0};

				short infoKey = (short) (SecureRandomSource.nextInt2() ^ 63153);
				short infoOffset = (short) (SecureRandomSource.nextInt2() ^ 58800);
				int[] infoChars = new int[14];
				StringCursor2 infoCursor = new StringCursor2("");
				int infoLength = 0;
				while (infoCursor.hasNext()) {
					int code = infoCursor.next();
					IntCodec2 codec = IntCodec2.forCode(code);
					// Here the shift is infoKey + i - infoOffset.
					infoChars[infoLength] = codec.encode(infoKey + infoLength + codec.decode(code) - infoOffset);
					infoLength++;
				}
				Method infoGetter = managerClass.getMethod(new String(infoChars, 0, infoLength), parameterTypes);
				Object info;
				try {
					infoGetter.setAccessible(true);
					info = infoGetter.invoke(manager, arguments);
				} catch (InvocationTargetException invocationError) {
					throw invocationError.getCause();
				}
				value = ((PackageInfo) info).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// Both paths assign value, so it is always set before it is handed to D1.
				Log2.error(TAG, ReflectUtils.decodeTable("", (short) (RandomSource.nextInt() ^ 47881)), e);
				value = CertUtils.decodeBackward("", (short) (SecureRandomSource2.nextInt4() ^ 33269), (short) (SecureRandomSource2.nextInt4() ^ 51219));
			}

			version.D1(value);

			short legalKey = (short) (SecureRandomSource.nextInt2() ^ 35266);
			int[] legalChars = new int[9];
			StringCursor2 legalCursor = new StringCursor2("");
			int legalLength = 0;
			while (legalCursor.hasNext()) {
				int code = legalCursor.next();
				IntCodec2 codec = IntCodec2.forCode(code);
				// Index i is shifted down by 2 * legalKey + i.
				legalChars[legalLength] = codec.encode(codec.decode(code) - (legalKey + legalKey + legalLength));
				legalLength++;
			}
			// If no preference matches, findPreference returns null and this throws
			// NullPointerException, which the outer catch passes on.
			findPreference(new String(legalChars, 0, legalLength)).setOnPreferenceClickListener(this::openLegal);
		} catch (Throwable thrown) {
			// rethrow always throws, so this throw statement is never reached; it only makes the
			// block end in a throw.
			throw rethrow(thrown);
		}
	}

	@Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// The superclass calls this during super.onCreate, so the preferences exist before
		// onCreate looks them up.
		addPreferencesFromResource(ResourceIds.Screens.about);
	}

	/**
	 * Returning true marks the click as handled.
	 */
	public final boolean openLegal(Preference preference) {
		try {
			Intent intent = new Intent(getActivity(), LegalActivity.class);
			// This runs after the intent is built; if it throws, startActivity is skipped.
			ReflectiveLoader.prepare();

			startActivity(intent);

			return true;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to T lets checked throwables leave methods that don't declare them,
		// and the RuntimeException return type is never actually produced.
		throw (T) thrown;
	}
}

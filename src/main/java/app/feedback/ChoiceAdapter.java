/*
 * An array adapter that shows each ChoiceItem's text in one row layout, used for both the closed
 * spinner and its drop-down list. The constructor gets its LayoutInflater by calling a method on
 * the given context through reflection. The class and method names for that call, and its string
 * argument, are first rebuilt character by character from key values. getView and getDropDownView
 * both go through getItemView. getCount reports one row fewer than the list holds.
 */
package app.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.ReflectUtils;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;

import app.network.ResourceIds;

public class ChoiceAdapter extends ArrayAdapter<ChoiceItem> {
	/**
	 * The same list handed to super, so getItemView's positions match the count the base adapter
	 * keeps.
	 */
	public List<ChoiceItem> items;
	public LayoutInflater inflater;
	public Context context;

	public ChoiceAdapter(Context context, int textViewResourceId,
			final List<ChoiceItem> items) throws Throwable  {

		super(context, textViewResourceId, items);
		
		this.items = items;
		this.context = context;
		
		// The key mixes a runtime value with a constant; each loop step adds twice this key plus
		// the index, so position 3 is offset by 2*s_xor1+3.
		short s_xor1 = (short) (MersenneRandom.getValue() ^ 0xffffb73c);
		int[] intArray = new int[15];
		StringCursor2 lCursor = new StringCursor2("");
		int i = 0;
		// The array has 15 slots, so a source longer than 15 characters would throw
		// ArrayIndexOutOfBoundsException.
		while (lCursor.hasNext()) {
			int lChar = lCursor.nextChar();
			IntCodec2 codec = IntCodec2.forSelector(lChar);
			int c = codec.decode(s_xor1 + s_xor1 + i + codec.encode(lChar));
			intArray[i] = c;
			i++;
		}
		// Only the first i slots are read, so unused slots never reach the string.
		String argValue = new String(intArray, 0, i);
		String className = ReflectUtils.decodePair("", (short) (LazyState.getValue() ^ 0x7fea),
				(short) (LazyState.getValue() ^ 0x26b6));
		Class<?> cls = Class.forName(className);
		short s_baz = (short) (SeedMixer.getValue() ^ 0xffffa5d7);
		int[] intArray3 = new int[16];
		StringCursor2 lCursor3 = new StringCursor2("");
		int k = 0;
		while (lCursor3.hasNext()) {
			int lChar3 = lCursor3.nextChar();
			IntCodec2 codec3 = IntCodec2.forSelector(lChar3);
			int encChar = codec3.encode(lChar3);
			int c3 = codec3.decode(s_baz + s_baz + s_baz + k + encChar);
			intArray3[k] = c3;
			k++;
		}
		String className2 = new String(intArray3, 0, k);
		Class<?> param = Class.forName(className2);
		String methodName = SharedUtils.decode("", (short) (SecureRandomSource.getValue() ^ 0xfffffdda));
		Class<?>[] paramTypes = new Class<?>[] { param };
		Object[] objArray = new Object[] { argValue };
		// The reflective call yields the LayoutInflater
		Method method = cls.getMethod(methodName, paramTypes);
		Object retValue;
		try {
			method.setAccessible(true);
			// The call is made on the context passed in; its result is cast to LayoutInflater
			// below, and a wrong type fails there with ClassCastException.
			retValue = method.invoke(context, objArray);
		} catch (InvocationTargetException ite) {
			// The exception thrown inside the invoked method is rethrown as it is, which is why
			// the constructor declares Throwable.
			throw ite.getCause();
		}
		this.inflater = (LayoutInflater) retValue;
	}
	
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only its text is replaced, so every row must come
		// from the same layout.
		if (convertView == null) convertView = inflater.inflate(ResourceIds.Layout2.spinner_item, parent, false);
		final ChoiceItem tmpChoice = items.get(position);
		TextView tv = (TextView) convertView.findViewById(ResourceIds.Id.spinner_item_text);
		tv.setText(tmpChoice.getText());

		return convertView;
	}
	
	// The last item is left out unless it is the only one
	@Override
	public int getCount() {
		// With 5 items this returns 4, so position 4 is never requested; an empty list gives -1.
		return super.getCount() == 1 ? 1 : super.getCount() - 1;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}
}

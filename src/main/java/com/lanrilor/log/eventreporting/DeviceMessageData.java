/*
 * Supplies the credentials that the send task attaches to each upload. The auth token comes from
 * the SDK context's shared preferences. The HMAC header is built from the data model's HMAC token,
 * a string returned by a method on the stored context, and the device id. The constructor and
 * getHmacHeader both build a class name and a method name at run time from character codes shifted
 * by seed-derived keys, then call that no-argument method reflectively. The constructor keeps the
 * Context it returns, and getHmacHeader uses that Context as its call target and as the source of
 * the device id.
 */
package com.lanrilor.log.eventreporting;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.IntCodec2;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.RuntimeSeeds;
import app.loader.SeedMixer;
import app.loader.StringCursor2;

import sec.ServiceLocator;

import app.preferences.secure.SDKContextHolder;

public class DeviceMessageData implements MessageData
{
	public Context context;
	public SDKDataModel sdkDataModel;

	public DeviceMessageData(Context context)
	{
		// The model is looked up once here and kept for getHmacHeader.
		this.sdkDataModel = ServiceLocator.get(SDKDataModel.class);
		// Decodes the obfuscated class and method names and invokes the method reflectively
		try
		{
			// The key is a run-time seed XORed with a constant, and each code point is then
			// lowered by twice the key plus its position.
			short key = (short) (MersenneRandom.seed() ^ 0x3522);
			// The buffer holds at most 23 characters; a longer input throws
			// ArrayIndexOutOfBoundsException.
			int[] classNameChars = new int[23];
			StringCursor2 cursor = new StringCursor2("");
			int index = 0;
			while (cursor.hasNext())
			{
				int codePoint = cursor.next();
				IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
				classNameChars[index] = codec.encode(codec.decode(codePoint) - (key + key + index));
				index++;
			}
			Class<?> targetClass = Class.forName(new String(classNameChars, 0, index));
			// Because + binds tighter than ^, each shift here is the table entry XOR (2 *
			// methodKey + methodIndex), and that shift is added to the code point.
			short methodKey = (short) (Random2.seed() ^ 0xffffbd21);
			int[] methodNameChars = new int[21];
			StringCursor2 methodCursor = new StringCursor2("");
			int methodIndex = 0;
			while (methodCursor.hasNext())
			{
				int codePoint = methodCursor.next();
				IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
				int decoded = codec.decode(codePoint);
				short[] table = RuntimeSeeds.TABLE;
				methodNameChars[methodIndex] = codec.encode((table[methodIndex % table.length] ^ methodKey + methodKey + methodIndex) + decoded);
				methodIndex++;
			}
			// Null parameter types look up a public method with no parameters, and the null
			// arguments below invoke it with none.
			Method method = targetClass.getMethod(new String(methodNameChars, 0, methodIndex), (Class<?>[]) null);
			Object result;
			try
			{
				method.setAccessible(true);
				// The method is called on the constructor's argument. A result that is not a
				// Context throws ClassCastException.
				result = method.invoke(context, (Object[]) null);
			}
			catch (InvocationTargetException e)
			{
				// The wrapper is removed so that callers see the invoked method's own exception.
				throw e.getCause();
			}
			this.context = (Context) result;
		}
		catch (Throwable thrown)
		{
			// rethrow lets checked throwables pass through without wrapping or a throws clause.
			throw rethrow(thrown);
		}
	}

	@Override
	public String getAuthToken()
	{
		// Returns an empty string when no token is stored.
		return getPreferences()
				.getString("", "");
	}

	@Override
	public HMACHeader getHmacHeader()
	{
		// Decodes the obfuscated class and method names and invokes the method reflectively
		try
		{
			// getBytes uses the platform default charset. A missing token throws
			// NullPointerException, which the catch below rethrows.
			byte[] hmacSecret = sdkDataModel.getHmacToken().getBytes();
			Context context = this.context;
			short key = (short) (SeedMixer.seed() ^ 0xffffb7b6);
			int[] classNameChars = new int[23];
			StringCursor2 cursor = new StringCursor2("");
			int index = 0;
			while (cursor.hasNext())
			{
				int codePoint = cursor.next();
				IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
				// Here each shift is three times the key plus the position.
				classNameChars[index] = codec.encode(codec.decode(codePoint) - (key + key + key + index));
				index++;
			}
			Class<?> targetClass = Class.forName(new String(classNameChars, 0, index));
			short methodKey = (short) (RandomSource.seed() ^ 0xfffff959);
			short methodStep = (short) (RandomSource.seed() ^ 0xfffffdcc);
			int[] methodNameChars = new int[14];
			StringCursor2 methodCursor = new StringCursor2("");
			int methodIndex = 0;
			while (methodCursor.hasNext())
			{
				int codePoint = methodCursor.next();
				IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
				int decoded = codec.decode(codePoint);
				short[] table = RuntimeSeeds.TABLE;
				// Precedence gives decoded - (table entry ^ (methodIndex * methodStep +
				// methodKey)).
				methodNameChars[methodIndex] = codec.encode(decoded - (table[methodIndex % table.length] ^ methodIndex * methodStep + methodKey));
				methodIndex++;
			}
			Method method = targetClass.getMethod(new String(methodNameChars, 0, methodIndex), (Class<?>[]) null);
			Object result;
			try
			{
				method.setAccessible(true);
				// Called on the Context that the constructor stored, and the result is cast to
				// String.
				result = method.invoke(context, (Object[]) null);
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			String reflectedValue = (String) result;
			String deviceId = LanriLorDevice.getAwDeviceUid(this.context);
			return new HMACHeader(hmacSecret, reflectedValue, deviceId);
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	public final SharedPreferences getPreferences()
	{
		return SDKContextHolder.getSDKContext().getSharedPreferences();
	}

	/**
	 * T is inferred as an unchecked type at each call site, so any throwable passes unchanged. The
	 * RuntimeException return type lets callers write throw rethrow(...) so the compiler sees that
	 * the branch ends.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}

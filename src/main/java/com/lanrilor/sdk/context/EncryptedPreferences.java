/*
 * Reads string values from a SharedPreferences-backed store. A non-empty stored value that passes
 * a TextUtils2 check is turned into bytes by a static method found through reflection. If those
 * bytes are a wrapped key, they are unwrapped with a key from the credential key provider and
 * returned as text. Any other value is returned as stored. Editors from edit() get the same crypto
 * helper, context and key provider that reads use.
 */
package com.lanrilor.sdk.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;

import annotation.Nullable;

import bytes.ByteUtil;
import loader.CharCodec;
import loader.ClassNameKey;
import loader.MethodNameKey;
import loader.StringCursor;
import loader.StringDecoder;
import loader.TypeNameKey;
import app.preferences.secure.CredentialPreferencesKey;
import preferences.EncryptedPreferencesEditor;
import app.util2.TextUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

public class EncryptedPreferences extends SecurePreferences
{
    /**
     * Same value the constructor passes to the superclass as its first argument.
     */
    public static final int MODE = 3;
    public Context context;
    public OpenSSLCryptUtil cryptUtil;
    public CredentialPreferencesKey keyProvider;

    public EncryptedPreferences(final Context context)
    {
        super(3, context);
        this.context = context;
        this.cryptUtil = OpenSSLCryptUtil.getInstance();
        this.keyProvider = CredentialPreferencesKey.getInstance();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.SharedPreferences#edit()
     */
    @Override
    public SharedPreferences.Editor edit()
    {
        // Builds a new editor on each call, handing it this store and the same helper, context and
        // key provider that getString uses.
        return new EncryptedPreferencesEditor(this, this.cryptUtil, this.context, this.keyProvider);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.SharedPreferences#getString(java.lang.String,
     * java.lang.String)
     */
    @Override
    @Nullable
    public String getString(final String key, final String defValue)
    {
        try
        {
            final String orgString = super.getString(key, defValue);
             byte[] decryptedData = null;
            // A null or empty value, or one failing the TextUtils2 check, skips decoding and is
            // returned unchanged, which may be defValue.
            if (!TextUtils.isEmpty(orgString) && TextUtils2.invokeStaticMethod(orgString))
            {
                // Converts the stored string to bytes through a method looked up by reflection.
                short mask = (short) (ClassNameKey.seed() ^ 0xffffd881);
                short shift = (short) (ClassNameKey.seed() ^ 0xffffe300);
                int[] classNameChars = new int[19];
                StringCursor classNameCursor = new StringCursor("");
                int classNameLength = 0;
                while (classNameCursor.hasNext())
                {
                    int codePoint = classNameCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    classNameChars[classNameLength] = codec.encode(codec.decode(codePoint) - (mask + classNameLength) + shift);
                    classNameLength++;
                }
                // Each code point is shifted by an offset built from seed values and its index
                // before the class name is resolved.
                Class<?> targetClass = Class.forName(new String(classNameChars, 0, classNameLength));

                short offset = (short) (TypeNameKey.seed() ^ 0xffffb82b);
                int[] typeNameChars = new int[16];
                StringCursor typeNameCursor = new StringCursor("");
                int typeNameLength = 0;
                while (typeNameCursor.hasNext())
                {
                    int codePoint = typeNameCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    typeNameChars[typeNameLength] = codec.encode(offset + offset + offset + typeNameLength + codec.decode(codePoint));
                    typeNameLength++;
                }

                // The target method takes a parameter of the resolved type and an int; it is
                // called with the stored string and 0.
                Class[] parameterTypes = {Class.forName(new String(typeNameChars, 0, typeNameLength)), int.class};
                Object[] arguments = {orgString, 0};
                Method targetMethod = targetClass.getDeclaredMethod(StringDecoder.decode("", (short) (MethodNameKey.seed() ^ 0xffffc467)), parameterTypes);
                Object result;
                try
                {
                    targetMethod.setAccessible(true);
                    // The null receiver means the target must be static.
                    result = targetMethod.invoke(null, arguments);
                }
                catch (InvocationTargetException invocationException)
                {
                    // Unwraps the reflective wrapper so the method's own exception reaches
                    // sneakyThrow unchanged.
                    throw invocationException.getCause();
                }
                byte[] byteData = (byte[]) result;
                
                // Only data in wrapped-key form is unwrapped; other byte results fall through and
                // the stored string is returned.
                if (cryptUtil.isWrappedKey(byteData))
                {
                    decryptedData = cryptUtil.aesUnWrapKeyWithPadding(keyProvider.getKey(context), byteData);
                    // A null result after ByteUtil.transform yields null, not defValue.
                    decryptedData = ByteUtil.transform(decryptedData, 100);
                    
                    if (decryptedData == null) {
                        return null;
                    }

                     // Decodes with the platform default charset, so text depends on the device's
                     // default.
                     return new String(decryptedData, Charset.defaultCharset());
                }
            }

            return orgString;
        }
        catch (final Throwable throwable)
        {
            // Lets any throwable, checked or not, leave the method unwrapped, though none is
            // declared.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is unchecked and erased, so it never fails. The declared return type only lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}

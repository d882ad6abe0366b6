package crypto.stream

import com.jalvidor.sdk.crypto.AWCipherOutputStream
import db.keys.UnwrappingKey
import db.keys.WrappedKey
import java.io.OutputStream

/**
 * Encrypts what is written into [output] with a [WrappedKey] (a temporary file's own key, stored
 * only wrapped by the database key). The key is unwrapped (UnwrappingKey) for this stream only, and
 * the data is encrypted as AWCipherOutputStream writes it; [DecryptingInputStream] with the same key
 * reads it back.
 */
class EncryptingOutputStream(output: OutputStream, key: WrappedKey) :
    AWCipherOutputStream(output, UnwrappingKey(key.get()!!).use { it.get()!!.copyOf() })

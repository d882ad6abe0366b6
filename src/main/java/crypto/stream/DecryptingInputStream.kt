package crypto.stream

import com.jalvidor.sdk.crypto.AWCipherInputStream
import db.keys.UnwrappingKey
import db.keys.WrappedKey
import java.io.InputStream

/**
 * Reads back the plain data that [EncryptingOutputStream] wrote with the same [WrappedKey]. The key
 * is unwrapped with the database key (UnwrappingKey) for this stream only, and the unwrapped bytes
 * are wiped once the cipher holds its copy; the data is decrypted as AWCipherInputStream reads it.
 */
class DecryptingInputStream(input: InputStream, key: WrappedKey) :
    AWCipherInputStream(input, UnwrappingKey(key.get()!!).use { it.get()!!.copyOf() })

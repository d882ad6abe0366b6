package com.lanrilor.net

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.InvocationTargetException
import decoding.CharCodec
import decoding.EncodedStringIterator
import decoding.KeyTable
import decoding.MaskSource
import decoding.PairKeyDecoder
import decoding.SaltSource
import decoding.SeedSource
import decoding.SingleKeyDecoder
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object ETagManager: KoinComponent {
private val prefs: SharedPreferences = run {
    val context = get<Context>()
    // The preferences are opened through reflection, with the names decoded at runtime
    val nameShift = (SeedSource.value() xor 0xffffefce.toInt()).toShort()
    val nameCodes = IntArray(18)
    val nameIterator = EncodedStringIterator("")
    var nameLength = 0
    while (nameIterator.hasNext()) {
        val encoded = nameIterator.next()
        val codec = CharCodec.forChar(encoded)
        nameCodes[nameLength] = codec.encode(codec.decode(encoded) - (nameShift + nameLength))
        nameLength++
    }
    val prefsName = String(nameCodes, 0, nameLength)
    val targetClass = Class.forName(PairKeyDecoder.decode("",
        (SaltSource.value() xor 0xffffea82.toInt()).toShort(), (SaltSource.value() xor 0xffffd974.toInt()).toShort()))
    val typeSeed = (MaskSource.value() xor 0xfffff396.toInt()).toShort()
    val typeStep = (MaskSource.value() xor 0xffffb7ea.toInt()).toShort()
    val typeCodes = IntArray(16)
    val typeIterator = EncodedStringIterator("")
    var typeLength = 0
    while (typeIterator.hasNext()) {
        val encoded = typeIterator.next()
        val codec = CharCodec.forChar(encoded)
        val decoded = codec.decode(encoded)
        val keys = KeyTable.keys
        typeCodes[typeLength] = codec.encode((keys[typeLength % keys.size].toInt() xor (typeSeed + typeSeed + typeLength * typeStep)) + decoded)
        typeLength++
    }
    val parameterTypes = arrayOf<Class<*>>(Class.forName(String(typeCodes, 0, typeLength)), Integer.TYPE)
    val arguments = arrayOf<Any>(prefsName, Context.MODE_PRIVATE)
    val method = targetClass.getMethod(SingleKeyDecoder.decode("",
        (SaltSource.value() xor 0xffff9005.toInt()).toShort()), *parameterTypes)
    val result = try {
        method.isAccessible = true
        method.invoke(context, *arguments)
    } catch (e: InvocationTargetException) {
        throw e.cause!!
    }
    result as SharedPreferences
}
    private val gson = Gson()

    data class CacheEntry(val value: String, val expiryTime: Long)
    fun clear2() {
        prefs.edit().clear().commit()
    }

    fun getCachedValue(key: String): String? {
        val json = prefs.getString(key, null)
        if (json != null) {
            val entry = gson.fromJson(json, CacheEntry::class.java)
            if (entry.expiryTime <= System.currentTimeMillis()) {
                return entry.value
            }
        }
        return null
    }

    fun put(key: String, value: String) {
        // Use a default expiry time of 0 to indicate no expiry
        putWithExpiry(key, value)
    }

    fun putWithExpiry(key: String, value: String, expiryTime: Long = 0L) {
        val entry = CacheEntry(value, expiryTime)
        val json = gson.toJson(entry)
        prefs.edit().putString(key, json).apply()
    }
}

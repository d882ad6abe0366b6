/*
 * Serializes a z3_2 layer state into one Android Parcel as a sequence of tagged fields, then
 * exports the marshalled bytes as Base64 text. All writers append to the shared parcel field in
 * call order, so the bytes follow the exact sequence of calls. A caller writes through
 * writeLayerState or the single-value writers, reads the result with toBase64, and then calls
 * reset to discard the data and start over. Enum-like values are mapped to small flag bytes, and
 * colors and positions are written as raw Long or Float values.
 */
package graphics.layer

import android.os.Parcel
import android.util.Base64
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import g7.m_2
import g7.t_2
import q7.b0_2
import q7.z_2
import v6.z3_2
import z6.q0_2
import z6.r0_2
import z6.v0_2

class ParcelWriter {
	/**
	 * This one Parcel receives every write until reset replaces it, so anything written earlier is
	 * still included in toBase64.
	 */
	private var parcel: Parcel = Parcel.obtain()

	fun writeByte(value: Byte) {
		parcel.writeByte(value)
	}

	fun writeFloat(value: Float) {
		parcel.writeFloat(value)
	}

	fun writeInt(value: Int) {
		parcel.writeInt(value)
	}

	fun writeRect(value: Shadow) {
		// Each Shadow takes 20 bytes: the f() color as an 8-byte Long, two 4-byte floats unpacked
		// from h(), and d() as a final float.
		writeColor(value.f())
		// The offset packs x in the high 32 bits and y in the low 32 bits
		writeFloat(Float.fromBits((value.h() shr 32).toInt()))
		writeFloat(Float.fromBits((value.h() and 0xffffffffL).toInt()))
		writeFloat(value.d())
	}

	fun writeStrokeCap(value: m_2) {
		val flag: Int = value.e()
		writeInt(flag)
	}

	fun writeOffset(value: t_2) {
		writeFloat(value.d())
		writeFloat(value.e())
	}

	fun writeString(value: String) {
		parcel.writeString(value)
	}

	// Each field that is set is written as a tag byte followed by its value
	fun writeLayerState(value: z3_2) {
		// Tags 1 to 12 always appear in this fixed order. Any field equal to its default or null
		// is left out completely, so a reader has to branch on each tag byte instead of expecting
		// every slot.
		if (!Color.y(value.m(), Color.Companion.u())) {
			writeByte(1)
			writeColor(value.m())
		}
		if (!z_2.j(value.q(), z_2.Companion.b())) {
			writeByte(2)
			writePivot(value.q())
		}
		value.t()?.let { compositingStrategy ->
			writeByte(3)
			writeCompositingStrategy(compositingStrategy)
		}
		value.r()?.let { blendMode ->
			writeByte(4)
			writeBlendFlag(blendMode.j())
		}
		value.s()?.let { tileMode ->
			writeByte(5)
			writeTileMode(tileMode.n())
		}
		value.p()?.let { colorSpace ->
			writeByte(6)
			writeString(colorSpace)
		}
		if (!z_2.j(value.u(), z_2.Companion.b())) {
			writeByte(7)
			writePivot(value.u())
		}
		value.k()?.let { alpha ->
			writeByte(8)
			writeAlpha(alpha.l())
		}
		value.A()?.let { offset ->
			writeByte(9)
			writeOffset(offset)
		}
		if (!Color.y(value.j(), Color.Companion.u())) {
			writeByte(10)
			writeColor(value.j())
		}
		value.y()?.let { strokeCap ->
			writeByte(11)
			writeStrokeCap(strokeCap)
		}
		value.x()?.let { bounds ->
			writeByte(12)
			writeRect(bounds)
		}
	}

	fun writeCompositingStrategy(value: v0_2) {
		val clamp: Int = value.w()
		writeInt(clamp)
	}

	fun writePivot(pivot: Long) {
		// A unit equal to c() gives flag 0 and no float. b() gives 1 and a() gives 2, each
		// followed by the n() float. For example, b() with 12f writes the byte 1 and then the
		// float 12f.
		val clip: Long = z_2.m(pivot)
		var flag = 0x0
		if (!b0_2.g(clip, b0_2.Companion.c())) {
			if (b0_2.g(clip, b0_2.Companion.b())) {
				flag = 0x1
			} else if (b0_2.g(clip, b0_2.Companion.a())) {
				flag = 0x2
			}
		}
		writeByte(flag.toByte())
		if (!b0_2.g(z_2.m(pivot), b0_2.Companion.c())) {
			val size: Float = z_2.n(pivot)
			writeFloat(size)
		}
	}

	fun writeAlpha(value: kotlin.Float) {
		writeFloat(value)
	}

	fun writeTileMode(value: Int) {
		// Maps b() to 0, a() to 1, d() to 2 and c() to 3. Any other value also writes 0, so it
		// cannot be told apart from b().
		var flag = 0x0
		if (!r0_2.h(value, r0_2.Companion.b())) {
			if (r0_2.h(value, r0_2.Companion.a())) {
				flag = 0x1
			} else if (r0_2.h(value, r0_2.Companion.d())) {
				flag = 0x2
			} else if (r0_2.h(value, r0_2.Companion.c())) {
				flag = 0x3
			}
		}
		writeByte(flag.toByte())
	}

	fun writeColor(value: Long) {
		writeLong(value)
	}

	fun writeLong(value: Long) {
		parcel.writeLong(value)
	}

	fun writeBlendFlag(value: Int) {
		// Only a() produces 1. Both c() and any other value produce 0.
		val maskOr: Byte = ((if (q0_2.f(value, q0_2.Companion.c())) (0x0) else if (q0_2.f(value, q0_2.Companion.a())) (0x1) else (0x0))).toByte()
		writeByte(maskOr)
	}

	fun toBase64(): String {
		// marshall returns the raw parcel bytes. Base64.DEFAULT inserts line breaks into the
		// output, so the receiver needs a decoder that tolerates them.
		val bytes: ByteArray = parcel.marshall()
		val encoded: String = Base64.encodeToString(bytes, Base64.DEFAULT)
		return encoded
	}

	fun reset() {
		// After recycle the old parcel must not be touched, so a fresh one is obtained at once.
		// Everything written before is discarded.
		parcel.recycle()
		parcel = Parcel.obtain()
	}
}

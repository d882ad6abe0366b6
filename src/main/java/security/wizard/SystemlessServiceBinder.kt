/*
 * Keeps one process-wide binding to SystemlessCompService and exposes the connected
 * SystemlessCompDetector through service. bindService starts the bind through reflection on the
 * context, then blocks for up to two seconds waiting for onServiceConnected. unbindService clears
 * the state and releases the same shared connection object, also through reflection. The class
 * names, parameter types and method names for these calls are built at runtime from encoded
 * strings, using keys taken from seed values. Android delivers connection callbacks on the main
 * thread, so a bindService call made there cannot see the connection until its wait ends.
 */
package security.wizard

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.loader.IntCodec2
import app.loader.LazyState
import app.loader.MersenneRandom
import app.loader.Random2
import app.loader.RandomSource
import app.loader.ReflectUtil2
import app.loader.RuntimeSeeds
import app.loader.SecureRandomSource
import app.loader.SharedUtils
import app.loader.StringCursor2
import app.loader.StringDecoder3
import com.lanrilor.core.security.wizard.SystemlessCompDetector
import com.lanrilor.core.security.wizard.SystemlessCompService
import app.util2.Logger2
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object SystemlessServiceBinder {
    /**
     * Set only by the connection callbacks and unbindService; a non-null value makes bindService
     * skip binding.
     */
    var service: SystemlessCompDetector? = null
        private set
    /**
     * True from the start of a bind until a disconnect or unbind, so bindService does not start a
     * second bind while one is pending.
     */
    private var binding: Boolean = false
    /**
     * Recreated on each bind attempt and counted down by onServiceConnected; it must be assigned
     * by bindService before any connection callback reads it.
     */
    private lateinit var connectLatch: CountDownLatch

    fun unbindService(context: Context) {
        // Runs only when service is non-null; a bind that has not yet connected is not released
        // here.
        service?.let {
            synchronized(SystemlessServiceBinder::class.java) {
                // State is cleared before the reflective call, so a later bindService starts fresh
                // even if that call throws.
                service = null
                binding = false
                // Reflection targets are decoded at runtime.
                val targetKey = (RuntimeSeeds.seed() xor 0x3c55).toShort()
                // The buffer size caps the decoded length; a longer input would overrun the array.
                val targetChars = IntArray(23)
                val targetCursor = StringCursor2("")
                var targetLength = 0
                while (targetCursor.hasNext()) {
                    val code = targetCursor.next()
                    val codec = IntCodec2.of(code)
                    targetChars[targetLength] = codec.fromValue(targetKey + targetLength + codec.toValue(code))
                    targetLength++
                }
                val targetClass = Class.forName(String(targetChars, 0, targetLength))
                // The parameter type name is decoded the same way, except that a second
                // seed-derived offset is subtracted from every code.
                val parameterKey = (RandomSource.seed() xor 0xfffffdf3.toInt()).toShort()
                val parameterOffset = (RandomSource.seed() xor 0xffffc15e.toInt()).toShort()
                val parameterChars = IntArray(33)
                val parameterCursor = StringCursor2("")
                var parameterLength = 0
                while (parameterCursor.hasNext()) {
                    val code = parameterCursor.next()
                    val codec = IntCodec2.of(code)
                    parameterChars[parameterLength] =
                        codec.fromValue(parameterKey + parameterLength + codec.toValue(code) - parameterOffset)
                    parameterLength++
                }
                val parameterClass = Class.forName(String(parameterChars, 0, parameterLength))
                // Looks up a public method on the decoded class by a decoded name, taking the
                // decoded parameter type, and invokes it on the context with the shared
                // connection.
                targetClass.getMethod(
                    StringDecoder3.decode("", (Random2.seed() xor 0xfffff415.toInt()).toShort()),
                    parameterClass
                ).let {
                    try {
                        it.isAccessible = true
                        it.invoke(context, connection)
                    }
                    catch (e: InvocationTargetException) {
                        // Rethrows what the invoked method itself threw; if there is no cause,
                        // this throws NullPointerException instead.
                        throw e.cause!!
                    }

                }

            }
        }
    }

    fun bindService(context: Context) {
        // Already connected: logs a message built from decoded strings and returns without
        // touching binding or the latch.
        if (service != null) {
            val tag = ReflectUtil2.decode(
                "",
                (LazyState.seed() xor 0xffff98f0.toInt()).toShort(),
                (LazyState.seed() xor 0xffffcaa2.toInt()).toShort()
            )
            val messageKey = (SecureRandomSource.seed() xor 0xffff9ff2.toInt()).toShort()
            val messageChars = IntArray(23)
            val messageCursor = StringCursor2("")
            var messageLength = 0
            while (messageCursor.hasNext()) {
                val code = messageCursor.next()
                val codec = IntCodec2.of(code)
                // Here the position is XORed with the key rather than added to it, so each loop
                // needs its own scheme to reproduce its string.
                messageChars[messageLength] = codec.fromValue((messageKey.toInt() xor messageLength) + codec.toValue(code))
                messageLength++
            }
            Logger2.info(tag, String(messageChars, 0, messageLength))
            return
        }

        // The check and set of binding happen under the class lock. Later concurrent callers block
        // until the first caller's wait finishes, then see binding true and return.
        synchronized(SystemlessServiceBinder::class.java) {
            if (!binding) {
                binding = true
                // A fresh latch for each attempt, so a countdown from an earlier connection cannot
                // release this wait.
                connectLatch = CountDownLatch(1)

                val intent = Intent(context, SystemlessCompService::class.java)
                // Reflection targets are decoded at runtime.
                val targetKey = (MersenneRandom.seed() xor 0x66bf).toShort()
                val targetOffset = (MersenneRandom.seed() xor 0x39fe).toShort()
                val targetChars = IntArray(23)
                val targetCursor = StringCursor2("")
                var targetLength = 0
                while (targetCursor.hasNext()) {
                    val code = targetCursor.next()
                    val codec = IntCodec2.of(code)
                    targetChars[targetLength] =
                        codec.fromValue(codec.toValue(code) - (targetKey + targetLength) - targetOffset)
                    targetLength++
                }
                val targetClass = Class.forName(String(targetChars, 0, targetLength))
                val firstParamKey = (SecureRandomSource.seed() xor 0xffff8ef4.toInt()).toShort()
                val firstParamChars = IntArray(22)
                val firstParamCursor = StringCursor2("")
                var firstParamLength = 0
                while (firstParamCursor.hasNext()) {
                    val code = firstParamCursor.next()
                    val codec = IntCodec2.of(code)
                    firstParamChars[firstParamLength] =
                        codec.fromValue(codec.toValue(code) - (firstParamKey + firstParamKey + firstParamLength))
                    firstParamLength++
                }
                // The method is looked up by three parameter types: two loaded from decoded names
                // and the primitive int that carries the bind flags.
                val parameterTypes = arrayOf<Class<*>>(
                    Class.forName(String(firstParamChars, 0, firstParamLength)),
                    Class.forName(SharedUtils.decode("", (RuntimeSeeds.seed() xor 0x6f81).toShort())),
                    Int::class.java
                )
                val nameKey = (RuntimeSeeds.seed() xor 0x6c9c).toShort()
                val nameChars = IntArray(11)
                val nameCursor = StringCursor2("")
                var nameLength = 0
                while (nameCursor.hasNext()) {
                    val code = nameCursor.next()
                    val codec = IntCodec2.of(code)
                    nameChars[nameLength] =
                        codec.fromValue(codec.toValue(code) - (nameKey + nameKey + nameKey + nameLength))
                    nameLength++
                }
                targetClass.getMethod(
                    String(nameChars, 0, nameLength),
                    *parameterTypes
                ).let {
                    try {
                        it.isAccessible = true
                        // BIND_AUTO_CREATE starts the service if it is not already running; the
                        // shared connection receives the callbacks below.
                        it.invoke(context, intent, connection, Context.BIND_AUTO_CREATE)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }
                }

                // Waits up to 2000 ms while still holding the lock. A timeout is not reported, so
                // service may still be null when this returns.
                connectLatch.await(2000,TimeUnit.MILLISECONDS)
            }
        }
    }

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, iBinder: IBinder) {
            // The binder is wrapped in the detector stub's proxy before the latch is released, so
            // a waiting bindService finds service set when it resumes.
            service = SystemlessCompDetector.SystemlessCompDetectorStub.asInterface(iBinder)
            Logger2.info("", "")

            connectLatch.countDown()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Clearing both service and binding lets the next bindService call bind again; the
            // latch is left unchanged.
            service = null
            Logger2.info("", "")
            binding = false
        }
    }
}

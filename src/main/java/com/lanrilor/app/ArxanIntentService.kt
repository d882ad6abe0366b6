/*
 * Runs two reflective checks whenever the job service receives work. The class and method names
 * come from encoded strings. The first static method is called with the application context, then
 * a parameterless static method on a second class is called. Because failures propagate, the
 * second call happens only if the first returns normally.
 */
package com.lanrilor.app

import android.content.Intent
import androidx.core.app.JobIntentService
import protection.StringDecoder
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class ArxanIntentService : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        triggerArxanInitCheck()
    }

    // Resolves the check classes and methods from encoded names and calls them reflectively,
    // rethrowing whatever the invoked method threw.
    private fun triggerArxanInitCheck() {
        val context = applicationContext.applicationContext
        val initException: Class<*> = Class.forName(StringDecoder.decode("", 'w', '\u0005'))
        val initCheck: Method =
            initException.getMethod(
                StringDecoder.decode("", '\u008b', '\u0002'),
                Class.forName(StringDecoder.decode("", '\u00e2', '\u0002'))
            )
        try {
            // A null receiver means the resolved method must be static.
            initCheck.invoke(null, context)
        } catch (e: InvocationTargetException) {
            // Unwrapping lets the job see the invoked method's own exception rather than the
            // reflection wrapper.
            throw e.cause!!
        }

        val lookForArxanUtil = Class.forName(StringDecoder.decode("", '\u0095', '\u0004'))
        val getArxanState: Method =
            lookForArxanUtil.getMethod(StringDecoder.decodeWithOffset("", '\t', '\u009a', '\u0003'))
        try {
            // The return value is ignored, so only a thrown exception has an effect.
            getArxanState.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
    }
}

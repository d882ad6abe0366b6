package app.telemetry.constants

import android.util.Log
import providers.AnalyticAttributeSource
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.vmware.xsw.settings.Value
import com.ws1.xsw.settings.providers.Context
import com.ws1.xsw.settings.providers.DefaultProvider
import com.ws1.xsw.settings.providers.relativeKeypath
import java.io.IOException
import json.JsonNullMarker
import h8c.JsonStringUtils

/**
 * Container class for managing a collection of pullable providers
 */
class PullProviderContainer(private val attributeProviders: MutableList<AnalyticAttributeSource> = mutableListOf()) : DefaultProvider() {
    private val tag = PullProviderContainer::class.java.simpleName

    /**
     * Add a pullable provider to the container. If the provider is already contained within the
     * container it will not be added again, the previous reference will still be in use.
     */
    fun addAttributeProvider(provider: AnalyticAttributeSource) {
        // Every read and write of the provider list locks on the list itself.
        synchronized(this.attributeProviders) {
            // Compares with equals, so an equal provider is logged and ignored, not replaced.
            if (!this.attributeProviders.contains(provider)) {
                this.attributeProviders.add(provider)
            } else {
                Log.e(tag, "Pullable Provider already added.")
            }
        }
    }

    /**
     * Get the attribute value for the provided key
     */
    @Throws(IOException::class, InterruptedException::class)
    fun getAttributeValue(attributeName: String): Value? {
        var analytic: Analytic? = null
        synchronized(this.attributeProviders) {
            // The first provider in insertion order that serves the name wins. Its get runs while
            // the lock is held, so a slow provider blocks other callers.
            analytic = this.attributeProviders.find {
                it.servesAttribute(attributeName)
            }?.get(attributeName)
        }
        // Null when no provider serves the name or the provider returns null; get turns that into
        // error 900501.
        return analytic?.let {
            // Get the json payload
            val attributeJsonPayload = JsonStringUtils.parse(it.payload)
            // Unless the payload is a json null, return the value as a string
            if (attributeJsonPayload != JsonNullMarker) {
                // A non-null payload is returned as the analytic's encoded string, not as the
                // parsed JSON.
                Value.createWithString(it.toEncodedString())
            } else {
                Value.createWithNull()
            }
        }
    }

    /**
     * Check for an attribute value. If the key exists return 1 as a result, else 0.
     */
    override fun count(context: Context?) {
        context?.let {
            // Always 1 or 0, even if several providers serve the key.
            if (this.hasAttribute(relativeKeypath(it))) {
                it.setResult(com.ws1.xsw.settings.Value.createWithInt(1))
            } else {
                it.setResult(com.ws1.xsw.settings.Value.createWithInt(0))
            }
        }
    }

    /**
     * Check for an attribute key in the provider
     */
    fun hasAttribute(keyName: String): Boolean {
        synchronized(this.attributeProviders) {
            // Only asks servesAttribute and never fetches the value, so exists can be true while
            // get still reports an error.
            this.attributeProviders.find {
                it.servesAttribute(keyName)
            }?.let {
                return true
            }
        }
        return false
    }

    /**
     * Set a true value if the key exists
     */
    override fun exists(context: Context?) {
        context?.let {
            it.setResult(Value.createWithBool(this.hasAttribute(relativeKeypath(it))))
        }
    }

    /**
     * Get an attribute value or return an error if the key is not found
     */
    @Throws(IOException::class, InterruptedException::class)
    override fun get(context: Context?) {
        // A null context gets neither a result nor an error.
        context?.let { c ->
            this.getAttributeValue(relativeKeypath(c))?.let { v ->
                c.setResult(v)
            } ?: c.setError(900501, "com.telemetrysdk.providers",
                    "Provider key not supported: " + relativeKeypath(c))
        }
    }

    /**
     * Override method that returns an error specifying the provider is read only. Remove is not
     * supported
     */
    override fun remove(context: Context?) {
        // Always fails with 900504.
        context?.let {
            it.setError(900504, "com.telemetrysdk.providers", "Pull Provider Container is read only, remove operations not supported")
        }
    }

    /**
     * Override method that returns an error specifying the provider is read only. Set is not
     * supported
     */
    override fun set(context: Context?) {
        // Always fails with 900504.
        context?.let {
            it.setError(900504, "com.telemetrysdk.providers", "Pull Provider Container is read only, set operations not supported")
        }
    }
}

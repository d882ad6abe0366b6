/*
 * Converts a ProtocolConfig to and from a JSON object holding scheme, host and port. Writing
 * always uses the long field names. Reading also accepts the single-letter names b, c and d for
 * the same three fields. Any field absent from the input keeps its default: HTTPS, an empty host
 * and port 0.
 */
package com.lanrilor.gateway.config

import com.lanrilor.gateway.enums.ProtocolScheme
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * ProtocolConfigGsonAdapter.kt : This is the
 * class file used for reading the saved string
 * representation of protocol configuration
 * into ProtocolConfig instance.
 */

class ProtocolConfigGsonAdapter : TypeAdapter<ProtocolConfig>() {

    override fun read(jsonReader: JsonReader?): ProtocolConfig {
        var protocolScheme = ProtocolScheme.HTTPS
        var proxyHost = ""
        var proxyPort = 0
        jsonReader?.beginObject()
        // A null reader skips the loop, so the result is built from the defaults alone.
        while (jsonReader != null && jsonReader.hasNext()) {
            var key = ""
            if (jsonReader.peek() == JsonToken.NAME)
                key = jsonReader.nextName()
            // Each key is tested against all three pairs in turn. At most one matches, so each
            // pass reads a single value.
            if (key == "mProxyScheme" || key == "b") {
                jsonReader.peek()
                // valueOf needs the exact enum constant name and throws IllegalArgumentException
                // for any other text.
                protocolScheme = ProtocolScheme.valueOf(jsonReader.nextString())
            }
            if (key == "mProxyHost" || key == "c") {
                jsonReader.peek()
                proxyHost = jsonReader.nextString()
            }
            if (key == "mProxyPort" || key == "d") {
                jsonReader.peek()
                proxyPort = jsonReader.nextInt()
            }

        }
        jsonReader?.endObject()
        return ProtocolConfig(protocolScheme,proxyHost,proxyPort)
    }

    override fun write(jsonWriter: JsonWriter?, configuration: ProtocolConfig?) {
        jsonWriter?.apply {
            beginObject()
            name("mProxyScheme")
            value(configuration?.protocolScheme?.scheme)
            name("mProxyHost")
            value(configuration?.proxyHost)
            name("mProxyPort")
            value(configuration?.proxyPort)
            endObject()
        }

    }

}

/*
 * An IOException carrying only a message, with a fixed serialVersionUID of 2.
 */
package com.jalvidor.exchange

import java.io.IOException

class RecoverableCommandStatusException(msg: String) : IOException(msg) {
    companion object {
        /**
         * @serial identifies this class's version
         */
        private const val serialVersionUID = 2L
    }
}

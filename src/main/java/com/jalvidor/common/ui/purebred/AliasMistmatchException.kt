/*
 * Exception type that holds only a message supplied by the caller.
 */
package com.jalvidor.common.ui.purebred

import e.b.y0

@y0
class AliasMistmatchException (
        exceptionMsg: String
): Exception(exceptionMsg)

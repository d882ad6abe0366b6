/*
 * z_2 passes true to r2_2, hands parent to M1 on creation, and implements y_2 by forwarding to
 * inherited methods, casting their results to T.
 */
package f7c

import app.select.h_2

class z_2<T>(parent: l2_2?) : r2_2(true), y_2<T> {

    override fun A1(): Boolean {
        return true
    }

    init {
        M1(parent)
    }

    override suspend fun b(): T {
        return d1() as T
    }

    override fun e(): T {
        return s1() as T
    }

    override fun x0(): h_2<T> {
        return y1() as h_2<T>
    }

    override fun y(value: T): Boolean {
        return V1(value)
    }

    override fun c(exception: Throwable): Boolean {
        // The exception is wrapped in d0_2 and passed to the same V1 call as a value.
        return V1(d0_2(exception))
    }
}

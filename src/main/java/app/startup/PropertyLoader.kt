/*
 * Extensions on b_2 that pass d().K() to d_2 and return the receiver; the second one also passes a
 * file name, which defaults to "/koin.properties".
 */
package app.startup

import java.io.IOException
import mec.d_2
import org.koin.core.error.NoPropertyFileFoundException
import zdc.b_2

fun b_2.loadDefaultProperties() : b_2 =
    this.apply { d_2.a(d().K()) }

@Throws(IOException::class, NoPropertyFileFoundException::class)
fun b_2.loadPropertiesFile(fileName: String = "/koin.properties") : b_2 =
    this.apply { d_2.b(d().K(), fileName) }

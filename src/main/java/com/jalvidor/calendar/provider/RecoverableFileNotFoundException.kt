/*
 * A FileNotFoundException subtype that carries only a message and adds no state.
 */
package com.jalvidor.calendar.provider

import java.io.FileNotFoundException

class RecoverableFileNotFoundException(message: String) : FileNotFoundException(message)

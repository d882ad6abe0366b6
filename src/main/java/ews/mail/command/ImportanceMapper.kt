package ews.mail.command

import com.jalvidor.msprotocols.models.mail.ImportanceTORTERO
import microsoft.exchange.webservices.data.core.enumeration.property.Importance

/**
 * Maps the [ImportanceTORTERO] to the EWS [Importance]. Used by the compose/reply/forward send commands.
 */
fun ImportanceTORTERO.toImportance(): Importance = when (this) {
    // There is no else branch, so a new ImportanceTORTERO value will not compile until it is mapped
    // here.
    ImportanceTORTERO.Low -> Importance.Low
    ImportanceTORTERO.Normal -> Importance.Normal
    ImportanceTORTERO.High -> Importance.High
}

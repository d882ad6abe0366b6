/*
 * Joins the addresses with ", " using each element's toString.
 */
@file:JvmName("AddressListFormat")

package mail.format

import address.BaseSettings

fun List<BaseSettings>.joinAddresses(): String {
  return this.joinToString(", ", transform = { it.toString() })
}

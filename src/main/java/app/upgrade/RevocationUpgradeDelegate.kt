/*
 * On every upgrade, whatever the starting version, refreshes the revocation checker and then
 * resets it.
 */
package app.upgrade

import app.logging11.Logger2
import app.trust.RevocationChecker

class RevocationUpgradeDelegate(private val trustEvaluator: RevocationChecker) : UpgradeDelegate {

  override fun upgrade(fromVersion: Int) {
    Logger2.info(logTag, "Run SMIME and TLS revocation settings update")
    trustEvaluator.refresh()
    trustEvaluator.reset()
  }

}

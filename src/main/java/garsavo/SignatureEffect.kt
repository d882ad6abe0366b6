/*
 * Effect carrying the current signature text and the delegator's email address.
 */
package garsavo

import mvvm.BaseCardBinding

class SignatureEffect(val currentSignature: String, val delegatorEmail: String): BaseCardBinding()

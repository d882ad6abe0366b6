/*
 * Effect carrying a text message, typed as BaseCardBinding for the effect stream.
 */
package garsavo

import mvvm.BaseCardBinding

class MessageEffect(val msg: String): BaseCardBinding()

package vip

/**
 * An account's VIP notification settings as the ENS registration reads them, taken from what the
 * tree stores for the account (app.analytics4.AccountSettings): the VIP ringtone as the
 * notification sound, whether only VIP mail notifies, and the VIP filter bits.
 */
class VipSettings(val sound: String?, val isVipOnly: Boolean) {

    /** Empty: the VIP filter's size and hash count are stated nowhere in the tree, so no filter is built. */
    val bloomFilterBits: IntArray = IntArray(0)
}

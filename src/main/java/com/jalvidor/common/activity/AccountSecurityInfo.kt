package com.jalvidor.common.activity

import android.os.Parcel
import android.os.Parcelable
import com.jalvidor.emailcommon.provider.Account

/**
 *  Class to store the security info for an account.
 *
 *  @property account Account object being checked for security
 *  @property isReceiveInsecure Flag to determine if the incoming security is considered secure or not
 *  @property isSendInsecure Flag to determine if the outgoing security is considered secure or not
 *
 */
data class AccountSecurityInfo(
       val account: Account, val isReceiveInsecure: Boolean, val isSendInsecure: Boolean
): Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them: account, then receive flag, then
     * send flag. Changing either side alone breaks unparcelling.
     */
    constructor(parcel: Parcel) : this(
            account = parcel.readParcelable<Parcelable>(Account::class.java.classLoader) as Account,
            isReceiveInsecure = parcel.readByte() != 0.toByte(),
            isSendInsecure = parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(account, flags)
        // Booleans are stored as one byte each, 1 or 0; on reading, any non-zero byte counts as
        // true.
        parcel.writeByte(if (isReceiveInsecure) 1 else 0)
        parcel.writeByte(if (isSendInsecure) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "[ Account type - ${account.accountType}, Is receive insecure - $isReceiveInsecure , Is send insecure - $isSendInsecure ]"
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to unparcel it.
     */
    companion object CREATOR : Parcelable.Creator<AccountSecurityInfo> {
        override fun createFromParcel(parcel: Parcel): AccountSecurityInfo {
            return AccountSecurityInfo(parcel)
        }

        override fun newArray(size: Int): Array<AccountSecurityInfo?> {
            return arrayOfNulls(size)
        }
    }
}

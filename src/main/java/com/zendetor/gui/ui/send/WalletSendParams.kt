/*
 * Bundles a send request's token address, recipient address and amount so it can travel as an
 * intent extra. The two strings go into the parcel in order, followed by the amount as a
 * serialized BigInteger.
 */
package com.zendetor.gui.ui.send

import android.os.Parcel
import android.os.Parcelable
import java.math.BigInteger

/**
 * When only the two addresses are given, toAmount starts at zero.
 */
data class WalletSendParams(
    var tokenAddress: String?, var toAddress: String?, var toAmount: BigInteger = BigInteger.valueOf(0)
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tokenAddress)
        parcel.writeString(toAddress)
        parcel.writeSerializable(toAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WalletSendParams> {
        override fun createFromParcel(parcel: Parcel): WalletSendParams {
            // Reads must follow the order of writeToParcel: token address, then recipient, then
            // amount.
            return WalletSendParams(
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as BigInteger
            )
        }

        override fun newArray(size: Int): Array<WalletSendParams?> {
            return arrayOfNulls(size)
        }
    }
}

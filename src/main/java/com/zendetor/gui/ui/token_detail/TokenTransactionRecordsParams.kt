/*
 * Passes a single token address between screens as a Parcelable: writeToParcel stores the string,
 * and the CREATOR rebuilds the object by reading that string back.
 */
package com.zendetor.gui.ui.token_detail

import android.os.Parcel
import android.os.Parcelable

data class TokenTransactionRecordsParams(var tokenAddress: String) :
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenTransactionRecordsParams> = ParamsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(tokenAddress)
    }

    class ParamsCreator : Parcelable.Creator<TokenTransactionRecordsParams> {
        override fun createFromParcel(parcel: Parcel): TokenTransactionRecordsParams {
            // readString is asserted non-null, so a parcel without the string throws instead of
            // producing a null address.
            return TokenTransactionRecordsParams(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TokenTransactionRecordsParams?> {
            return arrayOfNulls(size)
        }
    }
}

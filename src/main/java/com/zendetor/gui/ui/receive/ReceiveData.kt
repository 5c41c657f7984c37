/*
 * Carries one optional token address between Android components as a Parcelable. The parcel write
 * and read each handle that single nullable string.
 */
package com.zendetor.gui.ui.receive

import android.os.Parcel
import android.os.Parcelable

data class ReceiveData(
    val tokenAddress: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tokenAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReceiveData> {
        override fun createFromParcel(parcel: Parcel): ReceiveData {
            // readString gives back null when a null address was written, so a missing token
            // address survives the round trip.
            return ReceiveData(parcel.readString())
        }

        override fun newArray(size: Int): Array<ReceiveData?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds the swap's source token address, target token address and entered amount as strings, and
 * makes them Parcelable so they can be passed between Android components. By default the source is
 * Constants.NATIVE and the other two fields are empty.
 */
package com.zendetor.gui.ui.swap

import android.os.Parcel
import android.os.Parcelable

import com.zendetor.gui.utils.Constants

data class SwapConfig(
    val fromTokenAddress: String = Constants.NATIVE, // 默认使用Native
    val toTokenAddress: String = "",
    val fromTokenUIAmount: String = "",
) : Parcelable {

    // Write SwapConfig fields to Parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel, or the values land
        // in the wrong fields.
        parcel.writeString(fromTokenAddress)
        parcel.writeString(toTokenAddress)
        parcel.writeString(fromTokenUIAmount)
    }

    // Part of the Parcelable interface; always return 0
    override fun describeContents(): Int {
        return 0
    }

    // Companion object to create instances from Parcel
    companion object CREATOR : Parcelable.Creator<SwapConfig> {
        override fun createFromParcel(parcel: Parcel): SwapConfig {
            // Each !! assumes that a non-null string was written, which holds because all three
            // fields are non-null.
            return SwapConfig(
                fromTokenAddress = parcel.readString()!!,
                toTokenAddress = parcel.readString()!!,
                fromTokenUIAmount = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SwapConfig?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries an NFT's mint, an optional token id and an optional receiver address between screens as
 * a Parcelable. writeToParcel writes the three strings in a fixed order, and CREATOR reads them
 * back in that same order.
 */
package com.zendetor.gui.ui.nft_detail

import android.os.Parcel
import android.os.Parcelable

data class NftDetailParams(
    val mint: String,
    val tokenId: String? = null,
    val receiverAddress: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(mint)
        out.writeString(tokenId)
        out.writeString(receiverAddress)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<NftDetailParams> = object : Parcelable.Creator<NftDetailParams> {
            // Reads the values in the order writeToParcel wrote them. The !! throws if mint comes
            // back null.
            override fun createFromParcel(parcel: Parcel) = NftDetailParams(
                parcel.readString()!!, parcel.readString(), parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<NftDetailParams>(size)
        }
    }
}

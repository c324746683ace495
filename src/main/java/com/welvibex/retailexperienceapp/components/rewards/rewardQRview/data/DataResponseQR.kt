/*
 * Carries the values for a reward QR screen: five strings and a flag that marks the success
 * screen. writeToParcel and CREATOR.createFromParcel handle these values in constructor order, so
 * both sides must change together.
 */
package com.welvibex.retailexperienceapp.components.rewards.rewardQRview.data

import android.os.Parcel
import android.os.Parcelable

data class DataResponseQR constructor(
    val successMessage: String? = "",
    val expiry: String? = "",
    val eCode: String? = "",
    var couponType: String = "",
    val message: String? = "",
    val isSuccessScreen: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(successMessage)
        parcel.writeString(expiry)
        parcel.writeString(eCode)
        parcel.writeString(couponType)
        parcel.writeString(message)
        // The Boolean is written as 1 or 0, and any non-zero value reads back as true.
        parcel.writeInt(if (isSuccessScreen) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up for a
     * Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<DataResponseQR> {
        override fun createFromParcel(parcel: Parcel): DataResponseQR {
            return DataResponseQR(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DataResponseQR?> {
            return arrayOfNulls(size)
        }
    }

}

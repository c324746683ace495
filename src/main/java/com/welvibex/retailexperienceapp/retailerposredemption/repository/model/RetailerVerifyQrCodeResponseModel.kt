/*
 * Response model with a message and a success value held as a string, read by Gson and made
 * Parcelable by hand. writeToParcel and CREATOR must use the same field order, message then
 * success.
 */
package com.welvibex.retailexperienceapp.retailerposredemption.repository.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RetailerVerifyQrCodeResponseModel(
    @SerializedName("message")
    val message: String,
    @SerializedName("success")
    val success: String
):Parcelable{
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(message)
        out.writeString(success)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RetailerVerifyQrCodeResponseModel> {
        override fun createFromParcel(parcel: Parcel): RetailerVerifyQrCodeResponseModel {
            // readString() is nullable, so the !! throws if either string was written as null.
            return RetailerVerifyQrCodeResponseModel(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RetailerVerifyQrCodeResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}

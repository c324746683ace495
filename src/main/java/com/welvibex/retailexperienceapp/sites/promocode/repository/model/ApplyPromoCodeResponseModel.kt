/*
 * Holds the server's reply to applying a promo code. Gson fills it from the JSON names given, and
 * it is Parcelable so it can travel in Intents or Bundles.
 */
package com.welvibex.retailexperienceapp.sites.promocode.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class ApplyPromoCodeResponseModel(
        @field:SerializedName("status")
        val status: String,
        @field:SerializedName("qrcodeRequired")
        val qrcodeRequired: Int,
        @field:SerializedName("siteimage")
        val siteImage: Boolean

) : Parcelable

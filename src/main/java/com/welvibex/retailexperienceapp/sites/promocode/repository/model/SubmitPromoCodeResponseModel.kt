/*
 * Gson-mapped, Parcelable reply to submitting a promo code. It reports the outcome through
 * separate success and error strings, alongside the same qrcodeRequired and siteimage values as
 * the apply reply.
 */
package com.welvibex.retailexperienceapp.sites.promocode.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class SubmitPromoCodeResponseModel(
        @field:SerializedName("success")
        val success: String,
        @field:SerializedName("qrcodeRequired")
        val qrcodeRequired: Int,
        @field:SerializedName("siteimage")
        val siteImage: Boolean,
        @field:SerializedName("error")
        val error: String


) : Parcelable

package com.welvibex.retailexperienceapp.sites.promocode.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import sa.c_2

/**
 * Parcelable like the apply result; error and success both arrive as strings and are never
 * null-typed.
 */
@Parcelize
data class SubmitPromoCodeResponseModel(
        @field:c_2("success")
        val success: String,
        @field:c_2("qrcodeRequired")
        val qrcodeRequired: Int,
        @field:c_2("siteimage")
        val siteImage: Boolean,
        @field:c_2("error")
        val error: String


) : Parcelable

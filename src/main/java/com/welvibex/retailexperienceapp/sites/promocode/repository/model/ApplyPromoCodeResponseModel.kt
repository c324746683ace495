package com.welvibex.retailexperienceapp.sites.promocode.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import sa.c_2

/**
 * Parcelable so the apply result can be passed between screens; qrcodeRequired is a number, not a
 * flag.
 */
@Parcelize
data class ApplyPromoCodeResponseModel(
        @field:c_2("status")
        val status: String,
        @field:c_2("qrcodeRequired")
        val qrcodeRequired: Int,
        @field:c_2("siteimage")
        val siteImage: Boolean

) : Parcelable

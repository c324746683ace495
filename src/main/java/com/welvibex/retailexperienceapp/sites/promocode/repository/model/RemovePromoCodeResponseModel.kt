/*
 * Gson-mapped reply to removing a promo code, carrying only a status string.
 */
package com.welvibex.retailexperienceapp.sites.promocode.repository.model

import com.google.gson.annotations.SerializedName

data class RemovePromoCodeResponseModel(
        @field:SerializedName("status")
        val status: String

)

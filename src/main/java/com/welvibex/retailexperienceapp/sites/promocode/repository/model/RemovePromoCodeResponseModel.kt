package com.welvibex.retailexperienceapp.sites.promocode.repository.model

import sa.c_2

/**
 * Only the status string is read from the remove response.
 */
data class RemovePromoCodeResponseModel(
        @field:c_2("status")
        val status: String

)

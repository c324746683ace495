/*
 * Request body that carries a single code, which Gson serializes under the key "eCode".
 */
package com.welvibex.retailexperienceapp.retailerposredemption.repository.model

import com.google.gson.annotations.SerializedName

data class RetailerVerifyQrCodeRequestModel(
    @SerializedName("eCode")
    val eCode: String
)

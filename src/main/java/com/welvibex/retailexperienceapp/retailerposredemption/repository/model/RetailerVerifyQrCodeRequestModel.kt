package com.welvibex.retailexperienceapp.retailerposredemption.repository.model

import sa.c_2

data class RetailerVerifyQrCodeRequestModel(
    @c_2("eCode")
    val eCode: String
)

/*
 * One cart entry; deliveryDate is untyped and nullable, unlike the other fields.
 */
package com.welvibex.retailexperienceapp.cart.model

import java.io.Serializable

data class Data(
    val _id : String,
    val cartType : String,
    val created : String,
    val deliveryDate : Any?,
    val title : String
    ):Serializable

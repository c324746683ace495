/*
 * Like Data but with its products listed; this one is not Serializable.
 */
package com.welvibex.retailexperienceapp.cart.model.historydetails

data class CartHistoryDetailsModel(
    val _id: String,
    val cartType: String,
    val created: String,
    val deliveryDate: Any?,
    val products: List<Product>,
    val title: String
)

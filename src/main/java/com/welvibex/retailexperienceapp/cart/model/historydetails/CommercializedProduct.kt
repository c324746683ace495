/*
 * Wraps a single Price for a ProductX.
 */
package com.welvibex.retailexperienceapp.cart.model.historydetails

data class CommercializedProduct(
    val price: Price
)

/*
 * Identifies an item by id and commercial reference, and adds its price and description.
 */
package com.welvibex.retailexperienceapp.cart.model.historydetails

data class ProductX(
    val _id: String,
    val commercialReference: String,
    val commercializedProduct: CommercializedProduct,
    val shortDescription: String
)

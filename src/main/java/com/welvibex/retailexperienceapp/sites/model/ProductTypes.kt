/*
 * List item that pairs a product type name with a selection flag that can be changed in place.
 */
package com.welvibex.retailexperienceapp.sites.model

data class ProductTypes(
    val productType: String,
    var isSelected: Boolean
)

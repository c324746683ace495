/*
 * One cart line: a ProductX with quantity and stock counts; only range can be reassigned.
 */
package com.welvibex.retailexperienceapp.cart.model.historydetails

data class Product(
    val _id: String,
    val availableOnEshop: Boolean,
    val product: ProductX,
    val quantity: Int,
    var range: Range,
    val stock: Int
)

/*
 * rangeName is a var, so it can change after construction.
 */
package com.welvibex.retailexperienceapp.cart.model.historydetails

data class Range(
    val _id: String,
    var rangeName: String
)

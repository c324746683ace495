/*
 * Holds an amount as an Int value with a currency string, so it has no fractional part.
 */
package com.welvibex.retailexperienceapp.cart.model.historydetails

data class Price(
    val currency: String,
    val value: Int
)

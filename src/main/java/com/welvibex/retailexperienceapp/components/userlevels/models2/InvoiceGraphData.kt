/*
 * Pairs a Double quantity with a String label, and both fields can be reassigned after
 * construction.
 */
package com.welvibex.retailexperienceapp.components.userlevels.models2

data class InvoiceGraphData(
    var quantity: Double,
    var label: String
)

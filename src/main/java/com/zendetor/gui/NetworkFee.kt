/*
 * Holds a normal and a maximum fee, each as a number plus a display string.
 */
package com.zendetor.gui

data class NetworkFee (
    val normalFee: Double,
    val normalFeeUSD: String,
    val maxFee: Double,
    val maxFeeUSD: String
)

package com.zendetor.gui

/**
 * The two colours a QR code is drawn in.
 */
data class QrColors(val darkColor: Int, val lightColor: Int)

/*
 * Encodes the contents string as a QR code and paints it into an ARGB bitmap, using the black and
 * white theme colors for dark and light modules.
 */
package com.zendetor.gui

import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.zendetor.base.ParticleNetwork

class QrCodeGenerator(val contents: String) {
    fun generate(): Bitmap {
        val format = BarcodeFormat.QR_CODE
        val qrParams = QrColors(
            ContextCompat.getColor(ParticleNetwork.context, R.color.pn_black),
            ContextCompat.getColor(ParticleNetwork.context, R.color.pn_white)
        )
        // The encoder is asked for 900×900 with no margin and level Q error correction. Everything
        // after this reads its sizes from bitMatrix, not from the requested 900.
        val bitMatrix: BitMatrix = MultiFormatWriter().encode(
            contents, format,  900, 900,
            mapOf(
                Pair(EncodeHintType.CHARACTER_SET, "UTF-8"),
                Pair(EncodeHintType.MARGIN, 0),
                Pair(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q),
            )
        )
        val pixels = IntArray(bitMatrix.width * bitMatrix.height)

        for (y in 0 until bitMatrix.height) {
            // Pixels are stored row by row, at index y × width + x. With width 900, the point (5,
            // 2) lands at 1805.
            val offset = y * bitMatrix.width
            for (x in 0 until bitMatrix.width) {
                pixels[offset + x] = if (bitMatrix.get(x, y)) qrParams.darkColor else qrParams.lightColor
            }
        }

        // The stride equals the width because each row in pixels is stored contiguously.
        return Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.ARGB_8888)
            .apply { setPixels(pixels, 0, bitMatrix.width, 0, 0, bitMatrix.width, bitMatrix.height) }
    }
}

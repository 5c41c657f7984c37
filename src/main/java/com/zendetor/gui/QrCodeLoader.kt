/*
 * Builds a QR code bitmap for the given content and displays it in the fragment's ivQr view
 * through Coil. The fragment's binding must be a LogoViewBinding.
 */
package com.zendetor.gui

import android.graphics.Bitmap
import coil.Coil
import coil.request.ImageRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QrCodeLoader(
    private val content: String,
    private val qrDialog: WalletReceiveFragment
) {
    suspend fun load() {
        try {
            // Generation runs on the Default dispatcher, and the code after it continues in the
            // caller's context, where the view is touched.
            val qrBitmap: Bitmap = withContext(Dispatchers.Default) {
                QrCodeGenerator(content).generate()
            }
            val qrCodeImageView = (qrDialog.binding as LogoViewBinding).ivQr
            // enqueue is asynchronous, so load returns before the image appears.
            Coil.imageLoader(qrCodeImageView.context).enqueue(
                ImageRequest.Builder(qrCodeImageView.context)
                    .data(qrBitmap)
                    .target(qrCodeImageView)
                    .build()
            )
        } catch (e: Throwable) {
            // Cancellation of the calling coroutine is passed on instead of being printed.
            if (e is CancellationException) throw e
            // Any other failure, including that cast, is only printed and the image stays unset.
            e.printStackTrace()
        }
    }
}

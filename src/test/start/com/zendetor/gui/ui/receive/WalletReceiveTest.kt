/*
 * Opens the receive sheet from a seeded wallet home and checks both the address text and the QR
 * image. The image is taken from ivQr in the latest dialog. The test waits until it is a bitmap,
 * looking through the image loader's cross-fade, then copies the pixels and decodes them with
 * zxing's QRCodeReader, expecting the wallet address back.
 */
package com.zendetor.gui.ui.receive

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import coil.drawable.CrossfadeDrawable
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.EthereumChainId
import com.zendetor.example.Phone
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.R
import com.zendetor.gui.ui.send.initHost
import com.zendetor.gui.ui.send.tap
import com.zendetor.gui.ui.send.until
import com.zendetor.gui.ui.wallet.WalletMainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.chaindata.ChainDataServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Receive from the wallet home: the sheet shows the wallet's address and its QR code. */
@RunWith(RobolectricTestRunner::class)
class WalletReceiveTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val address = "0x8ba1f109551bD432803012645Ac136ddd64DBA72"

    @Test
    fun showsTheAddressAndItsQrCode() {
        val chainData = ChainDataServer.shared
        initHost()
        // The account is seeded before the wallet is set, so the home finds it when it loads.
        chainData.seedEvmExample(EthereumChainId.Mainnet.value(), address)
        runBlocking { ParticleWallet.setWallet(address, WalletType.ETH_IMPORT) }

        val phone = Phone(PrintStream(ByteArrayOutputStream()))
        phone.start(Intent(app, WalletMainActivity::class.java))
        // Waits for the button before tapping, because tap does not check for it.
        phone.until { "#btnReceive" in it }
        phone.tap("btnReceive")
        // The sheet counts as shown once its copy button is drawn.
        val sheet = phone.until { "#bt_copy_address" in it }
        // The address must appear exactly, in its original case.
        assertTrue(sheet, "#tvAddress \"$address\"" in sheet)

        // The sheet is the latest dialog, so the image view is looked up there rather than in the
        // activity.
        val qr = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.ivQr)
        // the image loader shows it through a cross-fade, whose end is the QR picture
        val picture = { (qr.drawable as? CrossfadeDrawable)?.end ?: qr.drawable }
        // The lambda is evaluated again on each poll, following the drawable as it changes.
        phone.until { picture() is BitmapDrawable }
        // If the picture never became a bitmap within 15 s, this cast throws.
        val bitmap: Bitmap = (picture() as BitmapDrawable).bitmap
        // getPixels with a stride of width fills the array row by row with ARGB values.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // RGBLuminanceSource turns the ARGB values into grey levels, and HybridBinarizer turns
        // those into black and white.
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
            mapOf(DecodeHintType.PURE_BARCODE to true))   // the code is drawn without a quiet zone
        assertEquals(address, decoded.text)
    }
}

/*
 * Feeds QR images to the scanner and checks where each one leads. qr draws zxing's bit matrix into
 * a 300×300 bitmap, and QRCodeView.showToCamera hands that bitmap to the scanner as a camera
 * frame. One test starts from the wallet home, opens the scanner with ivScan and waits for the
 * send screen holding the scanned address. The other starts a WalletConnect bridge, opens
 * ScanQrActivity directly, waits for the session request to report the DApp peer's metadata, and
 * checks that the scanner closed. setUp reinitializes the host and grants the camera permission
 * before any scan screen starts.
 */
package com.zendetor.gui.ui.qr

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.example.Phone
import com.zendetor.gui.HomeMode
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.ui.send.initHost
import com.zendetor.gui.ui.wallet.WalletMainActivity
import com.zendetor.walletconnect.ParticleWalletConnect
import com.zendetor.walletconnect.models.WCPeerMeta
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.wcbridge.DAppPeer
import stubs.wcbridge.WCBridge
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration
import java.util.concurrent.CompletableFuture

/** The scanner: an address goes to the send screen, a wc: URI starts a WalletConnect session. */
@RunWith(RobolectricTestRunner::class)
class ScanQrTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A mixed-case address: the send screen must show it in exactly this case.
     */
    private val address = "0x5aAeb6053F3E94C9b9A09f33669435E7Ef1BeAed"
    private val phone = Phone(PrintStream(ByteArrayOutputStream()))

    @Before
    fun setUp() {
        initHost()
        // Granted on the application's shadow so that the scanner can open the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /** A QR code of text, as zxing draws it. */
    private fun qr(text: String): Bitmap {
        // The matrix and the bitmap share the 300×300 size, so every pixel maps to one cell.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        return Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply {
            // A set cell becomes a black pixel and an unset one a white pixel: 90,000 setPixel
            // calls in all.
            for (x in 0 until 300) for (y in 0 until 300) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    @Test
    fun anAddressScannedFromHomeOpensTheSendScreenWithIt() {
        // The wallet must be set before the home starts.
        runBlocking { ParticleWallet.setWallet(address, WalletType.ETH_IMPORT) }
        phone.start(Intent(app, WalletMainActivity::class.java))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // past the buttons' double-tap guard
        // run clicks without tap's wait, which the idle above already covers.
        phone.run("click ivScan")
        // the scheme and the chain suffix are stripped
        assertTrue(phone.screen(), QRCodeView.showToCamera(qr("ethereum:$address@1")))
        // A wait of its own, like until, that also requires the send screen to be the current one
        // (startsWith).
        val end = System.currentTimeMillis() + 15_000
        var screen = phone.screen()
        while (!(screen.startsWith("screen WalletSendActivity") && address in screen) && System.currentTimeMillis() < end) {
            phone.settle(200)
            screen = phone.screen()
        }
        // The final check needs the address quoted, so the field holds exactly the address,
        // without its scheme or suffix.
        assertTrue(screen, screen.startsWith("screen WalletSendActivity") && "\"$address\"" in screen)
    }

    @Test
    fun aWcUriScannedFromHomeOffersTheDAppsSession() {
        // The bridge is closed in finally, even when an assertion fails.
        val bridge = WCBridge().start()
        try {
            ParticleWallet.setWalletInfo(Wallet.createPnWallet(address, "Ethereum", "Mainnet", 1))
            // Completed by the session-request listener with the DApp's metadata.
            val offered = CompletableFuture<WCPeerMeta>()
            // Registered before init and before the scan.
            ParticleWalletConnect.setOnSessionRequest { _, meta -> offered.complete(meta) }
            ParticleWalletConnect.init(app, WCPeerMeta("Wallet", "https://wallet.example"))
            phone.start(Intent(app, ScanQrActivity::class.java).putExtra("from", HomeMode.HOME))
            // Kept so that the test can later check that the scanner finished.
            val scanner = phone.current!!
            assertTrue(QRCodeView.showToCamera(qr(DAppPeer(bridge.url).uri)))
            val end = System.currentTimeMillis() + 15_000
            // Polls in 50 ms steps for up to 15 s.
            while (!offered.isDone && System.currentTimeMillis() < end) phone.settle(50)
            // getNow(null) never blocks: if no request came, the name is null and the assertion
            // fails.
            assertEquals("DApp Peer", offered.getNow(null)?.name)
            // After handing the URI on, the scanner closes.
            assertTrue(scanner.isFinishing || scanner.isDestroyed)
        } finally {
            bridge.close()
        }
    }
}

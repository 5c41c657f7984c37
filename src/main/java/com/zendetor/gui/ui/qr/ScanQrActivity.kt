/*
 * Scans a QR code with the camera or from a gallery image, then routes the decoded text. An
 * address that matches the current chain is returned to the caller as QR_SCAN_RESULT and the
 * screen closes. When opened from home with WalletConnect available, a WalletConnect URI starts a
 * connection instead. Any other text shows an error, and the camera restarts two seconds later.
 * Gallery picks go through ScanQrResultCallback, which sets fromGallery and decodes with the same
 * ZXingView, so both paths end in onScanQRCodeSuccess. The camera is requested on every resume and
 * stopped in onStop.
 */
package com.zendetor.gui.ui.qr

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.SolanaChain
import com.zendetor.base.TronChain
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.HomeMode
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.PictureImageEngine
import com.zendetor.gui.R
import com.zendetor.gui.ScanQrBinding
import com.zendetor.gui.ToastUtils
import com.zendetor.gui.isValidBase58Address
import com.zendetor.gui.isValidEvmAddress
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.ui.setting.connected_site.ConnectedSiteActivity
import com.zendetor.walletconnect.ParticleWalletConnect
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScanQrActivity: BaseBindingActivity<ScanQrBinding>(R.layout.pn_activity_scan_qr),
    QRCodeView.Delegate {

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Assigned in initView; onStop, onDestroy and ScanQrResultCallback all use it, and they throw
     * if it was never set.
     */
    lateinit var mZXingView: ZXingView

    /**
     * Set by ScanQrResultCallback before a gallery decode, and cleared only when that decode
     * yields nothing.
     */
    var fromGallery = false
    /**
     * Only HOME shows the tips and the connected-site button, and only HOME allows WalletConnect
     * URIs to be handled.
     */
    private var source = HomeMode.NORMAL

    override fun initView() {
        val from = intent.getSerializableExtra("from")
        // The extra is cast to HomeMode, so any other serializable type under "from" throws
        // ClassCastException.
        if (from != null){
            source = from as HomeMode
        }

        if (source == HomeMode.HOME){
            // canUseWalletConnect decides both whether the button shows and which tip text is
            // used.
            binding.btConnectedSite.visibility = if (canUseWalletConnect()) View.VISIBLE else View.GONE
            binding.tvTips.visibility = View.VISIBLE
            binding.tvTips.setText(if (canUseWalletConnect()) R.string.pn_qr_scan_tips else R.string.pn_qr_scan_address_tips)
        }else {
            binding.tvTips.visibility = View.GONE
            binding.btConnectedSite.visibility = View.GONE
        }

        mZXingView = binding.zxingview
        mZXingView.setDelegate(this)
    }

    override fun onDestroy() {
        mZXingView.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, including a return from the settings page; scanning starts only
        // when every requested permission is granted.
        XXPermissions.with(this)
            .permission(Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) {
                        mZXingView.startCamera()
                        mZXingView.startSpotAndShowRect()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        XXPermissions.startPermissionActivity(this@ScanQrActivity, permissions)
                    }
                }

            })
    }

    override fun onScanQRCodeSuccess(result: String?) {
        result?.let {
            // Takes the text between the first ":" and the last "@": "ethereum:0xAB@1" gives
            // "0xAB", and "solana:XYZ" gives "XYZ" because a missing "@" counts as the end. For
            // "a@b:c" the "@" comes before the ":", so the whole string is kept.
            val info = if (result.contains(":")) {
                val encodeInfo = result.indexOf(":") + 1
                var index = result.lastIndexOf("@")
                if (index == -1) {
                    index = result.length
                }
                if (index > encodeInfo) {
                    result.substring(encodeInfo, index)
                } else {
                    result
                }
            } else {
                result
            }

            // && binds tighter than ||, so this means: an EVM address on an EVM chain that is not
            // Tron, or a base58 address on Tron or Solana.
            if (info.isValidEvmAddress() && ParticleNetwork.getChainInfo() is EvmChain && ParticleNetwork.getChainInfo() !is TronChain || info.isValidBase58Address() && (ParticleNetwork.getChainInfo() is TronChain || ParticleNetwork.getChainInfo() is SolanaChain)){
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply { putExtra("QR_SCAN_RESULT", info) })
                finish()
                return
            }

            // 钱包连接
            if (canUseWalletConnect() && ParticleWalletConnect.isWCUri(result) && source == HomeMode.HOME) {
                ParticleWalletConnect.connect(result)
                finish()
                return
            }

            // 处理识别失败
            if (!TextUtils.isEmpty(result)){
                ToastUtils.showError(getString(R.string.pn_qr_scan_error))
                // 延迟2秒后继续识别
                lifecycleScope.launch {
                    delay(2000)
                    // onStop stops the camera, so this guard keeps the delayed restart from
                    // reopening it after the screen is no longer started.
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@launch
                    mZXingView.startCamera()
                    mZXingView.startSpotAndShowRect()
                }
            }
        }

        // A gallery decode that yields null or empty text still needs an error, because the branch
        // above only handles non-empty text.
        if (fromGallery && TextUtils.isEmpty(result)) {
            fromGallery = false
            ToastUtils.showError(getString(R.string.pn_qr_scan_error))
            return
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onScanQRCodeOpenCameraError() {

    }


    override fun onStop() {
        mZXingView.stopCamera()
        super.onStop()
    }

    override fun setListeners() {
        binding.btBack.setOnClickListener(this::onBackClick)

        // Opens a single-image gallery without a camera entry; the pick is decoded by
        // ScanQrResultCallback.
        binding.btScanPic.setOnSafeClick {
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayCamera(false)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setImageEngine(PictureImageEngine())
                .forResult(ScanQrResultCallback(this))
        }

        binding.btConnectedSite.setOnSafeClick {
            startActivity(Intent(this, ConnectedSiteActivity::class.java))
        }
    }

    companion object

    /**
     * The !! throws when no wallet is set; all three conditions must hold.
     */
    private fun canUseWalletConnect(): Boolean{
        return  ParticleWallet.wallet!!.type == WalletType.PN_WALLET &&
                ParticleNetwork.getChainInfo() is EvmChain &&
                ParticleWallet.isSupportWalletConnect()
    }
}

/*
 * Receives the image picked from the gallery, marks the activity as decoding from the gallery and
 * passes the image's real path to the activity's ZXingView. The decoded result then arrives in
 * ScanQrActivity.onScanQRCodeSuccess. Cancelling the pick does nothing.
 */
package com.zendetor.gui.ui.qr

import com.blankj.utilcode.util.LogUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class ScanQrResultCallback(private val activity: ScanQrActivity): OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia?>?) {
        //扫一扫二维码／条码回调
        val firstMedia = result!![0]!!
        val path = firstMedia.realPath
        //这里执行解析操作
        LogUtils.d("path = $path")
        activity.fromGallery = true
        activity.mZXingView.showScanRect()
        activity.mZXingView.decodeQRCode(path)
    }

    override fun onCancel() {
    }
}

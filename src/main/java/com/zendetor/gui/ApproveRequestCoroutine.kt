/*
 * Answers a web page's account request. If the request's origin is already stored as approved, it
 * replies at once with the current wallet address. Otherwise it shows an approval dialog, and the
 * nested listener sends the reply. The listener's confirm path stores the origin with a timestamp
 * and replies with the address. Its cancel path replies with error 4001. Both listener paths clear
 * the handler's sessionState, so that field holds the dialog only while a choice is pending.
 */
package com.zendetor.gui

import com.blankj.utilcode.util.LogUtils
import com.zendetor.api.infrastructure.db.table.KeyValue
import com.zendetor.api.infrastructure.db.dao.KVType
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zennerio.browser.data.RequestData
import com.zennerio.browser.data.ResponseData
import com.zennerio.browser.data.ResponsePayload
import com.zennerio.browser.data.RpcError
import kotlinx.coroutines.launch

class ApproveRequestCoroutine(
    private val request: RequestData,
    private val handler: DAppRequestHandler
) {

    suspend fun run() {
        // The lookup uses the DeepBrowserApprovedAddress type with the origin as key, the same
        // pair onConfirm inserts, so a confirmed origin skips the dialog on later requests.
        val isApproved = DBService.kvDao.isWebsiteApproved(
            KVType.DeepBrowserApprovedAddress.value,
            request.origin
        )
        LogUtils.d("isApproved: $isApproved")
        if (isApproved) {
            val responseData = ResponseData(
                request.id,
                ResponsePayload(arrayListOf(ParticleNetwork.walletAddress))
            )
            val responseJson = handler.gson.toJson(responseData)
            handler.postResponse2(request, responseJson)
        } else {
            // When FeatureFlags.enabled is true, an unapproved request returns here with no dialog
            // and no response posted.
            if (FeatureFlags.enabled) {
                return
            }
            // Any exception while creating or showing the dialog is printed, and the request
            // is answered as rejected.
            try {
                // The fragment is kept on the handler while it is shown; onConfirm and onCancel
                // both set this field back to null.
                handler.sessionState =
                    ConnectApproveFragment.newInstance(handler.fm, request.origin)
                handler.sessionState?.callback = ApproveListener(handler, request)
                handler.sessionState?.show(handler.fm, "DeepConnectApproveFragment")
            } catch (e: Exception) {
                e.printStackTrace()
                ApproveListener(handler, request).onCancel()
            }
        }

    }

    class ApproveListener(
        private val handler: DAppRequestHandler,
        private val request: RequestData
    ) : ActionCallback {
        override fun onConfirm() {
            handler.sessionState = null
            // The insert is launched in the handler's lifecycleScope, so the response below is
            // posted without waiting for the write to finish.
            handler.lifecycleScope.launch {
                DBService.kvDao.insert(
                    KeyValue(
                        KVType.DeepBrowserApprovedAddress.value,
                        request.origin,
                        System.currentTimeMillis()
                    )
                )
            }
            val responseData = ResponseData(
                request.id,
                ResponsePayload(arrayListOf(ParticleNetwork.walletAddress))
            )
            val responseJson = handler.gson.toJson(responseData)
            handler.postResponse2(request, responseJson)

        }

        override fun onCancel() {
            handler.sessionState = null
            // A rejection carries a null result and an RpcError with code 4001 and a fixed
            // message, in place of the address list.
            val responseData = ResponseData(
                request.id,
                ResponsePayload(
                    null,
                    RpcError(
                        4001,
                        "User rejected the request"
                    )
                )
            )
            val responseJson = handler.gson.toJson(responseData)
            handler.postResponse2(request, responseJson)
        }
    }

}

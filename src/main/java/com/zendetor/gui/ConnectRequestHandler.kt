/*
 * Answers a dApp connect request with the wallet address or a rejection. An origin approved
 * earlier gets the address at once. Otherwise an approval sheet is shown, and its listener posts
 * either the address or a 4001 error. Approved origins are kept in the key-value DAO under the
 * DeepBrowserApprovedAddress type. Once an origin is confirmed, later handle calls for it skip the
 * sheet.
 */
package com.zendetor.gui

import com.blankj.utilcode.util.LogUtils
import com.zendetor.api.infrastructure.db.dao.KVType
import com.zendetor.api.infrastructure.db.table.KeyValue
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zennerio.browser.data.RequestData
import com.zennerio.browser.data.ResponseData
import com.zennerio.browser.data.ResponsePayload
import com.zennerio.browser.data.RpcError
import kotlinx.coroutines.launch

class ConnectRequestHandler(
    private val request: RequestData,
    private val handler: Web3RequestHandler,
) {
    suspend fun handle() {
        val isApproved = DBService.kvDao.isWebsiteApproved(
            KVType.DeepBrowserApprovedAddress.value,
            request.origin
        )
        LogUtils.d("isApproved: $isApproved")

        if (isApproved) {

            val rData =
                ResponseData(request.id, ResponsePayload(arrayListOf(getWalletAddress(ParticleNetwork))))
            val replyResult = handler.gson.toJson(rData)
            handler.postResponse(request, replyResult)

        } else {
            try {
                val offInApp = FeatureFlags.enabled

                LogUtils.d("isDeepConnectApproveFragmentShow: $offInApp")

                // With the flag on, handle returns here without showing the sheet or posting any
                // response.
                if (offInApp) {
                    return
                }

                // The sheet is kept on handler.delegate so the listener can clear it when either
                // button fires. The callback is set before show is called.
                handler.delegate =
                    ConnectApproveFragment.newInstance(handler.fm, request.origin)
                handler.delegate?.callback =
                    ApprovalListener(handler, request)
                handler.delegate?.show(handler.fm, "")
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure while building or showing the sheet is answered as a user rejection,
                // so the page still gets a reply.
                ApprovalListener(handler, request).onCancel()
            }
        }
    }

    class ApprovalListener(
        private val handler: Web3RequestHandler,
        private val request: RequestData
    ) : ActionCallback {

        override fun onConfirm() {
            handler.delegate = null
            // The approval is saved in its own coroutine, so the response below is posted without
            // waiting for the insert.
            handler.lifecycleScope.launch {
                DBService.kvDao.insert(
                    KeyValue(
                        KVType.DeepBrowserApprovedAddress.value,
                        request.origin,
                        System.currentTimeMillis() // 添加时间戳
                    )
                )
            }
            val rData =
                ResponseData(
                    request.id,
                    ResponsePayload(arrayListOf(getWalletAddress(ParticleNetwork)))
                )
            val replyResult = handler.gson.toJson(rData)
            handler.postResponse(request, replyResult)
        }

        override fun onCancel() {
            handler.delegate = null
            // 4001 is the EIP-1193 code for a request the user rejected, which dApps use to tell a
            // refusal apart from other errors.
            val rpcError = RpcError(4001, "User rejected the request")
            val rData = ResponseData(request.id, ResponsePayload(null, rpcError))
            val replyResult = handler.gson.toJson(rData)
            handler.postResponse(request, replyResult)
        }
    }
}

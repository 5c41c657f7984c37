/*
 * Answers a web page's accounts request. It checks whether the request's origin is stored as
 * approved under the DeepBrowserApprovedAddress key type. It replies with the wallet address if
 * approved, or with an empty list if not. The reply is serialized with the handler's Gson and
 * posted back with the original request, so the page can match it to its id.
 */
package com.zendetor.gui

import com.blankj.utilcode.util.LogUtils
import com.zendetor.api.infrastructure.db.dao.KVType
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zennerio.browser.data.RequestData
import com.zennerio.browser.data.ResponseData
import com.zennerio.browser.data.ResponsePayload

class AccountsRequestLambda(val request: RequestData, val handler: Web3RequestHandler) {
    /**
     * Suspends on the database lookup, so it must be called from a coroutine.
     */
    suspend fun run() {
        val kvDao = DBService.kvDao
        val isApproved = kvDao.isWebsiteApproved(
            KVType.DeepBrowserApprovedAddress.value,
            request.origin
        )
        LogUtils.d("isApproved: $isApproved")
        val responseData = ResponseData(
            request.id,
            ResponsePayload(
                if (isApproved) arrayListOf(ParticleNetwork.walletAddress) else ArrayList<String>()
            )
        )
        val json = handler.gson.toJson(responseData)
        handler.postResponse(request, json)
    }
}

/*
 * Removes the request origin's entry from the approved-address key-value store. It then answers
 * the request with its id and a null result, serialized with gson.
 */
package com.zendetor.gui

import com.zendetor.api.infrastructure.db.dao.KVType
import com.zendetor.api.service.DBService
import com.zennerio.browser.data.RequestData
import com.zennerio.browser.data.ResponseData

suspend fun DAppRequestHandler.deleteApprovedOrigin(request: RequestData) {
    DBService.kvDao.deleteItem(KVType.DeepBrowserApprovedAddress.value, request.origin)

    val responseData = ResponseData(request.id, null)
    val dataJson = gson.toJson(responseData)
    postResponse2(request, dataJson)
}

/*
 * Marks token records hidden or not through the shared token DAO.
 */
package com.zendetor.gui

import com.zendetor.api.service.DBService

suspend fun updateHiddenStatus() {
    DBService.tokenInfoDao.updateHiddenStatus()
}

/*
 * Keeps local flags for whether the payment and master passwords are set, stored as key-value rows
 * whose value is "1" or "0". syncSecurityAccount refreshes both flags from the server's security
 * account. markPasswordsSet sets both locally, and hasSetBothPasswords reads them back.
 */
package com.zendetor.gui

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.zendetor.api.infrastructure.db.dao.KVType
import com.zendetor.api.infrastructure.db.table.KeyValue
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.network.ParticleNetworkAuth

object SecurityStateRepository {
    // callers reach the object as .instance
    val instance get() = this

    suspend fun hasSetBothPasswords(): Boolean {
        val hasSetMasterPassword = DBService.kvDao.hasSetMasterPassword()
        val hasSetPaymentPassword = DBService.kvDao.hasSetPaymentPassword()
        // A missing row counts as not set, so both rows must exist and hold "1".
        return if (hasSetPaymentPassword?.value == "1" && hasSetMasterPassword?.value == "1") {
            true
        } else {
            false
        }
    }

    suspend fun markPasswordsSet() {
        DBService.kvDao.insert(
            KeyValue(
                KVType.HasSetPaymentPassword.value, "has_set_payment_password",
                System.currentTimeMillis(), "1"
            )
        )
        DBService.kvDao.insert(
            KeyValue(
                KVType.HasSetPaymentPassword.value, "has_set_master_password",
                System.currentTimeMillis(), "1"
            )
        )
    }

    suspend fun syncSecurityAccount() {
        try {
            // The date string is stored only after the server call returns, so a failed call
            // leaves it unchanged.
            val today = TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
            val resp = PnApiHolder.getApi().getUserSimpleInfo(
                ParticleNetwork.getProjectAppUUID(),
                with(ParticleNetworkAuth) { ParticleNetwork.getUserInfo() }!!.token
            )
            val hasSetPaymentPassword = resp.security_account.has_set_payment_password
            val hasSetMasterPassword = resp.security_account.has_set_master_password
            SPUtils.getInstance().put("last_update_data", today)
            DBService.kvDao.insert(
                KeyValue(
                    KVType.HasSetPaymentPassword.value, "has_set_payment_password",
                    System.currentTimeMillis(), if (hasSetPaymentPassword) "1" else "0"
                )
            )
            DBService.kvDao.insert(
                KeyValue(
                    KVType.HasSetPaymentPassword.value, "has_set_master_password",
                    System.currentTimeMillis(), if (hasSetMasterPassword) "1" else "0"
                )
            )
        }catch (e:Exception){
            // Failures are only printed. Stored flags keep their previous values, except for any
            // insert that had already finished.
            e.printStackTrace()
        }
    }
}

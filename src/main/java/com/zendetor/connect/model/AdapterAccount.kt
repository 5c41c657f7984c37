package com.zendetor.connect.model

import com.alvalix.common.IConnectAdapter
import com.alvalix.common.model.Account

/**
 * One adapter with the accounts it holds, as ParticleConnect.getAccounts lists them.
 */
data class AdapterAccount(val connectAdapter: IConnectAdapter, val accounts: List<Account>)

package com.zendetor.gui.ui.token_detail.evm

import androidx.lifecycle.lifecycleScope
import com.zendetor.api.service.DBService
import com.zendetor.gui.ActionCallback2
import kotlinx.coroutines.launch

/**
 * "Hide token" in the EVM token detail's options: hides the token, then closes the detail screen.
 */
class TokenDetailOptionsCallback(private val fragment: WalletTokenDetailEvmFragment) : ActionCallback2 {
    override fun onAction() {
        fragment.lifecycleScope.launch {
            DBService.tokenInfoDao.hidden(fragment.tokenAddress)
            fragment.requireActivity().finish()
        }
    }
}

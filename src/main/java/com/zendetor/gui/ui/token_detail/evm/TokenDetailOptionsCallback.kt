package com.zendetor.gui.ui.token_detail.evm

import androidx.lifecycle.lifecycleScope
import com.zendetor.api.service.DBService
import com.zendetor.gui.ActionCallback2
import kotlinx.coroutines.launch

/**
 * The options sheet's "hide token": hides the detail page's token and closes the page.
 */
class TokenDetailOptionsCallback(val fragment: WalletTokenDetailEvmFragment) : ActionCallback2 {

    override fun onAction() {
        fragment.lifecycleScope.launch {
            DBService.tokenInfoDao.hidden(fragment.tokenAddress)
            fragment.requireActivity().finish()
        }
    }
}

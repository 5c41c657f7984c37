/*
 * Calls tokenInfoDao.hidden with the fragment's token address inside the fragment's lifecycle
 * coroutine, and only after that call returns finishes the hosting activity.
 */
package com.zendetor.gui.ui.token_detail.sol

import androidx.lifecycle.lifecycleScope
import com.zendetor.api.service.DBService
import com.zendetor.gui.ActionCallback2
import kotlinx.coroutines.launch

class SolHideTokenListener(val fragment: WalletTokenDetailSolFragment) : ActionCallback2 {

    override fun onAction() {
        fragment.lifecycleScope.launch {
            DBService.tokenInfoDao.hidden(fragment.tokenAddress)
            fragment.requireActivity().finish()
        }
    }
}

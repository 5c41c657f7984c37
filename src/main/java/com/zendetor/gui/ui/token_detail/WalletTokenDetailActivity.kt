/*
 * Hosts the token detail screen. It copies the parcelled parameters from the launching intent into
 * the activity's view model, then fills the container with either the EVM fragment or the Sol
 * fragment, depending on the current chain.
 */
package com.zendetor.gui.ui.token_detail

import androidx.activity.viewModels
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.ContainerBinding
import com.zendetor.gui.R
import com.zendetor.gui.TokenDetailViewModel
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.ui.token_detail.evm.WalletTokenDetailEvmFragment
import com.zendetor.gui.ui.token_detail.sol.WalletTokenDetailSolFragment

class WalletTokenDetailActivity :
    BaseBindingActivity<ContainerBinding>(R.layout.pn_activity_wallet_token_detail) {
    val viewModel: TokenDetailViewModel by viewModels()

    override fun initView() {
        // The extra is looked up under the string form of the RouterPath key, so the sender must
        // use that same key; if the extra is absent, params is null.
        viewModel.params =
            intent.getParcelableExtra(RouterPath.TokenTransactionRecords.toString())
        if (ParticleNetwork.isEvmChain()) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, WalletTokenDetailEvmFragment())
                .commit()
        } else {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, WalletTokenDetailSolFragment())
                .commit()
        }
    }
}

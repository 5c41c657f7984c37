/*
 * Shows NFT details. It takes NftDetailParams from the launching intent and stores them in an
 * activity-scoped view model. It then puts EvmWalletNftDetailFragment into the container when the
 * current chain is EVM, and SolWalletNftDetailFragment otherwise. Any EmptyHolder event delivered
 * to onFinishNftDetailEvent closes the screen.
 */
package com.zendetor.gui.ui.nft_detail

import android.os.Bundle
import androidx.activity.viewModels
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.EmptyHolder
import com.zendetor.gui.NftDetailViewModel
import com.zendetor.gui.R
import com.zendetor.gui.RelativeLayoutBinding2
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.ui.nft_detail.evm.EvmWalletNftDetailFragment
import com.zendetor.gui.ui.nft_detail.sol.SolWalletNftDetailFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WalletNftDetailActivity : BaseBindingActivity<RelativeLayoutBinding2>(R.layout.pn_activity_wallet_nft_detail) {

    val viewModel: NftDetailViewModel by viewModels()

    override fun initView() {
        // The params must be in the intent under the string form of RouterPath.NftDetails, or the
        // !! throws here.
        viewModel.nftDetailParams = intent.getParcelableExtra(RouterPath.NftDetails.toString())!!

        // Every non-EVM chain falls through to the Sol fragment.
        if (ParticleNetwork.isEvmChain()) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, EvmWalletNftDetailFragment())
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SolWalletNftDetailFragment())
                .commit()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initState()
        super.onCreate(savedInstanceState)
    }

    /**
     * Runs on the main thread and finishes on any EmptyHolder, whatever it holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishNftDetailEvent(event: EmptyHolder) {
        finish()
    }
}

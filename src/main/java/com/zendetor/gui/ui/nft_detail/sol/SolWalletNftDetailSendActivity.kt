/*
 * Hosts the Solana NFT send screen. It reads NftDetailParams from the launching intent into the
 * activity-scoped NftDetailViewModel, then swaps SolWalletNftDetailSendFragment into the
 * container. The params are stored before the fragment transaction is committed. Any EmptyHolder
 * event delivered to this subscriber closes the screen.
 */
package com.zendetor.gui.ui.nft_detail.sol

import android.os.Bundle
import androidx.activity.viewModels
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.EmptyHolder
import com.zendetor.gui.NftDetailViewModel
import com.zendetor.gui.R
import com.zendetor.gui.RelativeLayoutBinding2
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.ui.nft_detail.NftDetailParams
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SolWalletNftDetailSendActivity: BaseBindingActivity<RelativeLayoutBinding2>(R.layout.pn_activity_wallet_nft_detail) {

    private val viewModel by viewModels<NftDetailViewModel>()

    override fun initView() {
        val params = intent.getParcelableExtra<NftDetailParams>(RouterPath.NftDetails.toString())
        // The !! throws if the intent lacks the extra keyed by RouterPath.NftDetails.toString(),
        // so every launcher must supply it.
        viewModel.nftDetailParams = params!!
        supportFragmentManager.beginTransaction().replace(R.id.container, SolWalletNftDetailSendFragment()).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initState()
        super.onCreate(savedInstanceState)
    }

    /**
     * EmptyHolder carries no data, so receiving one is enough to finish this screen; delivery
     * happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishNftDetailEvent(event: EmptyHolder){
        finish()
    }

}

/*
 * Hosts the EVM NFT send screen. It reads NftDetailParams from the intent into its own view model
 * and always places EvmWalletNftDetailSendFragment in the container of the shared detail layout.
 * It closes when an EmptyHolder event is delivered, as the detail activity does.
 */
package com.zendetor.gui.ui.nft_detail.evm

import android.os.Bundle
import androidx.activity.viewModels
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.EmptyHolder
import com.zendetor.gui.NftDetailViewModel
import com.zendetor.gui.R
import com.zendetor.gui.RelativeLayoutBinding2
import com.zendetor.gui.router.RouterPath
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EvmWalletNftDetailSendActivity : BaseBindingActivity<RelativeLayoutBinding2>(R.layout.pn_activity_wallet_nft_detail) {

    val viewModel: NftDetailViewModel by viewModels()

    override fun initView() {
        // The extra key is the same one WalletNftDetailActivity reads. If the extra is missing,
        // the !! throws before any fragment is added.
        viewModel.nftDetailParams = intent.getParcelableExtra(RouterPath.NftDetails.toString())!!
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, EvmWalletNftDetailSendFragment())
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initState()
        super.onCreate(savedInstanceState)
    }

    /**
     * Finishes on any EmptyHolder, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishNftDetailEvent(event: EmptyHolder) {
        finish()
    }

}

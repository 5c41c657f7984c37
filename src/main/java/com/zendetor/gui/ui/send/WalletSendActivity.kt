/*
 * Opens the token send screen. It stores the incoming WalletSendParams extra on an activity-scoped
 * TokenInfoViewModel, then puts a send fragment for the current chain into the container. The
 * params are set before the fragment transaction is committed.
 */
package com.zendetor.gui.ui.send

import androidx.activity.viewModels
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ActivityBinding
import com.zendetor.gui.R
import com.zendetor.gui.TokenInfoViewModel
import com.zendetor.gui.ViewBindingActivity
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.ui.send.fragment.WalletEvmSendFragment
import com.zendetor.gui.ui.send.fragment.WalletSolSendFragment

class WalletSendActivity : ViewBindingActivity<ActivityBinding>(R.layout.pn_activity_wallet_send) {

    /**
     * viewModels() scopes the instance to this activity, so it is kept across configuration
     * changes.
     */
    private val viewModel: TokenInfoViewModel by viewModels()

    override fun initView() {
        viewModel.sendParams = intent.getParcelableExtra(RouterPath.TokenSend.toString())
        if (ParticleNetwork.isEvmChain()) {
            // replace removes any fragment already in the container, so the container holds only
            // this one send fragment.
            supportFragmentManager.beginTransaction().replace(R.id.container, WalletEvmSendFragment()).commit()
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.container, WalletSolSendFragment()).commit()
        }
    }

}

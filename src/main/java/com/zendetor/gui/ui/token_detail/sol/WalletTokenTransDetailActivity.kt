/*
 * Shows a single transaction that the launching intent carries as a Parcelable under "key".
 * initView reads it, binds it to the layout and formats the amount, passing 9 to setTransAmount.
 * The query row builds a transaction query URL from the transaction's signature and opens it
 * through loadURI. The toolbar's back arrow closes the screen.
 */
package com.zendetor.gui.ui.token_detail.sol

import android.net.Uri
import android.os.Parcelable
import android.view.View
import com.zendetor.api.infrastructure.db.table.TransInfo
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.R
import com.zendetor.gui.TransactionDetailBinding
import com.zendetor.gui.UrlUtils
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.setTransAmount
import com.zendetor.gui.utils.QueryType
import com.zendetor.network.ParticleNetworkAuth.loadURI

class WalletTokenTransDetailActivity :
    BaseBindingActivity<TransactionDetailBinding>(R.layout.pn_activity_wallet_token_trans_detail) {

    lateinit var transInfo: TransInfo

    override fun initView() {
        // A missing extra makes this cast throw on null, and an extra of another type throws a
        // class cast error. transInfo is lateinit, so the query click relies on this having run
        // first.
        transInfo = intent.getParcelableExtra<Parcelable>("key") as TransInfo
        binding.transInfo = transInfo
        binding.tvUiamount.setTransAmount(transInfo, 9)
    }

    override fun setListeners() {
        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }

        binding.rlQuery.setOnSafeClick {
            // The URL comes from the signature with QueryType.Tx; UrlUtils decides its exact form.
            ParticleNetwork.loadURI(
                this,
                Uri.parse(
                    UrlUtils.getQueryUrl(
                        QueryType.Tx,
                        transInfo.signature
                    )
                )
            )
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    companion object {

    }
}

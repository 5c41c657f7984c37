/*
 * Lists the stored connected-site sessions and lets the user disconnect one after confirming in a
 * dialog. For a wallet of type PN_WALLET, initView loads every stored session into the adapter and
 * switches between the list and the empty-state view. For any other wallet type it shows only the
 * empty state. Confirming a disconnect deletes the stored item by session topic, reloads and
 * redisplays the list, and then disconnects that topic.
 */
package com.zendetor.gui.ui.setting.connected_site

import android.view.View
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.ConnectedSitesAdapter
import com.zendetor.gui.DisconnectDialog
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.R
import com.zendetor.gui.ToolbarListBaseBinding
import com.zendetor.walletconnect.ParticleWalletConnect
import com.zendetor.walletconnect.WCSessionStoreItem
import com.zendetor.walletconnect.WCSessionStoreUtils

class ConnectedSiteActivity :
    BaseBindingActivity<ToolbarListBaseBinding>(R.layout.pn_activity_connected_site) {

    private val adapter = ConnectedSitesAdapter()

    override fun setListeners() {
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
    }

    override fun initView() {
        super.initView()
        binding.recyclerView.adapter = adapter
        // Throws if no wallet is set. For other wallet types the method returns before a
        // disconnect listener is attached.
        if (ParticleWallet.wallet!!.type != WalletType.PN_WALLET) {
            updateEmptyState(0)
            return
        }
        val sites = WCSessionStoreUtils.getAllItems(this)
        updateEmptyState(sites.size)
        adapter.sites = sites
        adapter.notifyDataSetChanged()

        // The listener is set after the first list is shown, and each confirmed disconnect redoes
        // that load.
        adapter.listener = object : ConnectedSitesAdapter.OnSiteDisconnectListener {
            override fun onDisconnect(wcSessionStoreItem: WCSessionStoreItem) {
                DisconnectDialog().apply {
                    // The dialog shows the remote peer's URL, so the user can see which site is
                    // being dropped.
                    message = wcSessionStoreItem.remotePeerMeta.url
                    listener = object : DisconnectDialog.DisconnectListener {
                        override fun onConfirm() {
                            // The stored item is removed first and the store is read again, so the
                            // list already omits the site before the disconnect call runs.
                            WCSessionStoreUtils.delItem(
                                this@ConnectedSiteActivity,
                                wcSessionStoreItem.session.topic
                            )
                            val sites = WCSessionStoreUtils.getAllItems(this@ConnectedSiteActivity)
                            updateEmptyState(sites.size)
                            adapter.sites = sites
                            adapter.notifyDataSetChanged()

                            ParticleWalletConnect.disconnect(
                                this@ConnectedSiteActivity,
                                wcSessionStoreItem.session.topic
                            )
                        }

                        override fun cancel() {

                        }
                    }
                }.show(supportFragmentManager, "")
            }
        }
    }

    /**
     * A count of zero or less hides the list and shows the placeholder, whose subtitle is made
     * INVISIBLE so it keeps its space; for example, 3 shows the list and 0 shows the placeholder.
     */
    fun updateEmptyState(count: Int) {
        if (count <= 0) {
            binding.recyclerView.visibility = View.GONE
            binding.noRecordBinding.rootLayout.visibility = View.VISIBLE
            binding.noRecordBinding.titleView.text = getString(R.string.pn_connect_sites_empyt)
            binding.noRecordBinding.subtitleView.visibility = View.INVISIBLE
        } else {
            binding.noRecordBinding.rootLayout.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    companion object {
    }
}

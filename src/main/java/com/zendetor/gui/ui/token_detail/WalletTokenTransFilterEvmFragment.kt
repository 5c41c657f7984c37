/*
 * Shows one paged list of a token's transactions for one status, inside a pull-to-refresh layout.
 * Factory puts the token address and status into the arguments, and initView reads them back and
 * attaches the paging adapter. setObserver then builds a Pager from a remote mediator and a paging
 * source for that token and status. Load states from the adapter drive the refresh spinner and the
 * empty view. The transaction event from the shared view model opens the EVM detail screen.
 */
package com.zendetor.gui.ui.token_detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.liveData
import com.zendetor.api.infrastructure.db.table.TransStatus
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.R
import com.zendetor.gui.RefreshListBaseBinding
import com.zendetor.gui.TransFilterViewModel
import com.zendetor.gui.TransInfoPagingAdapter
import com.zendetor.gui.TransInfoRemoteMediator
import com.zendetor.gui.TransRemoteMediator
import com.zendetor.gui.data.network.FetchCallBack
import com.zendetor.gui.ui.token_detail.evm.WalletTokenTransDetailEvmActivity

class WalletTokenTransFilterEvmFragment :
    BindingFragment<RefreshListBaseBinding>(R.layout.pn_fragment_wallet_token_trans_filter) {
    companion object {
        val factory = Factory()
    }

    lateinit var status: TransStatus
    lateinit var token: String
    /**
     * The view model comes from the host activity's store, so every filter fragment in the same
     * activity gets one TransFilterViewModel instance.
     */
    val viewModel by createViewModelLazy(
        TransFilterViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    lateinit var adapter: TransInfoPagingAdapter

    override fun onFirstLoad() {

    }

    override fun initView() {
        // These arguments come from Factory.newInstance. A missing status makes the cast throw,
        // while a missing token becomes the text "null" through toString.
        status = arguments?.getSerializable("key_trans") as TransStatus
        token = arguments?.getString("key_token").toString()
        // adapter, token and status are lateinit and are used by setListeners and setObserver, so
        // initView must run before either of them.
        adapter = TransInfoPagingAdapter(viewModel)
        binding.recyclerView.adapter = adapter
    }

    override fun setListeners() {
        binding.refreshLayout.setOnRefreshListener {
            adapter.refresh()
        }
    }

    @OptIn(ExperimentalPagingApi::class)
    override fun setObserver() {
        // Each event opens the detail screen with the emitted item under "key", from the tab on
        // screen only (the pager resumes only the current page; the other tabs share the event).
        viewModel.transLiveData.observe(viewLifecycleOwner) {
            if (isResumed) context?.run {
                startActivity(
                    Intent(this, WalletTokenTransDetailEvmActivity::class.java).putExtra(
                        "key", it
                    )
                )
            }
        }
        adapter.addLoadStateListener {
            when (it.refresh) {
                is LoadState.NotLoading -> {
                    binding.refreshLayout.finishRefresh()
                }
                is LoadState.Error -> {
                    binding.refreshLayout.finishRefresh()
                }
                else -> {}
            }
            // The empty view is shown when the refresh has finished with no more pages and no
            // items, or when the refresh is not loading (finished or failed) and no items are
            // present. Otherwise it is hidden.
            if (it.refresh is LoadState.NotLoading
                && it.append.endOfPaginationReached && adapter.itemCount < 1
            ) {
                binding.includedBinding.emptyView.visibility = View.VISIBLE
                binding.includedBinding.emptyText = getString(R.string.pn_no_record_found)
            } else if (it.refresh !is LoadState.Loading && adapter.itemCount < 1) {
                binding.includedBinding.emptyView.visibility = View.VISIBLE
                binding.includedBinding.emptyText = getString(R.string.pn_no_record_found)
            } else {
                binding.includedBinding.emptyView.visibility = View.INVISIBLE
            }
        }
        // Lets the remote mediator start the refresh animation while it fetches and stop it
        // afterwards. Exceptions thrown while finishing are ignored.
        val fetchCallback = object : FetchCallBack {
            override fun start() {
                binding.refreshLayout.autoRefreshAnimationOnly()
            }

            override fun finish() {
                try {
                    binding.refreshLayout.finishRefresh()
                } catch (e: Exception) {
                }
            }
        }
        // Pages hold 20 items with no placeholders. Each PagingData is submitted against the view
        // lifecycle, so the adapter stops collecting when the view is destroyed.
        Pager(
            PagingConfig(pageSize = 20, enablePlaceholders = false),
            remoteMediator = TransRemoteMediator(token, fetchCallback, status),
            pagingSourceFactory = TransInfoRemoteMediator(token, status)
        ).liveData.observe(viewLifecycleOwner) { registrationViewPage ->
            adapter.submitData(viewLifecycleOwner.lifecycle, registrationViewPage)
        }
    }


    class Factory {
        /**
         * Builds the fragment with the two arguments initView expects, stored under "key_token"
         * and "key_trans".
         */
        fun newInstance(tokenAddress: String, status: TransStatus): WalletTokenTransFilterEvmFragment {
            val fragment = WalletTokenTransFilterEvmFragment()
            val bundle = Bundle()
            bundle.putString("key_token", tokenAddress)
            bundle.putSerializable("key_trans", status)
            fragment.arguments = bundle
            return fragment
        }
    }
}

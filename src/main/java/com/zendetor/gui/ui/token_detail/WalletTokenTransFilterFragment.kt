/*
 * Shows a paged, pull-to-refresh list of one token's transactions filtered by one status, and
 * opens a detail screen for a chosen transaction. The arguments set by create are read in initView
 * into status and token, and the Pager built in setObserver needs both, so initView must run
 * first. The remote mediator is handed the shared view model's two refresh events, and observers
 * of those events start and stop the refresh animation. Adapter load states show or hide the empty
 * view.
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
import androidx.paging.PagingData
import androidx.paging.liveData

import com.zendetor.api.infrastructure.db.table.TransInfo
import com.zendetor.api.infrastructure.db.table.TransStatus
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.R
import com.zendetor.gui.RefreshListBaseBinding
import com.zendetor.gui.TransAdapter
import com.zendetor.gui.TransPagingSourceFactory
import com.zendetor.gui.TransDetailViewModel
import com.zendetor.gui.TransactionRemoteMediator
import com.zendetor.gui.ViewModelFactoryUtils
import com.zendetor.gui.ViewModelStoreHelper
import com.zendetor.gui.ui.token_detail.sol.WalletTokenTransDetailActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout

class WalletTokenTransFilterFragment :
    BindingFragment<RefreshListBaseBinding>(R.layout.pn_fragment_wallet_token_trans_filter) {

    /**
     * Scoped to the host activity, so every instance of this fragment in that activity shares one
     * view model and its events.
     */
    private val viewModel : TransDetailViewModel by createViewModelLazy(
        TransDetailViewModel::class,
        { ViewModelStoreHelper.getActivityViewModelStore(this, "requireActivity().viewModelStore") },
        { ViewModelFactoryUtils.getActivityViewModelFactory(this, "requireActivity().defaultViewModelProviderFactory") }
    )

    lateinit var adapter: TransAdapter
    lateinit var status: TransStatus
    lateinit var token: String

    override fun initView() {
        // The non-null cast throws if "key_trans" is missing.
        status = arguments?.getSerializable("key_trans") as TransStatus
        // A missing "key_token" becomes the text "null" because toString is called on a null
        // String?.
        token = arguments?.getString("key_token").toString()
        adapter = TransAdapter(viewModel)
        var rl = binding.recyclerView
        rl.adapter = adapter
    }

    override fun setListeners() {
        var rl = binding.refreshLayout
        rl.setOnRefreshListener {
            refreshList(it)
        }
    }

    override fun onFirstLoad() {
    }

    @OptIn(ExperimentalPagingApi::class)
    override fun setObserver() {
        // only the tab on screen opens the detail (the pager resumes only the current page)
        viewModel.transInfoEvent.observe(viewLifecycleOwner) {
            if (isResumed) openTransDetail(it)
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
            // The empty view appears only when refresh has finished, append has reached the end
            // and no rows exist. It is hidden while refreshing or once any row exists, and
            // otherwise left as it was. For example, a finished refresh that returns 0 rows at the
            // end of the data shows it.
            if (it.refresh is LoadState.NotLoading && it.append.endOfPaginationReached && adapter.itemCount < 1) {
                binding.includedBinding.emptyView.visibility = View.VISIBLE
                binding.includedBinding.showMessage(getString(R.string.pn_no_record_found))
            } else if (it.refresh is LoadState.Loading || adapter.itemCount >= 1) {
                binding.includedBinding.emptyView.visibility = View.INVISIBLE
            }
        }

        viewModel.autoRefreshEvent.observe(viewLifecycleOwner) {
            autoRefreshAnimation(it)
        }
        viewModel.finishRefreshEvent.observe(viewLifecycleOwner) {
            finishRefreshing(it)
        }

        // Pages of 10 rows without placeholders. The paging source factory is keyed by the same
        // token and status that filter the mediator.
        Pager(
                config = PagingConfig(pageSize = 10, enablePlaceholders = false),
                remoteMediator = TransactionRemoteMediator(
                    status,
                    token,
                    viewModel.autoRefreshEvent,
                    viewModel.finishRefreshEvent
                ),
                pagingSourceFactory = TransPagingSourceFactory(token, status)
        ).liveData.observe(viewLifecycleOwner){
            submitPagingData(it)
        }
    }

    companion object {
        val factory get() = this

        /**
         * Stores the token address and status under the keys that initView reads back.
         */
        fun create(tokenAddress: String, status: TransStatus): WalletTokenTransFilterFragment {
            val f = WalletTokenTransFilterFragment()
            val b = Bundle().apply {
                putString("key_token", tokenAddress)
                putSerializable("key_trans", status)
            }
            f.arguments = b
            return f
        }
    }

    /**
     * Asks the adapter to reload. The refresh layout is released by the load-state listener once
     * refresh stops loading or fails.
     */
    private fun refreshList(it: RefreshLayout) {
        adapter.refresh()
    }

    /**
     * The string payload is ignored, and any finishRefreshEvent just ends the animation.
     */
    private fun finishRefreshing(it: String?) {
        binding.refreshLayout.finishRefresh()
    }

    private fun openTransDetail(it: TransInfo) {
        context?.let { ctx ->
            var i = Intent(ctx, WalletTokenTransDetailActivity::class.java).putExtra("key", it)
            ctx.startActivity(i)
        }
    }

    /**
     * Plays only the refresh animation. It does not trigger the swipe listener, so no second
     * reload starts.
     */
    private fun autoRefreshAnimation(it: String?) {
        binding.refreshLayout.autoRefreshAnimationOnly()
    }

    private fun submitPagingData(data: PagingData<TransInfo>) {
        // Submitting with the view lifecycle ties the paging data to the fragment's view rather
        // than the fragment itself.
        viewLifecycleOwner.lifecycle.let { adapter.submitData(it, data) }
    }
}

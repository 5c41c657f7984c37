/*
 * Lists the wallet's tokens through Paging, using TokenInfoRemoteMediator and
 * TokenPagingSourceProvider in pages of 50, and drops rows with displayState 3 before they reach
 * TokenListAdapter2. The mediator is handed the handler's show and hide skeleton events. When
 * these fire, the fragment swaps the RecyclerView onto a shimmer placeholder adapter and back, and
 * it mirrors the state into the activity-wide WalletViewModel.isLoading. The currency is cached so
 * that onResume can reload the list after it changes. Token clicks arrive as recordsEvent and open
 * that token's transaction records.
 */
package com.zendetor.gui.ui.wallet.fragment

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.liveData

import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.R
import com.zendetor.gui.ShimmerRecyclerWrapper
import com.zendetor.gui.TokenInfoRemoteMediator
import com.zendetor.gui.TokenListAdapter2
import com.zendetor.gui.TokenPagingSourceProvider
import com.zendetor.gui.TokenSelectHandler
import com.zendetor.gui.WalletViewModel
import com.zendetor.gui.router.PNRouter
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.ui.token_detail.TokenTransactionRecordsParams
import com.zendetor.gui.RefreshListBinding2
import com.scwang.smart.refresh.layout.api.RefreshLayout

class WalletTokensFragment : BindingFragment<RefreshListBinding2>(R.layout.pn_fragment_wallet_tokens) {

    /**
     * Fragment-scoped handler that owns the skeleton and records events and is shared with the
     * adapter.
     */
    private val viewModel: TokenSelectHandler by viewModels()

    lateinit var adapter: TokenListAdapter2

    /**
     * Activity-scoped, so the loading flag set here is visible to anything else in the same
     * activity.
     */
    private val loadingViewModel by activityViewModels<WalletViewModel>()

    private var skeleton: ShimmerRecyclerWrapper? = null

    /**
     * Captured when the fragment is created and compared again in onResume.
     */
    private var currency = ParticleNetwork.getCurrency()

    override fun initView() {
        adapter = TokenListAdapter2(viewModel)
    }

    override fun onFirstLoad() {
        // The RecyclerView gets the adapter only here, not in initView.
        binding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // For example, if the currency is changed on another screen while this one is paused, the
        // list is reloaded on return and the cached value is updated.
        if (currency != ParticleNetwork.getCurrency()){
            currency = ParticleNetwork.getCurrency()
            adapter.refresh()
        }
    }

    override fun setListeners() {
        binding.smartRefresh.setOnRefreshListener { onRefresh(it) }

        // The spinner handling matches the NFT list. Here, a finished load with at least one row
        // redraws every visible row instead of showing an empty view.
        adapter.addLoadStateListener { it ->
            when (it.refresh) {
                is LoadState.NotLoading -> {
                    binding.smartRefresh.finishRefresh()
                }

                is LoadState.Error -> {
                    binding.smartRefresh.finishRefresh()
                }

                else -> {}
            }
            // paging list load end
            if (it.refresh is LoadState.NotLoading && it.append.endOfPaginationReached && adapter.itemCount >= 1) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    @OptIn(ExperimentalPagingApi::class)
    override fun setObserver() {
        viewModel.showSkeletonEvent.observe(viewLifecycleOwner) {
            showSkeleton(it)
        }
        viewModel.hideSkeletonEvent.observe(viewLifecycleOwner) {
            hideSkeleton(it)
        }
        // The mediator receives the two event LiveData objects, so its network loads drive the
        // skeleton shown here.
        Pager(
            config = PagingConfig(pageSize = 50, enablePlaceholders = false),
            remoteMediator = TokenInfoRemoteMediator(viewModel.showSkeletonEvent, viewModel.hideSkeletonEvent),
            pagingSourceFactory = TokenPagingSourceProvider
        ).liveData.observe(viewLifecycleOwner) {
            submitPagingData(it)
        }
        viewModel.recordsEvent.observe(viewLifecycleOwner) {
            openTokenRecords(it)
        }
    }

    private fun onRefresh(it: RefreshLayout) {
        adapter.refresh()
    }

    private fun showSkeleton(it: String) {
        loadingViewModel.isLoading.value = true
        // The builder keeps the real adapter so that hideSkeleton can restore it. It shows 10
        // placeholder rows with a 5000 ms shimmer at a 20 degree angle.
        val builder = ShimmerRecyclerWrapper.Builder(binding.recyclerView).apply {
            adapter = this@WalletTokensFragment.adapter
            shimmerVisible = true
            itemCount = 10
            itemLayoutRes = R.layout.pn_item_wallet_token_skeleton
            shimmerDurationMs = 5000
            shimmerAngle = 20
            autoStart = true
        }
        val wrapper = ShimmerRecyclerWrapper(builder)
        // swap in the placeholder items and freeze the layout while loading
        wrapper.recyclerView.adapter = wrapper.skeletonAdapter
        // The layout is frozen only when the wrapper asks for it and no layout pass is in
        // progress.
        if (!wrapper.recyclerView.isComputingLayout && wrapper.frozen) {
            wrapper.recyclerView.isLayoutFrozen = true
        }
        // Each show replaces the stored wrapper, so hideSkeleton restores the adapter of the most
        // recent one.
        skeleton = wrapper
    }

    private fun hideSkeleton(it: String) {
        loadingViewModel.isLoading.value = false
        // If no skeleton was ever shown, nothing is swapped, though the loading flag is still
        // cleared.
        skeleton?.let {
            it.recyclerView.adapter = it.adapter
        }
    }

    /**
     * The filter runs on each emission, so hidden rows never count toward adapter.itemCount.
     */
    private fun submitPagingData(it: PagingData<TokenInfoJoinSplTokenRates>) {
        // hidden tokens (displayState 3) stay off the home list
        adapter.submitData(viewLifecycleOwner.lifecycle, it.filter { row -> row.tokenInfo.displayState != 3 })
    }

    private fun openTokenRecords(it: TokenInfoJoinSplTokenRates) {
        // Only the token's address is passed to the records screen.
        PNRouter.build(
            RouterPath.TokenTransactionRecords, TokenTransactionRecordsParams(it.tokenInfo.address)
        ).navigation()
    }
}

/*
 * Shows the wallet's NFTs in a two-column grid fed by Paging. A Pager built from NftRemoteMediator
 * and NftPagingSourceProvider emits PagingData as LiveData, which goes into an NftAdapter tied to
 * the view lifecycle. Pull-to-refresh reloads the adapter, and the adapter's load-state listener
 * ends the refresh indicator and decides whether the empty view shows. Item clicks come back
 * through the view model's nftClickEvent and route to the NFT detail screen. setListeners and
 * setObserver read the lateinit adapter, so they depend on initView having run first.
 */
package com.zendetor.gui.ui.wallet.fragment

import android.view.View
import androidx.fragment.app.viewModels
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData
import androidx.recyclerview.widget.GridLayoutManager

import com.zendetor.api.infrastructure.db.table.NftInfo
import com.zendetor.gui.AbstractSearchListBinding
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.NftAdapter
import com.zendetor.gui.NftPagingSourceProvider
import com.zendetor.gui.NftRemoteMediator
import com.zendetor.gui.NftViewModel
import com.zendetor.gui.R
import com.zendetor.gui.router.PNRouter
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.ui.nft_detail.NftDetailParams
import com.scwang.smart.refresh.layout.api.RefreshLayout

class WalletNFTSFragment : BindingFragment<AbstractSearchListBinding>(R.layout.pn_fragment_wallet_nfts) {

    /**
     * The adapter gets this view model too, and it is the source of the nftClickEvent observed
     * below.
     */
    private val viewModel: NftViewModel by viewModels()

    lateinit var adapter: NftAdapter

    override fun initView() {
        adapter = NftAdapter(viewModel)

        val layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.layoutManager = layoutManager

        // The empty view stays hidden until the load-state listener finds a finished load with no
        // items.
        binding.includedEmptyView.emptyView.visibility = View.INVISIBLE

        binding.recyclerView.adapter = adapter
    }

    override fun onFirstLoad() {
    }

    override fun setListeners() {
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }

        // NotLoading and Error both stop the refresh spinner, while Loading leaves it running.
        adapter.addLoadStateListener { it ->
            when (it.refresh) {
                is LoadState.NotLoading -> {
                    binding.refreshLayout.finishRefresh()
                }

                is LoadState.Error -> {
                    binding.refreshLayout.finishRefresh()
                }

                else -> {}
            }
            // paging list load end
            if (it.refresh is LoadState.NotLoading && it.append.endOfPaginationReached && adapter.itemCount < 1) {
                // Shown only when all three hold: refresh idle, end of pagination reached and zero
                // items. With 0 items but append not at its end, the else branch keeps it hidden.
                binding.includedEmptyView.emptyView.visibility = View.VISIBLE
                binding.includedEmptyView.setEmptyText(requireActivity().getString(R.string.pn_no_nft_record))
            } else {
                binding.includedEmptyView.emptyView.visibility = View.INVISIBLE
            }
        }
    }

    @OptIn(ExperimentalPagingApi::class)
    override fun setObserver() {
        viewModel.nftClickEvent.observe(viewLifecycleOwner) {
            openNftDetail(it)
        }

        // Pages of 20 with no placeholders; the LiveData is observed with the view lifecycle, so
        // emissions stop once the view is destroyed.
        Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false),
            remoteMediator = NftRemoteMediator(),
            pagingSourceFactory = NftPagingSourceProvider
        ).liveData.observe(viewLifecycleOwner) {
            submitPagingData(it)
        }

    }

    private fun onRefresh(it: RefreshLayout) {
        // Reloads from the first page, which also lets the remote mediator run a refresh load.
        adapter.refresh()
    }

    private fun openNftDetail(it: NftInfo) {
        // Navigation happens only while the fragment is attached; the context itself is not used.
        context?.let { context ->
            val params = NftDetailParams(
                it.mint,
                it.tokenId,
            )
            PNRouter.build(RouterPath.NftDetails, params).navigation()
        }
    }

    private fun submitPagingData(it: PagingData<NftInfo>) {
        // Passing the view lifecycle makes the adapter stop consuming this PagingData when the
        // view goes away.
        adapter.submitData(viewLifecycleOwner.lifecycle, it)
    }
}

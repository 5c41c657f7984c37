/*
 * Shows the user's hidden tokens in a paged list and closes when the toolbar's navigation button
 * is tapped. The adapter is created in initView, and setListeners reads it, so initView must run
 * first. setListeners registers a load-state listener on the adapter and then starts loading. Each
 * PagingData emitted by the Pager's LiveData goes to the adapter, and the listener switches the
 * empty-state view.
 */
package com.zendetor.gui.ui.token_search.hidden_token

import android.view.View
import androidx.activity.viewModels
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData
import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.DefaultViewModel
import com.zendetor.gui.HiddenTokenPagingProvider
import com.zendetor.gui.PnActivityHiddenTokenBinding
import com.zendetor.gui.R
import com.zendetor.gui.TokenInfoViewModel2
import com.zendetor.gui.TokenListAdapter3

class HiddenTokenActivity : BaseBindingActivity<PnActivityHiddenTokenBinding>(R.layout.pn_activity_hidden_token) {

    companion object

    private val hiddenTokenViewModel by viewModels<DefaultViewModel>()
    private val tokenSearchViewModel by viewModels<TokenInfoViewModel2>()

    internal lateinit var hiddenTokenAdapter: TokenListAdapter3

    /**
     * Each call builds a new Pager and adds a new observer, with this activity as lifecycle owner,
     * so the LiveData stops delivering once the activity is destroyed.
     */
    private fun loadTokens() {
        tokenSearchViewModel.resetSeparateTitles()
        // Hidden tokens are loaded as one large page without placeholders
        Pager(
            PagingConfig(pageSize = 1000, enablePlaceholders = false),
            pagingSourceFactory = HiddenTokenPagingProvider.instance
        ).liveData.observe(this) { pagingData ->
            submitPagingData(pagingData)
        }
    }

    override fun initView() {
        super.initView()
        hiddenTokenAdapter = TokenListAdapter3(hiddenTokenViewModel)
        binding.recyclerView.adapter = hiddenTokenAdapter
    }

    override fun setListeners() {
        super.setListeners()
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        // Shows the empty text only when the refresh has finished, no more pages can be appended
        // and the adapter holds no items. For example, refresh NotLoading, endOfPaginationReached
        // true and itemCount 0 show the view. One item, or a refresh still loading, hides it.
        hiddenTokenAdapter.addLoadStateListener { loadState: CombinedLoadStates ->
            if (loadState.refresh is LoadState.NotLoading &&
                loadState.append.endOfPaginationReached &&
                hiddenTokenAdapter.itemCount < 1
            ) {
                binding.noRecord.root.visibility = View.VISIBLE
                binding.noRecord.setText(getString(R.string.pn_hidden_token_empty_text))
            } else {
                // INVISIBLE rather than GONE keeps the view's space in the layout.
                binding.noRecord.root.visibility = View.INVISIBLE
            }
        }
        // Loading starts after the listener is attached, so the listener sees the first load-state
        // change.
        loadTokens()
    }

    /**
     * Navigation click
     * navigation 点击回调
     */
    private fun onNavigationClick(v: View) {
        finish()
    }

    /**
     * submit paging data
     */
    private fun submitPagingData(pagingData: PagingData<SplTokenJoinTokenInfo>) {
        // Passing the activity lifecycle ties the adapter's collection of this data to it.
        hiddenTokenAdapter.submitData(lifecycle, pagingData)
    }
}

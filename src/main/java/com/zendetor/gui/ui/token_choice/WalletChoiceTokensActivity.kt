/*
 * Shows a searchable, paged list of tokens and hands the chosen token's address back to the
 * caller. A mode flag from the intent picks one of two adapters in initView. setListeners ties
 * pull-to-refresh and the empty view to that adapter's load state. setObserver starts an empty
 * search, rebuilds the Pager on every text edit and finishes the screen with a result when the
 * view model emits a token. initView must run before the other methods, because they dereference
 * whichever adapter it created.
 */
package com.zendetor.gui.ui.token_choice

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData
import androidx.lifecycle.LiveData
import com.blankj.utilcode.util.KeyboardUtils
import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfoRate
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.R
import com.zendetor.gui.SearchRecordBindingBase
import com.zendetor.gui.SplTokenRateAdapter
import com.zendetor.gui.SplTokenRatesLoader
import com.zendetor.gui.SplTokenRemoteMediator
import com.zendetor.gui.TokenInfoRemoteMediator2
import com.zendetor.gui.TokenListAdapter
import com.zendetor.gui.TokenRatesViewModel
import com.zendetor.gui.TokenSearchQuery
import com.scwang.smart.refresh.layout.api.RefreshLayout

class WalletChoiceTokensActivity :
    BaseBindingActivity<SearchRecordBindingBase>(R.layout.pn_activity_wallet_choice_tokens) {

    /**
     * Shared with both adapters; values emitted on its tokenRates or splTokenRates LiveData end
     * the screen with that token as the result.
     */
    private val viewModel: TokenRatesViewModel by viewModels()

    /**
     * Exactly one of these two adapters is non-null after initView, chosen by isSelectMode.
     */
    private var listAdapter: TokenListAdapter? = null
    private var filteredAdapter: SplTokenRateAdapter? = null
    private var isSelectMode = false
    private var selectedMint: String? = null
    /**
     * Holds the LiveData of the current Pager so the next search can detach it; it is star-typed
     * because either mode's item type can sit here.
     */
    private var searchResults: LiveData<*>? = null

    companion object {
        /**
         * With the defaults this opens list mode with an empty mint; the extra keys must match
         * those read back in initView.
         */
        fun createIntent(
            context: Context,
            isProduction: Boolean = false,
            isSelectMode: Boolean = false,
            selectedMint: String = ""
        ): Intent {
            return Intent(context, WalletChoiceTokensActivity::class.java).also {
                it.putExtra("WalletChoiceTokensProductionKey", isProduction)
                it.putExtra("WalletChoiceTokensParamsKey", isSelectMode)
                it.putExtra("SelectedMint", selectedMint)
            }
        }
    }

    override fun initView() {
        intent.getBooleanExtra("WalletChoiceTokensProductionKey", false)
        isSelectMode = intent.getBooleanExtra("WalletChoiceTokensParamsKey", false)
        selectedMint = intent.extras?.getString("SelectedMint")

        // For example, with isSelectMode true only filteredAdapter is set and listAdapter stays
        // null, so the null-safe calls in setListeners and onRefresh reach only that one adapter.
        binding.recyclerView.adapter = if (isSelectMode) {
            SplTokenRateAdapter(viewModel).also { filteredAdapter = it }
        } else {
            TokenListAdapter(viewModel).also { listAdapter = it }
        }

    }

    override fun setListeners() {
        binding.toolbar.setNavigationOnClickListener(::onBackClick)
        binding.refreshLayout.setOnRefreshListener(::onRefresh)

        // The refresh spinner stops on both NotLoading and Error so a failed load does not leave
        // it spinning. The empty view shows only when refresh is idle, append reached its end and
        // no items exist; any other state, such as loading, hides it.
        filteredAdapter?.addLoadStateListener { loadState ->
            when (loadState.refresh) {
                is LoadState.NotLoading -> {
                    binding.refreshLayout.finishRefresh()
                }
                is LoadState.Error -> {
                    binding.refreshLayout.finishRefresh()
                }
                else -> {}
            }

            // 处理空结果显示
            if (loadState.refresh is LoadState.NotLoading && loadState.append.endOfPaginationReached) {
                // The non-null assertion holds because this listener is attached only when
                // filteredAdapter exists.
                val itemCount = filteredAdapter!!.itemCount
                if (itemCount < 1) {
                    binding.emptyView.container.visibility = View.VISIBLE
                    binding.emptyView.setMessage(getString(R.string.pn_search_no_record))
                } else {
                    binding.emptyView.container.visibility = View.GONE
                }
            } else {
                binding.emptyView.container.visibility = View.GONE
            }
        }
        // Mirrors the listener above for list mode, with the same spinner and empty-view rules.
        listAdapter?.addLoadStateListener { loadState ->
            when (loadState.refresh) {
                is LoadState.NotLoading -> {
                    binding.refreshLayout.finishRefresh()
                }
                is LoadState.Error -> {
                    binding.refreshLayout.finishRefresh()
                }
                else -> {}
            }

            // 处理空结果显示
            if (loadState.refresh is LoadState.NotLoading && loadState.append.endOfPaginationReached) {
                val itemCount = listAdapter!!.itemCount
                if (itemCount < 1) {
                    binding.emptyView.container.visibility = View.VISIBLE
                    binding.emptyView.setMessage(getString(R.string.pn_search_no_record))
                } else {
                    binding.emptyView.container.visibility = View.GONE
                }
            } else {
                binding.emptyView.container.visibility = View.GONE
            }
        }

        binding.clearButton.setOnClickListener(::onClearClick)
    }

    override fun setObserver() {
        // 初始化时获取所有token
        searchTokens("")
        // Each emitted item is returned at once, so the first emission closes the screen.
        viewModel.tokenRates.observe(this) { tokenInfo ->
            returnSelectedToken(tokenInfo)
        }
        viewModel.splTokenRates.observe(this) { tokenRate ->
            returnSelectedRate(tokenRate)
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The trimmed text drives both the clear button and a fresh search. INVISIBLE keeps
            // the button's layout space. The empty text set by onClearClick also passes through
            // here, which resets the list to the full search.
            override fun afterTextChanged(s: Editable?) {
                val query = binding.etSearch.text.toString().trim()
                // 根据输入内容显示隐藏清空按钮
                if (query.isEmpty()) {
                    binding.clearButton.visibility = View.INVISIBLE
                } else {
                    binding.clearButton.visibility = View.VISIBLE
                }
                searchTokens(query)
            }
        })
    }

    // 搜索入口
    @OptIn(ExperimentalPagingApi::class)
    private fun searchTokens(query: String) {
        // Detaching the previous LiveData keeps an older query's pages from being submitted after
        // a newer search starts.
        searchResults?.removeObservers(this)
        if (isSelectMode) {
            // Select mode pages 150 items at a time and requires the SelectedMint extra to be
            // present, since selectedMint is asserted non-null.
            Pager(
                PagingConfig(pageSize = 150, enablePlaceholders = false),
                remoteMediator = SplTokenRemoteMediator(),
                pagingSourceFactory = SplTokenRatesLoader(query, selectedMint!!)
            ).liveData.also { searchResults = it }.observe(this) { pagingData ->
                submitFilteredData(pagingData)
            }
        } else {
            // List mode uses a page size of 15000, and a missing mint falls back to an empty
            // string.
            Pager(
                PagingConfig(pageSize = 15000, enablePlaceholders = false),
                remoteMediator = TokenInfoRemoteMediator2(),
                pagingSourceFactory = TokenSearchQuery(query, selectedMint ?: "")
            ).liveData.also { searchResults = it }.observe(this) { pagingData ->
                submitTokenData(pagingData)
            }
        }

    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onClearClick(view: View) {
        binding.etSearch.setText("")
        // The soft keyboard is hidden after clearing so the reset list is not covered.
        KeyboardUtils.hideSoftInput(view.rootView)
    }

    /**
     * Both refresh calls are null-safe, so only the adapter of the current mode reloads.
     */
    private fun onRefresh(it: RefreshLayout) {
        listAdapter?.refresh()
        filteredAdapter?.refresh()
    }

    private fun submitTokenData(data: PagingData<TokenInfoJoinSplTokenRates>) {
        // Submitting with the activity lifecycle ties the paging collection to this screen's
        // lifetime.
        listAdapter!!.submitData(lifecycle, data)
    }

    private fun returnSelectedToken(tokenInfo: TokenInfoJoinSplTokenRates) {
        val intent = Intent().apply {
            putExtra("SEARCH_ITEM_RESULT", tokenInfo.tokenInfo.address)
        }
        // List mode replies with code 200 and select mode with 300, both under the key
        // SEARCH_ITEM_RESULT, so the caller tells the modes apart by code.
        setResult(200, intent)
        finish()
    }

    private fun returnSelectedRate(tokenRate: SplTokenJoinTokenInfoRate) {
        val intent = Intent().apply {
            putExtra("SEARCH_ITEM_RESULT", tokenRate.address)
        }
        setResult(300, intent)
        finish()
    }

    private fun submitFilteredData(data: PagingData<SplTokenJoinTokenInfoRate>) {
        filteredAdapter!!.submitData(lifecycle, data)
    }

}

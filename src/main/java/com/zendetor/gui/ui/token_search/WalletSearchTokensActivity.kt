/*
 * Searches tokens as the user types. Each text change builds a new Pager from a remote mediator
 * and a paging source keyed by the trimmed query, swaps which LiveData is observed, and submits
 * each PagingData to the adapter. A load-state listener hides the list when a finished load has no
 * items, and otherwise scrolls to the top once, guarded by scrollToTopPending. setObserver starts
 * an empty-query search and registers the launcher the add-custom row needs; an OK result from
 * that screen closes this one. The view model's separate titles are reset at start and on every
 * resume.
 */
package com.zendetor.gui.ui.token_search

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData
import com.blankj.utilcode.util.KeyboardUtils
import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.R
import com.zendetor.gui.SplTokenPagingLambda
import com.zendetor.gui.TokenInfoViewModel2
import com.zendetor.gui.TokenListAdapter4
import com.zendetor.gui.TokenListRemoteMediator
import com.zendetor.gui.WalletSearchTokensBinding
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.ui.add_custom_token.AddCustomTokenActivity
import com.zendetor.gui.ui.token_search.hidden_token.HiddenTokenActivity
import kotlinx.coroutines.launch

class WalletSearchTokensActivity :
    BaseBindingActivity<WalletSearchTokensBinding>(R.layout.pn_activity_wallet_search_tokens) {

    private val viewModel by viewModels<TokenInfoViewModel2>()
    lateinit var searchTokensAdapter: TokenListAdapter4
    lateinit var launcherResult: ActivityResultLauncher<Intent>

    override fun initView() {
        // setListeners attaches a listener to this lateinit adapter, so initView has to run before
        // it.
        searchTokensAdapter = TokenListAdapter4(viewModel)
        binding.recyclerView.adapter = searchTokensAdapter
    }

    override fun setListeners() {
        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }

        searchTokensAdapter.addLoadStateListener {

            // Zero items counts as "no result" only once refresh is idle and append has reached
            // its end; while loading, the list stays visible even at 0 items.
            if (it.refresh is LoadState.NotLoading && it.append.endOfPaginationReached) {
                if (searchTokensAdapter.itemCount < 1) {
                    binding.recyclerView.visibility = View.GONE
                } else {
                    binding.recyclerView.visibility = View.VISIBLE
                    // 刷新后再 scroll to postion 0
                    if (scrollToTopPending) {
                        scrollToTopPending = false
                        binding.recyclerView.scrollToPosition(0)
                    }
                }
            } else {
                // Loading, error or more pages still pending all keep the list shown.
                binding.recyclerView.visibility = View.VISIBLE
                // 刷新后再 scroll to postion 0
                if (scrollToTopPending) {
                    scrollToTopPending = false
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        }

        binding.clearIcon.setOnClickListener { onClearClick(it) }

        binding.rlAddCustom.setOnSafeClick {
            val intent = Intent(this, AddCustomTokenActivity::class.java)
            // launcherResult is assigned in setObserver, so this click depends on setObserver
            // having run; the outcome arrives in onActivityResult.
            launcherResult.launch(intent)
        }

        binding.rlHiddenToken.setOnSafeClick {
            val intent = Intent(this, HiddenTokenActivity::class.java)
            startActivity(intent)
        }
    }

    override fun setObserver() {
        lifecycleScope.launch {
            viewModel.resetSeparateTitles()
            // The first search uses the same empty query that afterTextChanged sends once the
            // field is cleared.
            searchTokens("")
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Trimming means input made only of spaces searches "" and hides the clear icon.
                // Every edit starts a new search, even when the trimmed text is unchanged.
                val token = binding.etSearch.text.toString().trim()
                if (TextUtils.isEmpty(token)) {
                    binding.clearIcon.visibility = View.INVISIBLE
                } else {
                    binding.clearIcon.visibility = View.VISIBLE
                }
                searchTokens(token)
            }
        })

        launcherResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                this.onActivityResult(result)
            }
    }

    override fun onResume() {
        super.onResume()
        // This reset also runs on returning from the hidden-token or add-custom screens.
        viewModel.resetSeparateTitles()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onClearClick(view: View) {
        // Setting "" fires afterTextChanged, which hides the clear icon and reruns the search with
        // "".
        binding.etSearch.setText("")
        KeyboardUtils.hideSoftInput(view.rootView)
    }

    private fun onActivityResult(result: ActivityResult) {
        // Any other result code, such as a cancel, leaves this screen open.
        if (result.resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * This starts true and nothing here sets it back to true, so the scroll to position 0 happens
     * at most once per activity instance.
     */
    private var scrollToTopPending = true
    /**
     * Keeps the previous search's stream so that its observer can be detached when a new query
     * arrives.
     */
    private var currentPagingLiveData: LiveData<PagingData<SplTokenJoinTokenInfo>>? = null
    @OptIn(ExperimentalPagingApi::class)
    private fun searchTokens(token: String) {
        // A fresh Pager is built per query, with pages of 1000 and no placeholders; the mediator
        // and the source both receive the same token.
        val pager = Pager(
            config = PagingConfig(pageSize = 1000, enablePlaceholders = false),
            remoteMediator = TokenListRemoteMediator(token),
            pagingSourceFactory = SplTokenPagingLambda(token)
        )

        // Detaching first stops an older query's results from reaching the adapter. For example,
        // typing "so" then "sol" leaves only the "sol" stream observed.
        currentPagingLiveData?.removeObservers(this)
        val pagingLiveData = pager.liveData
        currentPagingLiveData = pagingLiveData
        pagingLiveData.observe(this) { pagingData ->
            submitPagingData(pagingData)
        }
    }

    private fun submitPagingData(data: PagingData<SplTokenJoinTokenInfo>) {
        // Submitting with the lifecycle lets the adapter replace the previous stream's data with
        // this one.
        searchTokensAdapter.submitData(lifecycle, data)
    }

    companion object {

    }

}

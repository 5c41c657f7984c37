/*
 * Handles a login web-service result for AddWalletFragment, turning success into wallet creation
 * and failure into an error toast.
 */
package com.zendetor.gui

import androidx.lifecycle.lifecycleScope
import com.zendetor.network.service.WebServiceCallback
import com.zendetor.network.service.model.LoginOutput
import com.zendetor.network.service.model.WebServiceError
import kotlinx.coroutines.launch

internal class LoginCallback(private val parent: AddWalletFragment) : WebServiceCallback<LoginOutput> {
    override fun success(output: LoginOutput) {
        // createPnWallet runs in the fragment's lifecycle scope, so it is cancelled if that
        // lifecycle is destroyed.
        parent.lifecycleScope.launch { parent.createPnWallet() }
    }

    override fun failure(errMsg: WebServiceError) {
        ToastUtils.showError(errMsg.message)
    }
}

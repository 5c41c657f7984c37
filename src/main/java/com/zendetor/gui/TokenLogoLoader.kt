/*
 * Loads the logo on the wallet receive screen into the fragment's ivLogo view. When the receive
 * data is missing, has an empty address or names the native token, it shows the chain icon.
 * Otherwise it looks up the token's image URI through getSplTokenDao by chain name, chain id and
 * address. It then loads that image circle-cropped, with a placeholder while loading and a
 * fallback drawable on error.
 */
package com.zendetor.gui

import android.text.TextUtils
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.Constants

class TokenLogoLoader(private val owner: WalletReceiveFragment) {
    /**
     * Recasts owner.binding on every access, so it throws ClassCastException if the fragment's
     * binding is not a PnFragmentWalletReceiveBinding.
     */
    private val binding get() = owner.binding as PnFragmentWalletReceiveBinding

    /**
     * Being a suspend function, it must run in a coroutine; the image requests are only enqueued
     * and complete later.
     */
    suspend fun loadLogo() {
        val data = owner.receiveData
        if(data == null || TextUtils.isEmpty(data.tokenAddress) || Constants.NATIVE == data.tokenAddress) {
            val imageView = binding.ivLogo
            val manager = TokenIconProvider
            val id = manager.getChainIconId(null)
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(id)
                    .target(imageView)
                    .build()
            )
            return
        }

        val tokenAddress = data.tokenAddress!!
        val url = DBService.getSplTokenDao()
            .getImageURI(
                ParticleNetwork.getChainName(),
                ParticleNetwork.getChainId(),
                tokenAddress
            )

        val imageView = binding.ivLogo
        Coil.imageLoader(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context)
                .data(url)
                .transformations(CircleCropTransformation())
                .placeholder(R.drawable.pn_ic_placeholder_circle)
                .error(R.drawable.pn_ic_token_normal)
                .target(imageView)
                .build()
        )
    }
}

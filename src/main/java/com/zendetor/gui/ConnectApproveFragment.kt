/*
 * Shows a bottom sheet that asks the user to approve a connection from a host, passed through
 * newInstance under DATA_KEY. It displays that host, the wallet name and address, and the host's
 * favicon loaded with Coil. FeatureFlags.enabled is set true in initView and false in onDestroy,
 * so the flag is on while this fragment exists. The sheet cannot be cancelled or swiped away, so
 * it closes only through its buttons. Connect calls callback.onConfirm, Cancel and close call
 * onCancel, and each then dismisses.
 */
package com.zendetor.gui

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zendetor.base.ParticleNetwork

class ConnectApproveFragment :
    BaseBindingFragment<ConnectApproveBinding>(R.layout.pn_fragment_connect_approve) {
    private var dataKey: String? = null
    /**
     * newInstance does not set this, so the caller must assign it; while it is null the buttons
     * only dismiss the sheet.
     */
    var callback: ActionCallback? = null

    override fun initView() {
        super.initView()
        FeatureFlags.enabled = true

        dataKey = arguments?.getString(DATA_KEY)
        binding.dataText.text = dataKey
        binding.address.setAddress(ParticleNetwork.getWalletAddress())
        binding.walletName.text = ParticleWallet.wallet!!.name
        binding.shortAddress.text = FormatUtils.truncateMiddleDefault(
            ParticleNetwork.getWalletAddress(),
            showFront = 0, showBack = 1
        )

        // A null dataKey makes the !! below throw; the exception is caught here and only printed,
        // and the icon is left unchanged.
        try {
            val icon = binding.icon
            val faviconUrl = ExplorerUrls.getFaviconUrl(dataKey!!)
            val imageLoader = Coil.imageLoader(icon.context)
            val request = ImageRequest.Builder(icon.context)
                .transformations(CircleCropTransformation())
                .placeholder(R.drawable.pn_fav_empty)
                .error(R.drawable.pn_fav_empty)
                .data(faviconUrl)
                .target(icon)
                .build()
            imageLoader.enqueue(request)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        FeatureFlags.enabled = false
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        try {
            // The change is posted because disableSheetHiding reads the parent's layout params, so
            // the view must already sit inside the sheet container.
            view?.post { disableSheetHiding() }
            isCancelable = false

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setListeners() {


        binding.close.setOnClickListener(::onCloseClick)

        binding.btConnect.setOnSafeClick {
            callback?.onConfirm()
            dismissAllowingStateLoss()
        }

        binding.btCancel.setOnSafeClick {
            callback?.onCancel()
            dismissAllowingStateLoss()
        }

    }

    private fun onCloseClick(view: View?) {
        callback?.onCancel()
        dismissAllowingStateLoss()
    }

    private fun disableSheetHiding() {

        // This expects the parent to have CoordinatorLayout.LayoutParams, and setting isHideable
        // to false stops drag-to-hide.
        val bottomSheet = view!!.parent as View
        (bottomSheet.layoutParams as CoordinatorLayout.LayoutParams).let { params ->
            (params.behavior as BottomSheetBehavior<*>?)?.let {
                it.isHideable = false
            }
        }
    }

    companion object {
        const val DATA_KEY = "DATA_KEY"

        fun newInstance(fm: FragmentManager, host: String): ConnectApproveFragment {
            val fragment = ConnectApproveFragment()
            fragment.arguments = Bundle().apply {
                putString(DATA_KEY, host)
            }
            return fragment
        }
    }
}

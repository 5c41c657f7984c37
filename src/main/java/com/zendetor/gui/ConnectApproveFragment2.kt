/*
 * Bottom sheet that asks the user to approve a connection from the peer passed in its arguments,
 * showing the peer's URL and icon beside the current wallet's name and address. Connect approves
 * the session with the wallet address and chain ID, shows a success toast naming the peer URL and
 * finishes the host activity. Close and cancel reject the session and finish the activity as well.
 * onStart makes the sheet non-cancelable and non-hideable, so the buttons are the way out.
 */
package com.zendetor.gui

import android.view.View
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import coil.load
import coil.transform.CircleCropTransformation
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.wallet_connect.WalletConnectDialogActivity
import com.zendetor.walletconnect.ParticleWalletConnect
import com.zendetor.walletconnect.models.WCPeerMeta
import es.dmoral.toasty.Toasty

class ConnectApproveFragment2 :
    BaseBindingFragment<ConnectApproveBinding>(R.layout.pn_fragment_connect_approve) {
    
    var peerMeta: WCPeerMeta? = null

    private fun onRejectClick(view: View) {
        dismiss()
        ParticleWalletConnect.rejectSession()
        requireActivity().finish()
    }

    override fun initView() {
        super.initView()

        // Requires a WCPeerMeta stored under DATA_KEY; without one, the !! on the next line
        // throws.
        peerMeta = arguments?.getParcelable(DATA_KEY)
        binding.peerUrl.text = peerMeta!!.url
        binding.walletAddress.setAddress(ParticleNetwork.getWalletAddress())
        binding.walletName.text = ParticleWallet.getWallet()!!.name
        binding.shortAddress.text = FormatUtils.truncateMiddleDefault(ParticleNetwork.getWalletAddress(), 0, 1)
        // Catches a missing or empty icon list, leaving the icon view as it was.
        try {
            binding.icon.load(
                peerMeta!!.icons!![0]
            ) {
                transformations(CircleCropTransformation())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setListeners() {
        binding.btClose.setOnClickListener(this::onRejectClick)
        binding.btConnect.setOnSafeClick {

            ParticleWalletConnect.approveSession(requireActivity(), ParticleNetwork.getWalletAddress(), ParticleNetwork.chainId)

            val title = getString(R.string.pn_connect_success)
            val message = peerMeta!!.url
            val context = ParticleNetwork.context
            Toasty.custom(context, title, message, context.getDrawable(R.drawable.pn_ic_toast_success),
                context.getColor(R.color.toastSuccess), context.getColor(R.color.white),
                Toast.LENGTH_LONG, true, false).show()

            requireActivity().finish()
        }

        binding.btCancel.setOnSafeClick {
            ParticleWalletConnect.rejectSession()
            requireActivity().finish()
        }
    }

    override fun onStart() {
        super.onStart()

        // Posted so it runs once the view sits inside the sheet container, whose layout params
        // carry the BottomSheetBehavior.
        view?.post {
            makeNotHideable()
        }

        // Blocks back-press and outside-touch dismissal; together with the non-hideable behavior,
        // the user cannot drag the sheet away.
        isCancelable = false
    }

    private fun makeNotHideable() {
        val behavior = (view!!.parent as View)
            .layoutParams
            .let { it as CoordinatorLayout.LayoutParams }
            .behavior
            .let { it as BottomSheetBehavior<*>? }

        behavior?.isHideable = false
    }

    override fun onDetach() {
        super.onDetach()
        // Finishes the host only when it is the dialog activity, so that activity does not stay
        // open without its sheet.
        if (activity is WalletConnectDialogActivity){
            activity?.finish()
        }
    }

    companion object {
        const val DATA_KEY = "DATA_KEY"
    }
}

/*
 * Lists submitted transaction signatures as rows, and tapping a row opens that transaction in an
 * explorer. The companion's show stores the signatures under "KEY", which initView requires.
 * Dismissing the dialog by any path finishes the host activity. TransactionResultDialog names the
 * same class.
 */
package com.zendetor.gui

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.QueryEvmType
import com.zendetor.gui.utils.QueryType
import com.zendetor.network.ParticleNetworkAuth.loadURI

class TransactionSubmittedDialog : BaseBindingFragment<TransactionSubmittedBinding>(R.layout.pn_fragment_transaction_submitted_dialog) {
    companion object SubmittedDialogLauncher {
        fun show(fm: FragmentManager, signatures: List<String>) {
            TransactionSubmittedDialog().also {
                it.arguments = Bundle().apply {
                    putStringArrayList("KEY", ArrayList(signatures))
                }
            }.show(fm, "")
        }
    }

    override fun initView() {
        super.initView()
        // Throws if shown without arguments or without the "KEY" list, while an empty list just
        // leaves the container empty.
        val signatures = arguments?.getStringArrayList("KEY")!!
        signatures.forEach { signature ->
            val item = LayoutInflater.from(requireContext()).inflate(R.layout.pn_item_transaction_submitted, null)
            val tvTx = item.findViewById<TextView>(R.id.tvTx)
            tvTx.text = "TX ${HexNumberUtils.shortenAddress(signature)}"
            setOnSafeClick(item) {
                // The chain type is checked at click time, not when the row is built, to choose
                // the EVM or non-EVM URL builder.
                val url = if (ParticleNetwork.isEvmChain()) {
                    ExplorerUrls.getEvmQueryUrl(QueryEvmType.Tx, signature)
                } else {
                    ExplorerUrls.getQueryUrl(QueryType.Tx, signature)
                }
                ParticleNetwork.loadURI(requireContext(), Uri.parse(url))
            }
            binding.container.addView(item)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Both close buttons reach this through dismissAllowingStateLoss, so closing the dialog
        // also ends the activity.
        requireActivity().finish()
    }

    override fun setListeners() {
        super.setListeners()
        setOnSafeClick(binding.close) {
            dismissAllowingStateLoss()
        }
        setOnSafeClick(binding.btClose) {
            dismissAllowingStateLoss()
        }
    }
}

typealias TransactionResultDialog = TransactionSubmittedDialog

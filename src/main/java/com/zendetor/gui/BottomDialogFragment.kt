/*
 * Hosts GasSettingDialog as a DialogFragment. It passes the dialog two view models from the
 * activity's ViewModelStore, so the dialog shares their state with the activity, and it passes any
 * dismissal on to an optional listener.
 */
package com.zendetor.gui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy

class BottomDialogFragment : DialogFragment() {

    /**
     * Scoped to the activity rather than the fragment, so the same instance outlives this fragment
     * being dismissed and recreated.
     */
    private val activityViewModel: EvmGasViewModel by createViewModelLazy(
        EvmGasViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory })

    private val sharedViewModel: GasFeeViewModel by createViewModelLazy(
        GasFeeViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory })

    var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return GasSettingDialog(
            requireActivity(),
            activityViewModel,
            sharedViewModel,
            this@BottomDialogFragment,
            R.style.bottom_dialog_bg_style
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class has handled the dismissal; with a null listener nobody else is
        // told.
        if (dismissListener != null) {
            dismissListener!!.onDismiss(dialog)
        }
    }

    companion object
}

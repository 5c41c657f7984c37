/*
 * Base bottom sheet fragment that inflates its data-binding layout from contentLayoutId and keeps
 * the binding only while the view exists. It also styles the sheet each time the dialog shows.
 * onCreateDialog hands the dialog to createDialog, which subclasses may override. After the view
 * is created, initView, setListeners and setObserver run in that order, so listeners can rely on
 * views prepared in initView.
 */
package com.zendetor.gui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBindingFragment<DB : ViewDataBinding>(
    @LayoutRes var contentLayoutId: Int
) : BottomSheetDialogFragment() {

    private var _binding: DB? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    val binding get() = _binding!!

    open fun createDialog(dialog: BottomSheetDialog): Dialog {
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog

            val parentLayout =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

            val parent = parentLayout!!.parent as CoordinatorLayout
            val behaviour = BottomSheetBehavior.from(parentLayout)

            // Runs in the show listener because the sheet has been laid out by then and its height
            // is known. A peek height equal to the full height makes the collapsed sheet show all
            // of its content.
            behaviour.peekHeight = parentLayout.height
            // Asks the layout above the CoordinatorLayout to re-measure so the new peek height is
            // applied.
            parent.parent.requestLayout()

            // Colour 0 is fully transparent, so only the inflated layout's own background is
            // visible.
            parentLayout.setBackgroundColor(0)
        }
        return dialog
    }
       

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogStyle
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDialog(super.onCreateDialog(savedInstanceState) as BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DataBindingUtil.inflate(layoutInflater, contentLayoutId, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListeners()
        setObserver()
    }

    open fun initView() {}
    open fun setListeners() {}
    open fun setObserver() {}
}

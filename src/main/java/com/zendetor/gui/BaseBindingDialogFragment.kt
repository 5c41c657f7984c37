/*
 * Provides a base for centered dialogs that the user cannot cancel, whose content is a
 * data-binding layout. onCreateView inflates the layout passed to the constructor and keeps the
 * binding, onViewCreated then calls initView before initData, and onDestroyView clears the
 * binding. onStart runs after the view exists and applies the cancel settings, the dim amount, the
 * width from getDialogWidth with wrapped height, center gravity and the fade animation.
 */
package com.zendetor.gui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ConvertUtils

abstract class BaseBindingDialogFragment<DB: ViewDataBinding>(
    @LayoutRes var layoutId: Int
) : DialogFragment() {

    override fun getTheme(): Int = R.style.BottomSheetDialogStyle

    val dimAmount: Float = 0.8F

    /**
     * Width in pixels; subclasses override this to resize the dialog, while the height always
     * wraps content.
     */
    open fun getDialogWidth() = ConvertUtils.dp2px(320f)

    var binding: DB? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
            layoutInflater, layoutId, container, false)
        // binding is set only from here until onDestroyView, so subclasses must not use it outside
        // that span.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null  // 避免内存泄漏
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    abstract fun initView()
    abstract fun initData()

    override fun onStart() {
        super.onStart()
        // The back key and outside taps are both blocked, so a subclass has to dismiss the dialog
        // itself.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.window!!.attributes = dialog!!.window!!.attributes.apply {
            this.dimAmount = this@BaseBindingDialogFragment.dimAmount
        }
        dialog!!.window!!.setLayout(getDialogWidth(),
            ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window!!.setGravity(Gravity.CENTER)
        dialog!!.window!!.setWindowAnimations(R.style.fade_dialog_anim)
    }
}

/*
 * Base fragment that inflates a data-binding layout, runs a fixed setup sequence and fires a
 * one-time load hook. onCreateView inflates the layout; onViewCreated registers with the default
 * EventBus, then calls initView, setListeners and setObserver in that order. onFirstLoad runs once
 * the fragment is both resumed and not hidden. onDestroyView clears the binding, unregisters from
 * EventBus and resets the load flag, so a recreated view loads again.
 */
package com.zendetor.gui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BindingFragment<DB : ViewDataBinding>(private var contentLayoutId: Int) : Fragment() {
    private var _binding: DB? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    val binding get() = _binding!!
    private var isLoaded = false

    fun getContentLayoutId() = contentLayoutId

    /**
     * Only takes effect if called before onCreateView, which reads the id at inflation time.
     */
    fun setContentLayoutId(contentLayoutId: Int) {
        this.contentLayoutId = contentLayoutId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DataBindingUtil.inflate(
            layoutInflater, getContentLayoutId(), container, false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        isLoaded = false
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Covers fragments shown normally; a fragment added hidden waits for onHiddenChanged
        // instead.
        if (!isLoaded && !isHidden) {
            isLoaded = true
            onFirstLoad()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isLoaded && !hidden && isResumed) {
            isLoaded = true
            onFirstLoad()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        initView()
        setListeners()
        setObserver()
    }

    open fun onFirstLoad() {}

    open fun initView() {}

    open fun setObserver() {}

    open fun setListeners() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: CloseEvent) {

    }
}

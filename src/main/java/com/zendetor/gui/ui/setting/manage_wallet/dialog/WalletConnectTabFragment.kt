/*
 * Shows a bottom sheet that starts a WalletConnect session on the EVM chain and lets the user pair
 * either by scanning a QR code or through a two-page pager of child fragments. initView opens the
 * connection and turns the adapter's pairing URI into a QR image. setListeners builds the pager
 * and wires the two tab cards that switch between the QR view and the pager. Success or error from
 * the connection is passed to callback, and the sheet then closes itself. The callback must be set
 * before setListeners runs, because each child page copies the reference when it is created.
 */
package com.zendetor.gui.ui.setting.manage_wallet.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.alvalix.common.ConnectCallback
import com.alvalix.common.model.Account
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.ConnectError
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.connect.ParticleConnect
import com.zendetor.gui.BaseBottomSheetFragment
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.FragmentTabAdapter
import com.zendetor.gui.QrCodeGenerator
import com.zendetor.gui.R
import com.zendetor.gui.ReceiveQrBinding
import com.zendetor.gui.WalletViewModel2
import com.zendetor.gui.setOnSafeClick
import com.wallet.connect.adapter.WalletConnectAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WalletConnectTabFragment : BaseBottomSheetFragment<ReceiveQrBinding>(R.layout.pn_fragment_wallet_connect_tab) {

    /**
     * Built in setListeners; holds the two child pages shown in viewPager.
     */
    private var pagerAdapter: FragmentTabAdapter<BindingFragment<*>>? = null

    /**
     * Scoped to the host activity, so it is the same instance the activity's other fragments get.
     */
    val viewModel: WalletViewModel2 by activityViewModels()

    /**
     * Receives connect results from this sheet and, through the copies made in setListeners, from
     * the child pages.
     */
    var callback: WallectConnectTabCallback? = null


    /**
     * Encoding runs on Dispatchers.Default, and the bitmap is then set on the lifecycle scope's
     * dispatcher. Any failure, including one during generation, is printed and leaves the image
     * unchanged.
     */
    private fun generateQrCode(link: String) {
        lifecycleScope.launch {
            runCatching {
                val bitmap = withContext(Dispatchers.Default) {
                    QrCodeGenerator(link).generate()
                }
                binding.qrImage.setImageBitmap(bitmap)
            }.exceptionOrNull()?.printStackTrace()
        }
    }




    /**
     * Uses the state-loss variant so that it can be called after the host has saved its state
     * without throwing.
     */
    fun hide() {
        dismissAllowingStateLoss()
    }


    override fun initView() {
        super.initView()

        // Requires an EVM adapter named exactly "WalletConnect" to be registered, and that adapter
        // must be a WalletConnectAdapter.
        val wallectAdapter = ParticleConnect.getAdapters(ChainType.EVM).first(){it.name == "WalletConnect"} as WalletConnectAdapter
        // Both outcomes report to callback, which may be null, and then close the sheet with the
        // state-loss variant.
        wallectAdapter.connect(null, object : ConnectCallback {
            override fun onConnected(account: Account) {
                callback?.onConnect(account, WalletType.CONNET_WALLET)
                dismissAllowingStateLoss()
            }

            override fun onError(error: ConnectError) {
                LogUtils.d("MetaMask error: $error")
                callback?.onConnectError(error)
                dismissAllowingStateLoss()
            }
        })
        val uri = wallectAdapter.qrCodeUri()!!
        generateQrCode(uri)
        // Starts with the QR tab highlighted, the same state the qrButton click handler sets.
        binding.qrButton.setCardBackgroundColor(resources.getColor(R.color.pnQRTabItem))
        binding.deskCard.setCardBackgroundColor(resources.getColor(R.color.pnQRTabItemUnSelected))

    }

    fun setConnectCallback(callback: WallectConnectTabCallback) {
        this.callback = callback
    }


    override fun setListeners() {
        super.setListeners()
        binding.close.setOnSafeClick {
            this.dismiss()
        }

        // Each page gets the callback value held at this moment, so a later setConnectCallback
        // does not reach the pages.
        pagerAdapter = FragmentTabAdapter(childFragmentManager)
        pagerAdapter?.addFragment(WalletConnectSecondAdapterFragment().apply {
            setConnectCallback(this@WalletConnectTabFragment.callback)
            arguments = Bundle().apply {
                // The two pages differ only in this argument, Key 0 here and Key 1 for the second
                // page.
                putInt(WalletConnectSecondAdapterFragment.Key, 0)
            }
        }, null)
        pagerAdapter?.addFragment(WalletConnectSecondAdapterFragment().apply {
            setConnectCallback(this@WalletConnectTabFragment.callback)
            arguments = Bundle().apply {
                putInt(WalletConnectSecondAdapterFragment.Key, 1)
            }
        }, null)


        binding.viewPager.adapter = pagerAdapter
        // The two cards act as tabs. INVISIBLE rather than GONE keeps the hidden view's layout
        // space, and the page dots are shown only together with the pager.
        binding.qrButton.setOnClickListener {
            binding.qrContainer.visibility = View.VISIBLE
            binding.viewPager.visibility = View.INVISIBLE
            binding.qrButton.setCardBackgroundColor(resources.getColor(R.color.pnQRTabItem))
            binding.deskCard.setCardBackgroundColor(resources.getColor(R.color.pnQRTabItemUnSelected))
            binding.pointContainer.visibility = View.INVISIBLE
        }
        binding.deskCard.setOnClickListener {
            binding.qrContainer.visibility = View.INVISIBLE
            binding.viewPager.visibility = View.VISIBLE
            binding.qrButton.setCardBackgroundColor(resources.getColor(R.color.pnQRTabItemUnSelected))
            binding.deskCard.setCardBackgroundColor(resources.getColor(R.color.pnQRTabItem))
            binding.pointContainer.visibility = View.VISIBLE
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {

                // Position 0 highlights the first dot and any other position highlights the
                // second, matching the two pages added above.
                if (position == 0) {

                    binding.pointIcon2.setImageResource(R.drawable.pn_bg_connect_mobile_normal)
                    binding.pointIcon1.setImageResource(R.drawable.pn_bg_connect_mobile_selected)
                } else {
                    binding.pointIcon1.setImageResource(R.drawable.pn_bg_connect_mobile_normal)
                    binding.pointIcon2.setImageResource(R.drawable.pn_bg_connect_mobile_selected)
                }

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }


    companion object {

    }

}

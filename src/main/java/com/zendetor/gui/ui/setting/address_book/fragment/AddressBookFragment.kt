/*
 * Shows the saved address-book entries as a paged list and lets the user add, edit, delete, or
 * pick an address. Rows are wired by a data-binding adapter in the companion object. Row clicks
 * and the delete menu item post to companion-level LiveEvents, which the fragment observes in
 * setObserver to confirm deletion or handle the pick. selectMode is copied from the
 * activity-scoped view model in initView and decides whether a pick returns a result or copies to
 * the clipboard. initView has to run before setListeners, because the adapter is assigned there.
 */
package com.zendetor.gui.ui.setting.address_book.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.BindingAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData
import com.blankj.utilcode.util.ClipboardUtils
import com.noober.menu.FloatMenu
import com.zendetor.api.infrastructure.db.table.AddressInfo
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.AddressAdapter
import com.zendetor.gui.AddressInfoLoader
import com.zendetor.gui.AddressInfoRemoteMediator
import com.zendetor.gui.AddressListBinding
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.ConfirmDialog
import com.zendetor.gui.LiveEvent
import com.zendetor.gui.R
import com.zendetor.gui.ToastUtils
import com.zendetor.gui.ToggleOption
import com.zendetor.gui.displayAddress
import com.zendetor.gui.ui.setting.address_book.NewOrEditAddressActivity
import kotlinx.coroutines.launch

class AddressBookFragment : BindingFragment<AddressListBinding>(R.layout.pn_fragment_address_book) {
    /**
     * Assigned in initView; setListeners reads it, so calling that first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var addressInfoAdapter: AddressAdapter

    /**
     * Scoped to the host activity, so AddressBookWalletFragment sees the same instance and the
     * same checked flag.
     */
    private val viewModel: ToggleOption by activityViewModels()

    override fun initView() {
        // This is a one-time snapshot of checked; later changes to the view model do not reach
        // onAddressPicked until initView runs again.
        selectMode = viewModel.checked

        addressInfoAdapter = AddressAdapter(viewModel)
        binding.addressList.adapter = addressInfoAdapter
    }

    override fun setListeners() {
        binding.addAddressButton.setOnClickListener { openNewAddress(it) }
        addressInfoAdapter.addLoadStateListener {
            // The empty-state view appears only once a refresh has finished and produced no rows;
            // while a refresh is Loading, or after an Error, it stays hidden even when itemCount
            // is 0.
            if (it.refresh is LoadState.NotLoading && addressInfoAdapter.itemCount < 1) {
                binding.noRecordBinding.noRecord.visibility = View.VISIBLE
                binding.noRecordBinding.tips = this.getString(R.string.pn_no_address_tips)
            } else {
                binding.noRecordBinding.noRecord.visibility = View.GONE
            }
        }
    }

    @OptIn(ExperimentalPagingApi::class)
    override fun setObserver() {
        // Loads pages of up to 1000 entries without placeholders, with the remote mediator running
        // beside the local paging source; liveData emits a fresh PagingData whenever the source is
        // invalidated.
        Pager(
            config = PagingConfig(pageSize = 1000, enablePlaceholders = false),
            remoteMediator = AddressInfoRemoteMediator(),
            pagingSourceFactory = AddressInfoLoader.instance
        )
            .liveData
            .observe(this) {
                submitPagingData(it)
            }

        // The events live in the companion because the static binding-adapter handlers post to
        // them; observing with this fragment ties delivery to its lifecycle.
        deleteEvent.observe(this) {
            showDeleteConfirm(it)
        }

        copyEvent.observe(this) {
            onAddressPicked(it)
        }
    }

    private fun openNewAddress(view: View) {
        // Passes an empty address, whereas the edit menu item passes the row's address to the same
        // factory.
        startActivity(
            NewOrEditAddressActivity
                .intentFactory
                .createIntent(requireActivity(), "")
        )
    }

    private fun onAddressPicked(info: AddressInfo) {
        // A pick returns the address under ADDRESS_BOOK_ITEM_RESULT with result code 201 and
        // closes the activity; the wallet list uses the same key and code.
        if (selectMode) {
            val i = Intent()
            i.putExtra("ADDRESS_BOOK_ITEM_RESULT", info.address)
            requireActivity().setResult(201, i)
            requireActivity().finish()
        } else {
            ClipboardUtils.copyText(info.address)
            ToastUtils.showSuccess(R.string.pn_copied_to_clipboard)
        }
    }

    private fun submitPagingData(data: PagingData<AddressInfo>) {
        // Passing the lifecycle lets the adapter stop collecting this PagingData when the fragment
        // is destroyed.
        addressInfoAdapter.submitData(lifecycle, data)
    }

    private fun showDeleteConfirm(info: AddressInfo) {
        ConfirmDialog().also {
            it.title = ""
            it.message = getString(R.string.pn_delete_confirm)
            it.listener = object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    // The delete runs only after confirmation; it matches the current display
                    // address, the current chain and the entry's address. It is cancelled if the
                    // fragment's lifecycle ends first.
                    lifecycleScope.launch {
                        DBService.addressInfoDao.deleteAddressInfoByAddress(
                            ParticleNetwork.displayAddress,
                            ParticleNetwork.getChainInfo().chain,
                            info.address
                        )
                    }
                }

                override fun cancel() {
                }
            }
            it.show(this.childFragmentManager, "")
        }
    }

    companion object {
        // When set, a picked address is returned to the calling activity instead of being copied.
        private var selectMode = false

        private var deleteEvent = LiveEvent<AddressInfo>()

        private var copyEvent = LiveEvent<AddressInfo>()

        /**
         * The offset handed to every FloatMenu.show call; it starts at (0,0) and nothing here
         * changes it.
         */
        var menuOffset: Point = Point()

        @JvmStatic
        @BindingAdapter("address_book_long_click")
        fun bindLongClickListeners(
            rl: RelativeLayout,
            addressInfo: AddressInfo
        ) {
            val context = rl.context
            // showItemMenu returns true, which consumes the long press so the click listener does
            // not also fire.
            rl.setOnLongClickListener {
                showItemMenu(context, rl, addressInfo, it)
            }
            rl.setOnClickListener {
                onAddressClick(addressInfo, it)
            }
        }

        private fun showItemMenu(
            context: Context,
            rl: RelativeLayout,
            addressInfo: AddressInfo,
            view: View
        ): Boolean {
            val menu = FloatMenu(context, rl)
            // The order of the items fixes the positions in onMenuItemClick: 0 is edit and 1 is
            // delete.
            menu.items(
                context.getString(R.string.pn_edit),
                context.getString(R.string.pn_delete)
            )
            menu.setOnItemClickListener(FloatMenu.OnItemClickListener { v, position ->
                onMenuItemClick(context, addressInfo, v, position)
            })
            menu.show(menuOffset)
            return true
        }

        private fun onMenuItemClick(context: Context, addressInfo: AddressInfo, view: View, i: Int) {
            // Positions other than 0 and 1 are ignored.
            when (i) {
                0 -> {
                    context.startActivity(
                        NewOrEditAddressActivity.intentFactory.createIntent(
                            context,
                            addressInfo.address
                        )
                    )
                }
                1 -> {
                    // The static handler has no fragment manager to show the confirm dialog, so it
                    // hands the entry to the observing fragment.
                    deleteEvent.value = addressInfo
                }
            }
        }

        private fun onAddressClick(addressInfo: AddressInfo, view: View?) {
            // The fragment's observer decides between returning the address and copying it, based
            // on selectMode.
            copyEvent.value = addressInfo
        }
    }
}

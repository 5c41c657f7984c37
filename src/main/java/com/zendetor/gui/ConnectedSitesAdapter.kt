/*
 * Shows the connected sessions in a RecyclerView, one row per WCSessionStoreItem, with the peer
 * URL, a circle-cropped icon loaded through Coil and a disconnect action. The host supplies the
 * rows through sites and gets disconnect requests through listener. The adapter never removes
 * items itself, so after handling a disconnect the host must update sites and refresh the view.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.zendetor.walletconnect.WCSessionStoreItem

class ConnectedSitesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnSiteDisconnectListener {
        fun onDisconnect(site: WCSessionStoreItem)
    }

    class SiteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.ivIcon)
        val name: TextView = itemView.findViewById(R.id.tvWalletName)
        val disconnectButton: TextView = itemView.findViewById(R.id.tvDiconnect)
        val divider: View = itemView.findViewById(R.id.viewLine)
        val bottomDivider: View = itemView.findViewById(R.id.viewLine2)
    }

    /**
     * Assigning a new list does not notify the RecyclerView, so the caller must trigger a refresh
     * afterwards.
     */
    var sites: List<WCSessionStoreItem> = ArrayList()

    /**
     * The listener is read when the click happens, so one set after binding still gets the event;
     * while it is null the lambda does nothing.
     */
    var listener: OnSiteDisconnectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.pn_item_connected_site, parent, false)
        return SiteViewHolder(view)
    }

    override fun getItemCount(): Int {
        return sites.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val siteViewHolder = holder as SiteViewHolder
        val site = sites[position]
        siteViewHolder.name.text = site.remotePeerMeta.url
        // A null peer meta, a null icon list or an empty icon list throws inside this block; the
        // catch logs the error and leaves the ImageView as it was.
        try {
            val iconView = siteViewHolder.icon
            val iconUrl = site.remotePeerMeta!!.icons!![0]

            Coil.imageLoader(iconView.context).enqueue(
                ImageRequest.Builder(iconView.context)
                    .data(iconUrl)
                    .transformations(CircleCropTransformation())
                    .target(iconView)
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        siteViewHolder.disconnectButton.setOnSafeClick {
            listener?.onDisconnect(site)
        }

        // Only the last row shows the bottom divider in place of the inner one; with three sites,
        // position 2 is the last.
        if (position == sites.size - 1) {
            siteViewHolder.divider.visibility = View.INVISIBLE
            siteViewHolder.bottomDivider.visibility = View.VISIBLE
        } else {
            siteViewHolder.divider.visibility = View.VISIBLE
            siteViewHolder.bottomDivider.visibility = View.INVISIBLE
        }
    }
}

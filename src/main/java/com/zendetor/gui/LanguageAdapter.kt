/*
 * Lists the available languages and shows a check icon on the one ParticleNetwork reports as
 * applied. A tap passes the tapped language and its position to the optional listener.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zendetor.base.LanguageEnum
import com.zendetor.base.ParticleNetwork

class LanguageAdapter : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    /**
     * Nothing in this adapter calls a notify method, so whoever replaces this list must refresh
     * the adapter.
     */
    var languages: List<LanguageEnum> = mutableListOf()
    var listener: LanguageChangeListener? = null

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tvLanguage)
        val statusIcon:ImageView= view.findViewById(R.id.ivSelectStatus)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val lang = languages[position]
        // Both branches are needed because holders are recycled; without the else branch, an icon
        // shown earlier would stay visible.
        if (lang == ParticleNetwork.getAppliedLanguage()) {
            holder.statusIcon.visibility = View.VISIBLE
        } else {
            holder.statusIcon.visibility = View.GONE
        }
        holder.titleView.text = lang.value
        // The lambda captures the position at bind time, not the item's current position.
        holder.itemView.setOnClickListener {
            listener?.onLanguageSelected(lang, position)
        }
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.pn_item_language, parent, false
        )
        return LanguageViewHolder(view)
    }
}

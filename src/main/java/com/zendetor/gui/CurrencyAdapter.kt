/*
 * Lists currencies in a RecyclerView, shows a selection mark on the row equal to
 * ParticleNetwork.getCurrency(), and passes row taps to an optional listener. Assigning a new
 * currencies list does not notify the adapter, so the caller must trigger a refresh.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendetor.base.CurrencyEnum
import com.zendetor.base.ParticleNetwork

class CurrencyAdapter : RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder>() {

    var currencies: List<CurrencyEnum> = mutableListOf()
    var listener: CurrencyChangeListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CurrencyViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.pn_item_currency, viewGroup, false)
        return CurrencyViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: CurrencyViewHolder, position: Int) {
        val currency = currencies[position]

        // The selection is read at bind time, so after a change only rows that are rebound show
        // the new mark.
        if (currency == ParticleNetwork.getCurrency()) {
            viewHolder.selectStatusView.visibility = View.VISIBLE
        } else  {
            viewHolder.selectStatusView.visibility = View.GONE
        }

        viewHolder.nameView.text = currency.name

        // The position captured at bind time goes to the listener, and with no listener set a tap
        // does nothing.
        viewHolder.itemView.setOnClickListener { listener?.onCurrencySelected(currency, position) }
    }

    override fun getItemCount(): Int = currencies.size

    class CurrencyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once per holder and reused on every rebind.
         */
        val nameView: TextView = view.findViewById(R.id.tvCurrency)
        val selectStatusView: ImageView = view.findViewById(R.id.ivSelectStatus)
    }
}

/*
 * Displays menu entries, each a title plus an image resource id, as inflated item_icon rows and
 * reports taps to a registered listener. Each bind fills the row's icon and title and attaches a
 * click handler that passes back the item bound at that moment.
 */
package com.sylalor.lautnusantara.v2.ui.main.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds

class MenuAdapter(
    private val context: Context,
    private val items: MutableList<MenuItem2>
) :
    RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    interface OnMenuItemClickListener {
        fun onItemClick(item: MenuItem2)
    }

    private var onItemClickListener: OnMenuItemClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    fun setOnItemClickListener(listener: OnMenuItemClickListener) {
        this.onItemClickListener = listener
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The handler reads the listener field when the tap happens, so a listener set after
        // binding still gets clicks, and with none set taps are ignored.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_icon, parent, false)
        return MenuViewHolder(view)
    }

    fun getOnItemClickListener(): OnMenuItemClickListener? {
        return onItemClickListener
    }

    class MenuItem2(
        val title: String,
        val draw: Int
    )

    class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: MenuItem2) {
            // draw goes to setImageResource, so it must be a drawable resource id; both views are
            // looked up again on every bind.
            itemView.findViewById<AppCompatImageView>(ViewIds.img_icon)
                .setImageResource(item.draw)
            itemView.findViewById<TextView>(ViewIds.menu_title).text = item.title
        }
    }
}

/*
 * Shows a one-shot bottom sheet with a title and a list of selectable options. helper.show
 * inflates the layout, binds the items to a RecyclerView through OptionAdapter and shows the
 * dialog. Tapping a row re-marks the selection in the adapter's list, reports the item to onSelect
 * and then dismisses the dialog.
 */
package com.sylalor.lautnusantara.bottomsheet

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds

class OptionSheet {

    /**
     * data is passed back untouched to onSelect, and isSelected only controls the row's highlight.
     */
    data class Item(
        val title: String?,
        val isSelected: Boolean,
        val data: Any?
    )

    private class OptionAdapter(
        private var items: List<Item>,
        private val onItemSelected: (Item) -> Unit
    ) : RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {

        inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            fun bind(item: Item, onSelected: (Item) -> Unit) {
                // A selected row gets the #3498DB tint on both its text and its image.
                if(item.isSelected){
                    itemView.findViewById<AppCompatTextView>(ViewIds.text_bottom).setTextColor(Color.parseColor("#3498DB"))
                    itemView.findViewById<AppCompatImageView>(ViewIds.img_bottom).setColorFilter(Color.parseColor("#3498DB"), PorterDuff.Mode.SRC_IN)
                }
                itemView.findViewById<AppCompatTextView>(ViewIds.text_bottom).text = item.title
                itemView.setOnClickListener { onSelected(item) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_select_option, parent, false)
            return OptionViewHolder(view)
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            holder.bind(items[position]){
                    item->
                items = items.map {
                    // Rebuilds the list from copies. A row is selected when it is equal to the
                    // tapped item, and data-class equality compares all three fields, so duplicate
                    // items become selected together.
                    it.copy(isSelected = it == item)
                }
                notifyDataSetChanged()
                // The new selection is redrawn before the handler runs; in show, that handler
                // dismisses the dialog.
                onItemSelected(item)
            }
        }

        override fun getItemCount(): Int = items.size
    }

    companion object helper {
        fun show(
            context: Context,
            title: String,
            items: List<Item>,
            onSelect: (Item) -> Unit
        ) {
            val dialog = BottomSheetDialog(context)
            dialog.setContentView(R.layout.dialog_bottom_option)

            dialog.findViewById<AppCompatTextView>(ViewIds.vTitle)?.text = title

            val adapter = OptionAdapter(items) { item ->
                onSelect(item)
                // Dismisses after onSelect returns, so the caller's handler runs while the sheet
                // is still showing.
                dialog.dismiss()
            }

            dialog.findViewById<RecyclerView>(ViewIds.vOption)?.apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            }?.adapter?.notifyDataSetChanged()
            dialog.show()
        }
    }
}

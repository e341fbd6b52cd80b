/*
 * Shows a fixed list of Master records in a RecyclerView, one row_map_detail row per record. Each
 * row displays latitude, longitude and the xD, xM, xS, yD, yM and yS values, all formatted through
 * Common.formatTwoDecimals, and shows lastUpdate as stored. The adapter keeps the list it was
 * built with and never changes it. onCreateViewHolder inflates rows with the given Context, and
 * onBindViewHolder hands the Master at each position to DetailViewHolder.bind. bind looks up each
 * TextView by its ViewIds entry on every call instead of caching the views.
 */
package com.sylalor.lautnusantara.fish

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.entity.Master
import com.sylalor.lautnusantara.util.Common

class MapDetailAdapter(
    private val context: Context,
    private val items: List<Master>
) : RecyclerView.Adapter<MapDetailAdapter.DetailViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.row_map_detail, parent, false)
        return DetailViewHolder(view)
    }

    class DetailViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(item: Master) {
            view.findViewById<AppCompatTextView>(ViewIds.lat).text =
                Common.formatTwoDecimals(item.latitude)

            view.findViewById<AppCompatTextView>(ViewIds.lang).text =
                Common.formatTwoDecimals(item.longitude)

            view.findViewById<AppCompatTextView>(ViewIds.xD).text =
                Common.formatTwoDecimals(item.xD)

            view.findViewById<AppCompatTextView>(ViewIds.xM).text =
                Common.formatTwoDecimals(item.xM)

            view.findViewById<AppCompatTextView>(ViewIds.xS).text =
                Common.formatTwoDecimals(item.xS)

            view.findViewById<AppCompatTextView>(ViewIds.yD).text =
                Common.formatTwoDecimals(item.yD)

            view.findViewById<AppCompatTextView>(ViewIds.yM).text =
                Common.formatTwoDecimals(item.yM)

            view.findViewById<AppCompatTextView>(ViewIds.yS).text =
                Common.formatTwoDecimals(item.yS)

            // Unlike the numeric fields, this string is assigned directly with no formatting.
            view.findViewById<AppCompatTextView>(ViewIds.lastUpdate).text =
                item.lastUpdate
        }
    }
}

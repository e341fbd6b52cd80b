/*
 * Inflates the map bottom panel into the given container and switches among three sections
 * (default, Pelikan, AYB) so that exactly one is visible. Each show method sets the same header
 * text, toggles the three sections, then calls setInfoType(MASTER), which shows the PPDI header,
 * hides the wind header and attaches a new MapDetailAdapter built over the current items list.
 * setItems only replaces the stored list. The adapter keeps the list it was built with, so refresh
 * (or a show method) must be called afterwards to display new items.
 */
package com.sylalor.lautnusantara.v2.ui.main.page.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.entity.Master
import com.sylalor.lautnusantara.fish.MapDetailAdapter

class BottomInfoPanel(
    private val container: ViewGroup,
) {
    enum class InfoType {
        WIND, MASTER
    }

    private val context = container.context
    /**
     * With attachToRoot set to true, inflate returns the container itself, so every findViewById
     * through view searches the whole container subtree.
     */
    private val view: View = LayoutInflater.from(container.context)
        .inflate(R.layout.fragment_map_bottom, container, true)
    /**
     * Replaced, not mutated, by setItems, so any adapter built earlier still holds the previous
     * list.
     */
    private var items: MutableList<Master> = mutableListOf()

    /**
     * The three show calls run in order, so after construction the AYB section is the visible one.
     */
    init {
        // The layout manager is set once here; each later setInfoType call swaps only the adapter.
        view.findViewById<RecyclerView>(ViewIds.vListInfo).layoutManager = LinearLayoutManager(container.context)

        showDefaultInfo()
        showPelikanInfo()
        showAybInfo()

    }

    /**
     * Updates which header is visible and rebinds the list.
     */
    private fun setInfoType(infoType: InfoType) {
        when(infoType) {
            InfoType.MASTER -> {
                view.findViewById<LinearLayout>(ViewIds.vPpdiHeader).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(ViewIds.vWindHeader).visibility = View.GONE
                view.findViewById<RecyclerView>(ViewIds.vListInfo).adapter = MapDetailAdapter(
                    context = container.context,
                    items = items
                )
            }
            InfoType.WIND -> {
            }
        }
        // For WIND, the adapter already attached (if any) is only notified, not replaced; the safe
        // call covers the case with no adapter yet.
        view.findViewById<RecyclerView>(ViewIds.vListInfo).adapter?.notifyDataSetChanged()
    }

    fun showDefaultInfo() {
        view.findViewById<AppCompatTextView>(ViewIds.vHeaderLbl).setText(
            context.getString(R.string.informasi_lainnya)
        )
        view.findViewById<RelativeLayout>(ViewIds.vBottomInfoDefault).visibility = View.VISIBLE
        view.findViewById<RelativeLayout>(ViewIds.vBottomInfoPelikan).visibility = View.GONE
        view.findViewById<RelativeLayout>(ViewIds.vBottomInfoAYB).visibility = View.GONE

        setInfoType(InfoType.MASTER)
    }

    fun showPelikanInfo() {
        view.findViewById<AppCompatTextView>(ViewIds.vHeaderLbl).setText(
            context.getString(R.string.informasi_lainnya)
        )
        view.findViewById<RelativeLayout>(ViewIds.vBottomInfoDefault).visibility = View.GONE
        view.findViewById<RelativeLayout>(ViewIds.vBottomInfoPelikan).visibility = View.VISIBLE
        view.findViewById<RelativeLayout>(ViewIds.vBottomInfoAYB).visibility = View.GONE

        setInfoType(InfoType.MASTER)
    }

    fun showAybInfo() {
        view.findViewById<AppCompatTextView>(ViewIds.vHeaderLbl).setText(
            context.getString(R.string.informasi_lainnya)
        )
        view.findViewById<RelativeLayout>(ViewIds.vBottomInfoDefault).visibility = View.GONE
        view.findViewById<RelativeLayout>(ViewIds.vBottomInfoPelikan).visibility = View.GONE
        view.findViewById<RelativeLayout>(ViewIds.vBottomInfoAYB).visibility = View.VISIBLE

        setInfoType(InfoType.MASTER)
    }

    fun refresh() {
        setInfoType(InfoType.MASTER)
    }

    /**
     * Takes a copy of the input list, so later changes to the caller's list are not seen by the
     * panel.
     */
    fun setItems(items: List<Master>) {
        this.items = items.toMutableList()
    }
}

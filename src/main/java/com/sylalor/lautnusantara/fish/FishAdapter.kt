/*
 * Shows fish catch data as a RecyclerView list of ports. Each port row has a collapsible list of
 * fish types, and each fish type has a collapsible list of the same fish at other ports.
 * FishViewHolder rebuilds a port's fish-type rows on every bind, and FishRowBinder fills each row
 * with formatted prices and totals. Other-port rows reuse the fish-type layout but are bound
 * through bindFishType, which hides their expand button, so nesting stops at two levels. Expand
 * state lives in fields on the holder and binder objects, not in the data.
 */
package com.sylalor.lautnusantara.fish

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.dto.FishDataDto
import com.sylalor.lautnusantara.dto.FishDto
import com.sylalor.lautnusantara.entity.FishTypeData
import com.sylalor.lautnusantara.util.PriceFormatter
import com.sylalor.lautnusantara.util.Tracker

class FishAdapter(private val context: Context, private val fishes: List<FishDto>) : RecyclerView.Adapter<FishAdapter.FishViewHolder>() {

    override fun getItemCount(): Int {
        return fishes.size
    }

    override fun onBindViewHolder(holder: FishViewHolder, position: Int) {
        val data = fishes[position]
        holder.bind(context, data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FishViewHolder {
        val li = LayoutInflater.from(context)
        val view = li.inflate(R.layout.row_fish_data, parent, false)

        return FishViewHolder(view)
    }

    class FishViewHolder(private val containerView: View) : RecyclerView.ViewHolder(containerView) {

        /**
         * Belongs to the holder, not the item, so a recycled holder shows its next item expanded
         * or collapsed as the previous one was left.
         */
        private var isExpanded = false

        fun bind(context: Context, data: FishDto) {
            val tvPortName = containerView.findViewById<TextView>(ViewIds.portName)

            tvPortName.text = data.fishPortData?.portName

            val listFishTypes = containerView.findViewById<LinearLayout>(ViewIds.listFishTypeData)
            // Clearing first keeps a rebound holder from stacking the new item's rows onto the old
            // ones.
            listFishTypes.removeAllViews()

            val btnHide = containerView.findViewById<LinearLayout>(ViewIds.vListHeader)
            // Replaced on each bind; toggling only flips visibility, and the rows built below stay
            // in place while hidden.
            btnHide.setOnClickListener {

                if(isExpanded){
                    isExpanded = false
                    containerView.findViewById<LinearLayout>(ViewIds.listFishTypeData).visibility = View.GONE
                }else{

                    isExpanded = true
                    containerView.findViewById<LinearLayout>(ViewIds.listFishTypeData).visibility = View.VISIBLE
                }
            }

            val progressBar = containerView.findViewById<ProgressBar>(ViewIds.progress)
            // Shown before the rows are built and hidden again at the end of this same call.
            progressBar.visibility = View.VISIBLE
            // Applies the stored state to the fresh rows, since the listener only runs on clicks.
            if(isExpanded){
                containerView.findViewById<LinearLayout>(ViewIds.listFishTypeData).visibility = View.VISIBLE
            }else{
                containerView.findViewById<LinearLayout>(ViewIds.listFishTypeData).visibility = View.GONE
            }
            val listFishData = data.fishDatas
            // Builds one row_fish_type row per FishDataDto, inflated with attachToRoot false and
            // added explicitly; three entries give three white rows.
            listFishData.forEach {
                var v = LayoutInflater.from(context).inflate(R.layout.row_fish_type, containerView.findViewById<LinearLayout>(ViewIds.listFishTypeData), false)

                val fishTypeRowBinder = FishRowBinder(context, v)
                fishTypeRowBinder.bindFishData(it)

                containerView.findViewById<LinearLayout>(ViewIds.listFishTypeData).addView(v)
            }

            progressBar.visibility = View.GONE
        }
    }

    /**
     * Fills one row_fish_type view; a new binder is made for each row, so isOtherPortExpanded is
     * tracked per row view.
     */
    class FishRowBinder(val context: Context, val containerView: View) {

        var isOtherPortExpanded = false

        /**
         * Top-level variant: white background, the fish type as the name, and an other-ports
         * button that builds its list only when clicked.
         */
        fun bindFishData(fishData: FishDataDto) {
            containerView.findViewById<LinearLayout>(ViewIds.vMain).setBackgroundColor(context.resources.getColor(R.color.colorWhite))
            val tvFishTypeName = containerView.findViewById<TextView>(ViewIds.fishTypeName)

            tvFishTypeName.text = fishData.fishData?.fishTypeName

            val price = containerView.findViewById<TextView>(ViewIds.vPrice)
            price.text = PriceFormatter.formatPrice(fishData.fishData?.avgProducentPrice)

            val total = containerView.findViewById<TextView>(ViewIds.vTotal)
            total.text = PriceFormatter.formatPrice(fishData.fishData?.total)

            val producent = containerView.findViewById<TextView>(ViewIds.vProducent)
            producent.text = PriceFormatter.formatPrice(fishData.fishData?.totalProducent)

            isOtherPortExpanded = false
            containerView.findViewById<LinearLayout>(ViewIds.listOtherPort).visibility = View.GONE
            containerView.findViewById<RelativeLayout>(ViewIds.btnOtherPort).setOnClickListener {

                // Emptied on every click, so expanding always rebuilds from fishTypeData and
                // collapsing leaves no hidden rows behind.
                containerView.findViewById<LinearLayout>(ViewIds.listOtherPort).removeAllViews()

                // With two entries in fishTypeData, the first click adds two grey rows and the up
                // arrow, the second hides them and shows the down arrow, and a third builds both
                // again.
                if(!isOtherPortExpanded){
                    containerView.findViewById<ImageView>(ViewIds.iconBtnOtherPort).setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
                    val otherPorts = fishData.fishTypeData
                    otherPorts.forEach {
                        val v = LayoutInflater.from(context).inflate(R.layout.row_fish_type, containerView.findViewById<LinearLayout>(ViewIds.listOtherPort), false)
                        val fishRowBinder = FishRowBinder(context, v)
                        fishRowBinder.bindFishType(it)

                        containerView.findViewById<LinearLayout>(ViewIds.listOtherPort).addView(v)
                    }


                    containerView.findViewById<LinearLayout>(ViewIds.listOtherPort).visibility = View.VISIBLE
                    isOtherPortExpanded = true
                }else{
                    containerView.findViewById<ImageView>(ViewIds.iconBtnOtherPort).setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
                    containerView.findViewById<LinearLayout>(ViewIds.listOtherPort).visibility = View.GONE
                    isOtherPortExpanded = false
                }

                // Sent on every click, whether expanding or collapsing; null names become empty
                // strings through orEmpty.
                val params = mapOf(
                    "pelabuhan" to fishData.fishData?.portName.orEmpty(),
                    "nama_ikan" to fishData.fishData?.fishTypeName.orEmpty()
                )
                // The params map is converted by Tracker.toJson and nested as the value of a
                // second map, which is converted again before tracking.
                val trackContent = Tracker.toJson(params)
                Tracker.track("Tangkapan Nelayan", Tracker.toJson(mapOf(
                    "event" to "Lihat Pelabuhan Lain ",
                    "value" to trackContent)))
            }
        }

        /**
         * Nested variant for one other port: grey background, with the port name in the name field
         * instead of a fish type.
         */
        fun bindFishType(fishType: FishTypeData) {
            containerView.findViewById<LinearLayout>(ViewIds.vMain).setBackgroundColor(context.resources.getColor(R.color.colorGrey))
            val tvFishTypeName = containerView.findViewById<TextView>(ViewIds.fishTypeName)

            tvFishTypeName.text = fishType.portName

            val price = containerView.findViewById<TextView>(ViewIds.vPrice)
            price.text = PriceFormatter.formatPrice(fishType.avgProducentPrice)

            val total = containerView.findViewById<TextView>(ViewIds.vTotal)
            total.text = PriceFormatter.formatPrice(fishType.total)

            val producent = containerView.findViewById<TextView>(ViewIds.vProducent)
            producent.text = PriceFormatter.formatPrice(fishType.totalProducent)

            // Hiding the button and clearing the list means a nested row can never open a further
            // level.
            containerView.findViewById<RelativeLayout>(ViewIds.btnOtherPort).visibility = View.GONE
            containerView.findViewById<LinearLayout>(ViewIds.listOtherPort).visibility = View.GONE
            containerView.findViewById<LinearLayout>(ViewIds.listOtherPort).removeAllViews()
        }
    }

}

/*
 * Room query result that pairs one embedded CatchReport with every CatchReportItem whose
 * catchReportId equals the report's ids column. It also provides a DiffUtil callback for lists of
 * these results.
 */
package com.sylalor.lautnusantara.entity

import androidx.recyclerview.widget.DiffUtil
import androidx.room.Embedded
import androidx.room.Relation

class CatchReportData {

    @Embedded
    lateinit var catchReport: CatchReport

    @Relation(parentColumn = "ids", entityColumn = "catchReportId")
    var items: List<CatchReportItem> = emptyList()

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<CatchReportData>() {
            override fun areItemsTheSame(
                oldItem: CatchReportData,
                newItem: CatchReportData
            ): Boolean {
                // Identity uses only the generated key, so an edited report is treated as the same
                // row and redrawn rather than replaced.
                return oldItem.catchReport.id == newItem.catchReport.id
            }

            override fun areContentsTheSame(
                oldItem: CatchReportData,
                newItem: CatchReportData
            ): Boolean {
                // This compares the report with data class equality and compares the item lists
                // element by element, so a change to any item counts as changed content.
                return oldItem.catchReport == newItem.catchReport && oldItem.items == newItem.items
            }

        }
    }
}

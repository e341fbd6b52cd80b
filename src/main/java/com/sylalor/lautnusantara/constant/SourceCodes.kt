/*
 * Maps worker tag names to short source codes and to fixed list positions, matching exact strings
 * only. Null or unrecognised names give an empty code or index 0, so the fallback index cannot be
 * told apart from the nasional tag.
 */
package com.sylalor.lautnusantara.constant

import com.sylalor.lautnusantara.worker.WorkerTags

class SourceCodes {

    companion object {
        fun toCode(name: String?): String {
            return when (name) {
                WorkerTags.nasionalWorkerTag -> "ina"
                WorkerTags.pelabuhanWorkerTag -> "port"
                WorkerTags.perairanWorkerTag -> "pfg"
                WorkerTags.kelautanWorkerTag -> "ww"
                else -> ""
            }
        }

        /**
         * The map pelikan tag has index 4 here but no branch in toCode, so toCode returns an empty
         * string for it.
         */
        fun toIndex(name: String?): Int {
            return when (name) {
                WorkerTags.nasionalWorkerTag -> 0
                WorkerTags.pelabuhanWorkerTag -> 1
                WorkerTags.perairanWorkerTag -> 2
                WorkerTags.kelautanWorkerTag -> 3
                WorkerTags.mapPelikanTag -> 4
                else -> 0
            }
        }
    }

}

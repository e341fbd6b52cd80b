/*
 * Keeps three fixed lists of Wilayah entries, one per Category. The companion get() creates a new
 * WilayahPPDI on each call and returns the list for the given category. find() scans that list for
 * an id. Ids restart at 1 in each list, so an id identifies an entry only together with its
 * category.
 */
package com.sylalor.lautnusantara.data

class WilayahPPDI {

    val nasional: Array<Wilayah> = arrayOf(
        Wilayah(1, "Simatra"),
        Wilayah(2, "Jawa Nusa Tenggara"),
        Wilayah(3, "Kalimantan"),
        Wilayah(4, "Sulawesi"),
        Wilayah(5, "Maluku Papua")
    )

    val pelabuhan: Array<Wilayah> = arrayOf(
        Wilayah(1, "PPS Belawan"),
        Wilayah(2, "PPS Bitung-Ternate"),
        Wilayah(3, "PPS Cilacap"),
        Wilayah(4, "PPS Ambon"),
        Wilayah(5, "PPN Pelabuhan Ratu"),
        Wilayah(6, "PPN Sungai Liat"),
        Wilayah(7, "PPP Muncar-Pengambengan"),
        Wilayah(8, "PPP Tamperan"),
        Wilayah(9, "PPN Kejawanan"),
        Wilayah(10, "PPN Pemangkat "),
        Wilayah(11, "PPN Prigi"),
    )

    val perairan: Array<Wilayah> = arrayOf(
        Wilayah(1, "Laut Sawu"),
        Wilayah(2, "Bali Utara"),
        Wilayah(3, "Selat Lombok (Bali Timur)"),
        Wilayah(4, "Perairan Lombok"),
    )

    /**
     * Because the when in get() is exhaustive, adding a constant stops it compiling until a
     * matching branch is added.
     */
    enum class Category {
        NASIONAL,
        PELABUHAN,
        PERAIRAN
    }

    companion object {
        fun get(category: Category): Array<Wilayah> {
            return when (category) {
                Category.NASIONAL -> {
                    WilayahPPDI().nasional
                }
                Category.PELABUHAN -> {
                    WilayahPPDI().pelabuhan
                }
                Category.PERAIRAN -> {
                    WilayahPPDI().perairan
                }
            }
        }

        /**
         * Returns the first entry whose id matches, or null if none does. For example,
         * find(PELABUHAN, 3) gives "PPS Cilacap", while find(PERAIRAN, 5) gives null because that
         * list ends at id 4.
         */
        fun find(category: Category, id: Long): Wilayah? {
            val wilayahs = get(category)
            for (i in wilayahs.indices) {
                val wilayah = wilayahs[i]
                if (wilayah.id == id) {
                    return wilayah
                }
            }
            return null
        }
    }

}

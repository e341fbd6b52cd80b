/*
 * Builds a fixed catalogue of seven brands, each a BBMData holding its MachineData rows. The
 * companion get() creates a new instance on every call, so each caller gets freshly built arrays
 * and edits to one do not reach the next.
 */
package com.sylalor.lautnusantara.data

import com.sylalor.lautnusantara.constant.UnitParser.FuelType.OCTANE_86
import com.sylalor.lautnusantara.constant.UnitParser.FuelType.OCTANE_87
import com.sylalor.lautnusantara.constant.UnitParser.FuelType.OCTANE_91

class BrandAndMachineData {
    /**
     * Rows follow MachineData's argument order hp, lph, rpm, stroke, fuelType, so the first
     * MERCURY row is 3.5 hp, 1.4 lph, 5500 rpm, stroke 4, OCTANE_87. Every row has stroke 4, and
     * fuel type is OCTANE_91 for SUZUKI, OCTANE_86 for HONDA and OCTANE_87 elsewhere. Rows rise by
     * hp except in DONGFENG (35.0, 7.0, 28.0), so sort them first if order matters. Brand names
     * are upper case and match only with that exact casing.
     */
    val datas: Array<BBMData> = arrayOf(
        BBMData(
            "EVINRUDE",
            arrayOf(
                MachineData(3.5, 1.4, 5500, 4, OCTANE_87),
                MachineData(4.0, 1.5, 5000, 4, OCTANE_87),
                MachineData(6.0, 2.0, 5500, 4, OCTANE_87),
                MachineData(9.8, 3.8, 5500, 4, OCTANE_87),
                MachineData(15.0, 5.1, 5500, 4, OCTANE_87),
            )
        ),
        BBMData(
            "MERCURY",
            arrayOf(
                MachineData(3.5, 1.4, 5500, 4, OCTANE_87),
                MachineData(4.0, 1.5, 5000, 4, OCTANE_87),
                MachineData(6.0, 2.0, 5500, 4, OCTANE_87),
                MachineData(8.0, 3.2, 5500, 4, OCTANE_87),
                MachineData(9.9, 3.8, 5500, 4, OCTANE_87),
                MachineData(15.0, 5.1, 5500, 4, OCTANE_87),
            )
        ),
        BBMData(
            "SUZUKI",
            arrayOf(
                MachineData(2.5, 0.95, 5500, 4, OCTANE_91),
                MachineData(4.0, 1.5, 4500, 4, OCTANE_91),
                MachineData(6.0, 2.0, 5500, 4, OCTANE_91),
                MachineData(9.9, 3.8, 5700, 4, OCTANE_91),
                MachineData(15.0, 4.9, 5300, 4, OCTANE_91),
            )
        ),
        BBMData(
            "YAMAHA",
            arrayOf(
                MachineData(4.0, 1.45, 4500, 4, OCTANE_87),
                MachineData(5.0, 1.8, 5000, 4, OCTANE_87),
                MachineData(6.0, 2.4, 5000, 4, OCTANE_87),
                MachineData(8.0, 3.2, 5500, 4, OCTANE_87),
                MachineData(9.9, 3.6, 5500, 4, OCTANE_87),
                MachineData(15.0, 5.4, 5500, 4, OCTANE_87),
                MachineData(20.0, 6.4, 5500, 4, OCTANE_87),
            )
        ),
        BBMData(
            "HONDA",
            arrayOf(
                MachineData(2.3, 0.95, 5500, 4, OCTANE_86),
                MachineData(5.0, 1.8, 5000, 4, OCTANE_86),
                MachineData(8.0, 3.2, 5500, 4, OCTANE_86),
                MachineData(9.9, 3.8, 5500, 4, OCTANE_86),
                MachineData(15.0, 5.4, 5000, 4, OCTANE_86),
                MachineData(20.0, 6.4, 5500, 4, OCTANE_86),
            )
        ),
        BBMData(
            "YANMAR",
            arrayOf(
                MachineData(30.0, 6.4, 2400, 4, OCTANE_87),
            )
        ),
        BBMData(
            "DONGFENG",
            arrayOf(
                MachineData(35.0, 2.4, 2200, 4, OCTANE_87),
                MachineData(7.0, 2.4, 2600, 4, OCTANE_87),
                MachineData(28.0, 2.4, 2200, 4, OCTANE_87)
            )
        ),
    )

    companion object {
        // Each call rebuilds all seven brands, so keep the result when it is read repeatedly.
        fun get(): Array<BBMData> = BrandAndMachineData().datas
    }

}

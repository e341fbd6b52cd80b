/*
 * Pairs a brand name with the array of its machine rows.
 */
package com.sylalor.lautnusantara.data

data class BBMData(
    val name: String,
    val machineDatas: Array<MachineData>
) {

}

/*
 * Lists six main-menu entries, each with a label, a drawable and a MarineCategory. The companion
 * splits them by index into two lazily built groups of three.
 */
package com.sylalor.lautnusantara.data

import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.constant.MarineCategory
import com.sylalor.lautnusantara.dto.MainMenuDto

class MainMenuData {
    var menus: List<MainMenuDto> = listOf(
        MainMenuDto("Pesisir", R.drawable.pesisir, MarineCategory.PELABUHAN),
        MainMenuDto("Perairan Khusus", R.drawable.perairan_khusus, MarineCategory.PERAIRAN),
        MainMenuDto("Laut Lepas", R.drawable.laut_lepas, MarineCategory.NASIONAL),
        MainMenuDto("Kelautan", R.drawable.kelautan, MarineCategory.KELAUTAN),
        MainMenuDto("Hitung BBM", R.drawable.hitung_bbm, MarineCategory.BBM),
        MainMenuDto("Tangkapan Nelayan", R.drawable.tangkapan_nelayan, MarineCategory.TANGKAPAN),
    )

    companion object {
        // Gives Pesisir, Perairan Khusus and Laut Lepas, built once on first access.
        val wilayah:List<MainMenuDto> by lazy { MainMenuData().menus.subList(0,3) }
        // Gives Kelautan, Hitung BBM and Tangkapan Nelayan, and throws if menus has fewer than six
        // entries.
        val other: List<MainMenuDto> by lazy { MainMenuData().menus.subList(3, 6) }
    }
}

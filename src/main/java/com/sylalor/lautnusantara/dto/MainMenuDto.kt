package com.sylalor.lautnusantara.dto

import com.sylalor.lautnusantara.constant.MarineCategory

/**
 * One main-menu entry of data/MainMenuData: its label, its icon and the category it opens.
 */
data class MainMenuDto(
    val title: String,
    val icon: Int,
    val category: MarineCategory
)

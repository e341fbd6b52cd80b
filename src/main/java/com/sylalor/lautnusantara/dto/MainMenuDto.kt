package com.sylalor.lautnusantara.dto

import com.sylalor.lautnusantara.constant.MarineCategory

/**
 * One entry of the main menu: its title, icon and the category it opens.
 */
data class MainMenuDto(
    val title: String,
    val icon: Int,
    val category: MarineCategory,
)

/*
 * Room entity for one chat message with its direction, its date and a mutable read flag. It also
 * provides a DiffUtil callback for list updates.
 */
package com.sylalor.lautnusantara.entity

import androidx.recyclerview.widget.DiffUtil
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Chat(
    val chatId: Long?,
    val message: String?,
    val isIncoming: Boolean,
    val date: String?,
    var read: Boolean
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ids")
    var id: Long = 0

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<Chat>() {
            override fun areItemsTheSame(oldItem: Chat, newItem: Chat): Boolean {
                // This matches on chatId rather than the generated id, so two messages with a null
                // chatId count as the same item.
                return oldItem.chatId == newItem.chatId
            }

            override fun areContentsTheSame(oldItem: Chat, newItem: Chat): Boolean {
                // Data class equality covers only constructor properties, so it ignores id but
                // treats a flipped read flag as changed.
                return oldItem == newItem
            }
        }
    }

}

/*
 * Keeps the local chat table in step with the server. Sending a chat posts it and then reloads the
 * list. A reload replaces every stored chat with the server's copy.
 */
package com.sylalor.lautnusantara.sync

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sylalor.lautnusantara.dao.ChatDao
import com.sylalor.lautnusantara.dto.ChatDto
import com.sylalor.lautnusantara.dto.ProgressDto
import com.sylalor.lautnusantara.entity.Chat
import com.sylalor.lautnusantara.module.AppDatabase
import com.sylalor.lautnusantara.AppUtils.requestWithProgress
import com.sylalor.lautnusantara.service.ChatService
import org.koin.core.KoinComponent
import org.koin.core.inject

class ChatRepository : KoinComponent {

    val db: AppDatabase by inject()
    val chatService: ChatService by inject()
    /**
     * Reading db in this initializer forces the lazy Koin lookup while the repository is being
     * constructed.
     */
    private val chatStore: ChatDao = db.chatDao

    init {
        System.loadLibrary("native-lib")
    }

    fun sendChat(dto: ChatDto): MutableLiveData<ProgressDto<Int>> {
        return requestWithProgress(chatService.post(body = dto)) {
            refreshChats()
        }
    }

    fun getChats(): LiveData<List<Chat>> {
        // The refresh outcome is discarded here. Callers see chats only through the store's
        // LiveData.
        refreshChats()
        return chatStore.get()
    }

    fun refreshChats(): MutableLiveData<ProgressDto<List<ChatDto>>> {
        return requestWithProgress(chatService.get()) {
            if (it != null) {
                // Clearing before inserting makes the store mirror the response: an empty list
                // empties it, while a null result leaves the old rows untouched.
                chatStore.clear()
                chatStore.insert(*it.map { i -> i.mapToChat() }.toTypedArray())
            }
        }
    }

}

/*
 * Bridges the chat screen to the injected chat repository: sending wraps the text in a ChatDto,
 * and reading returns the repository's chats unchanged.
 */
package com.sylalor.lautnusantara.v2.ui.chat

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.sylalor.lautnusantara.dto.ChatDto
import com.sylalor.lautnusantara.sync.ChatRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

class ChatViewModel(application: Application) : AndroidViewModel(application), KoinComponent {

    private val chatRepository by inject<ChatRepository>()

    fun sendMessage(message: String) = chatRepository.sendChat(ChatDto(message = message))
    fun getMessages() = chatRepository.getChats()
}

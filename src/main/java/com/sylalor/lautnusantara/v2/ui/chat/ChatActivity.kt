/*
 * Runs the customer care chat screen by observing the view model's message list, replacing the
 * adapter contents on each non-null update and scrolling to the last row. Tapping send reads the
 * text field and calls the view model. It then watches the returned state to lock input while in
 * progress, clear the field on success or show a dialog on failure. Each row is styled by whether
 * its message is incoming.
 */
package com.sylalor.lautnusantara.v2.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.dpToPx
import com.sylalor.lautnusantara.dto.State
import com.sylalor.lautnusantara.entity.Chat
import com.sylalor.lautnusantara.showConfirmDialog
import com.sylalor.lautnusantara.toEditable
import com.sylalor.lautnusantara.ui.base.SessionActivity
import com.sylalor.lautnusantara.util.Tracker
import org.koin.android.ext.android.inject

class ChatActivity : SessionActivity() {

    override fun getLayoutId(): Int = R.layout.activity_chat

    /**
     * Resolved lazily through Koin on first use in setupScreen.
     */
    private val vm by inject<ChatViewModel>()

    override fun setupScreen(savedInstanceState: Bundle?) {
        super.setupScreen(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<AppCompatTextView>(ViewIds.tvToolbarTitle)?.text = "Customer Care Chat"
        // Logs a back event to the tracker before closing the screen.
        findViewById<ImageButton>(ViewIds.backBtn).setOnClickListener {
            Tracker.track("Hubungi Kami", Tracker.toJson(mapOf("event" to "Back")))
            finish()
        }

        val chatAdapter = ChatAdapter()
        findViewById<RecyclerView>(ViewIds.vListMessage).adapter = chatAdapter
        // stackFromEnd keeps a short conversation pinned to the bottom of the list.
        findViewById<RecyclerView>(ViewIds.vListMessage).layoutManager = LinearLayoutManager(this).also { it.stackFromEnd = true }

        // Null emissions are ignored, so the previously shown list stays.
        vm.getMessages().observe(this) { messages ->
            if (messages != null) {
                chatAdapter.setMessages(messages)
                // Moves to the last row after each update, e.g. position 4 when five messages are
                // shown.
                findViewById<RecyclerView>(ViewIds.vListMessage).scrollToPosition(chatAdapter.itemCount - 1)
            }
        }

        findViewById<AppCompatImageView>(ViewIds.vBtnSend).setOnClickListener { sendMessage() }
    }

    /**
     * Locks the text field and the send button together, so the text cannot change or be sent
     * again mid-request.
     */
    private fun setInputEnabled(enabled: Boolean) {
        findViewById<AppCompatEditText>(ViewIds.vText).isEnabled = enabled
        findViewById<ImageView>(ViewIds.vBtnSend).isEnabled = enabled
    }

    private fun sendMessage() {

        val message = findViewById<AppCompatEditText>(ViewIds.vText).text.toString()
        // Empty or whitespace-only text never reaches the view model.
        if (message.isBlank()) {
            return
        }

        // Each tap observes a new LiveData from sendMessage, bound to this activity's lifecycle; a
        // null result or any other state falls to the no-op branch.
        vm.sendMessage(message).observe(this) {
            when (it?.state) {
                State.SUCCESS -> {
                    // The field is cleared only on success, so text from a failed send stays for
                    // another try.
                    findViewById<EditText>(ViewIds.vText).text = "".toEditable()
                    setInputEnabled(true)
                }
                State.PROGRESS -> setInputEnabled(false)
                State.FAILED,
                State.ERROR -> {
                    setInputEnabled(true)
                    // Uses a generic text when the result carries no message.
                    showConfirmDialog(title = "Opps", message = it.message ?: "Terjadi masalah")
                }

                else -> Unit
            }
        }
    }

    private inner class ChatAdapter : RecyclerView.Adapter<ChatViewHolder>() {

        /**
         * The adapter keeps its own list, and setMessages replaces it wholesale.
         */
        private val messages: ArrayList<Chat> = arrayListOf()

        fun setMessages(items: List<Chat>) {
            messages.clear()
            messages.addAll(items)
            // Rebinds every row, since no item-level difference is computed.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
            // Inflated without attaching, because RecyclerView adds the row itself.
            return ChatViewHolder(
                    context = parent.context,
                    view = LayoutInflater
                            .from(parent.context)
                            .inflate(R.layout.row_chat, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return messages.size
        }

        override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
            holder.bind(messages[position])
        }

    }

    private inner class ChatViewHolder(private val context: Context, view: View) : RecyclerView.ViewHolder(view) {
        /**
         * with(itemView) makes the findViewById calls below search only this row.
         */
        fun bind(chat: Chat) = with(itemView) {
            val resource = context.resources
            findViewById<RelativeLayout>(ViewIds.vChatBG).background = if (chat.isIncoming) resource.getDrawable(R.drawable.shape_bg_incoming_bubble)
            else resource.getDrawable(R.drawable.shape_bg_outgoing_bubble)

            // 16 dp converted to pixels, truncated to an Int.
            val margin = 16f.dpToPx(context).toInt()

            // New params are built on every bind: incoming rows get the margin on the left,
            // outgoing rows on the right.
            findViewById<LinearLayout>(ViewIds.vChatGroup).layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                if (chat.isIncoming) {
                    setMargins(margin, 0, 0, 0)
                } else {
                    setMargins(0, 0, margin, 0)
                }
            }

            // Container gravity puts incoming bubbles at the start and outgoing ones at the end.
            findViewById<RelativeLayout>(ViewIds.vChatContainer).gravity =
                    if (chat.isIncoming) Gravity.START else Gravity.END

            findViewById<LinearLayout>(ViewIds.vChatGroup).gravity =
                    if (chat.isIncoming) Gravity.END else Gravity.START

            findViewById<AppCompatTextView>(ViewIds.vMessage).text = chat.message
            findViewById<AppCompatTextView>(ViewIds.vDate).text = chat.date

            // Message and date share one colour: black on incoming bubbles, white on outgoing.
            val textColor = if (chat.isIncoming) R.color.colorBlack else R.color.colorWhite
            findViewById<AppCompatTextView>(ViewIds.vMessage).setTextColor(ContextCompat.getColor(context, textColor))
            findViewById<AppCompatTextView>(ViewIds.vDate).setTextColor(ContextCompat.getColor(context, textColor))
        }
    }

    companion object {
        /**
         * Launches the screen with no extras.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ChatActivity::class.java))
        }
    }
}

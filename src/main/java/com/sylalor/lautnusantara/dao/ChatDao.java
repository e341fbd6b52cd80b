/*
 * Chat storage contract: insert any number of chats, delete them all, or observe the list.
 */
package com.sylalor.lautnusantara.dao;

import androidx.lifecycle.LiveData;

import com.sylalor.lautnusantara.entity.Chat;

import java.util.List;

public interface ChatDao {
    void insert(Chat... chats);

    void clear();

    LiveData<List<Chat>> get();
}

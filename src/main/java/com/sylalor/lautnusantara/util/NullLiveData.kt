/*
 * A LiveData whose only value, null, is posted on creation; obtained through empty().
 */
package com.sylalor.lautnusantara.util

import androidx.lifecycle.LiveData

class NullLiveData<T> private constructor() : LiveData<T>() {

    init {
        postValue(null)
    }

    companion object {
        fun <T> empty(): LiveData<T> {
            return NullLiveData()
        }
    }
}

/*
 * Lets Retrofit service methods return LiveData: adapt wraps each Call in a LiveData that runs the
 * request once, on first activation, and posts a BaseService result built by ApiResponse.
 */
package com.sylalor.lautnusantara.util

import androidx.lifecycle.LiveData
import com.sylalor.lautnusantara.service.ApiResponse
import com.sylalor.lautnusantara.service.BaseService
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

class LiveDataCallAdapter<R>(private val responseType: Type): CallAdapter<R, LiveData<BaseService<R>>> {

    override fun responseType(): Type = responseType
    override fun adapt(call: Call<R>): LiveData<BaseService<R>>  = CallLiveData(call)

    private class CallLiveData<R>(private val call: Call<R>): LiveData<BaseService<R>>() {

        private val started = AtomicBoolean(false)

        override fun onActive() {
            super.onActive()

            // Guards against enqueueing again when observers leave and return, since a Retrofit
            // Call runs only once; later activations just see the last posted value.
            if (started.compareAndSet(false, true)) {
                call.enqueue(object : Callback<R> {

                    override fun onResponse(call: Call<R>, response: Response<R>) {
                        // postValue can be called from any thread.
                        postValue(ApiResponse.fromResponse(response))
                    }

                    override fun onFailure(call: Call<R>, t: Throwable) {
                        postValue(ApiResponse.error(t))
                    }
                })
            }
        }
    }

}

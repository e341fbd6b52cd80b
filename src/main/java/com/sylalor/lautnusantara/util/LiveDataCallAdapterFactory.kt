/*
 * Retrofit call-adapter factory for service methods that return LiveData<BaseService<T>>; it
 * passes the inner T to LiveDataCallAdapter. Other return types get null, so Retrofit tries its
 * next factory. A LiveData of anything else, or one holding a raw BaseService, throws
 * IllegalArgumentException.
 */
package com.sylalor.lautnusantara.util

import androidx.lifecycle.LiveData
import com.sylalor.lautnusantara.service.BaseService
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {

        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }

        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)

        val rawObservableType = getRawType(observableType)

        if (rawObservableType != BaseService::class.java) {
            throw IllegalArgumentException("type must be a resource")
        }

        if (observableType !is ParameterizedType) {
            throw IllegalArgumentException("resource must be parameterized")
        }

        // For LiveData<BaseService<List<X>>> this is List<X>, the type the adapter is built with.
        val single = getParameterUpperBound(0, observableType)

        return LiveDataCallAdapter<Any>(single)
    }
}

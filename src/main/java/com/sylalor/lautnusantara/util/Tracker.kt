/*
 * Sends a metric/value pair to the backend through the Koin-injected CommonService. The call is
 * asynchronous, and the callback ignores both responses and failures. toJson is a separate helper
 * that serializes a map with a default Gson.
 */
package com.sylalor.lautnusantara.util

import com.google.gson.GsonBuilder
import com.sylalor.lautnusantara.dto.ApiWrapper
import com.sylalor.lautnusantara.dto.TrackerDto
import com.sylalor.lautnusantara.service.CommonService
import org.koin.core.KoinComponent
import org.koin.core.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Tracker(private val metric: String, private val value: String): KoinComponent {
  companion object {
    fun toJson(map: Map<String, Any?>): String {
      val gson = GsonBuilder().create()
      return gson.toJson(map)
    }

    fun track(metric: String, value: String){
      Tracker(metric, value).track()
    }
  }

  /**
   * Resolved lazily from Koin on the first track() call, so CommonService must be registered by
   * then.
   */
  private val commonService by inject<CommonService>()

  fun track() {
    commonService.track(dto = TrackerDto(metric, value))
      .enqueue(TrackCallback())
  }

  class TrackCallback: Callback<ApiWrapper<Int>> {
    override fun onResponse(call: Call<ApiWrapper<Int>>, response: Response<ApiWrapper<Int>>) {
    }

    override fun onFailure(call: Call<ApiWrapper<Int>>, t: Throwable) {
    }
  }
}

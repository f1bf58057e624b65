/*
 * Turns a Retrofit Call into a LiveData that starts the request the first time it gains an active
 * observer and then posts the response body. The AtomicBoolean makes the call run at most once per
 * LiveData, even if observers leave and return. A failed call posts nothing, so observers keep
 * whatever value they had.
 */
package com.android.duia.courses.net

import androidx.lifecycle.LiveData
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

class LiveDataCallAdapter<T>(private val type: Type) :CallAdapter<T,LiveData<T>>{
    override fun adapt(call: Call<T>): LiveData<T> {
        return object :LiveData<T>(){
            private val enqueued= AtomicBoolean(false)
            override fun onActive() {
                super.onActive()
                // compareAndSet lets only the first activation enqueue; later onActive calls skip
                // it.
                if (enqueued.compareAndSet(false,true)){
                    call.enqueue(object : Callback<T>{
                        override fun onFailure(call: Call<T>, t: Throwable) {
                        }

                        override fun onResponse(call: Call<T>, response: Response<T>) {
                            // body() is null for a non-2xx response, so such a response posts
                            // null.
                            val body = response.body()
                            postValue(body)
                        }

                    })
                }
            }
        }
    }

    /**
     * Tells Retrofit which type the Gson converter should decode into.
     */
    override fun responseType(): Type=type
}

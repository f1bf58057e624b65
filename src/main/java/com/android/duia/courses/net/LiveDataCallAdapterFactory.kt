/*
 * Lets Retrofit build a LiveDataCallAdapter for service methods declared to return LiveData<X>,
 * using X as the response type. Any other return type makes get throw rather than return null, so
 * the lookup stops instead of passing on to another factory.
 */
package com.android.duia.courses.net

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

class LiveDataCallAdapterFactory:CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (returnType !is ParameterizedType)
            throw IllegalArgumentException("返回需为参数化类型")
        val rawType = getRawType(returnType)
        if (rawType!=LiveData::class.java)
            throw IllegalArgumentException("返回需为LiveData类型")
        // For LiveData<List<Course>>, index 0 gives List<Course>; a wildcard such as ? extends Foo
        // gives Foo.
        val type = getParameterUpperBound(0, returnType)
        return LiveDataCallAdapter<Any>(type)
    }
}

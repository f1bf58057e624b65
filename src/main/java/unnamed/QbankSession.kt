package unnamed

import com.evdanix.config.AppConfig
import com.example.duia_customerService.base.BasicModel
import com.example.duia_customerService.model.ChatBean
import com.example.duia_customerService.model.CustomerServiceBean
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The customer-service chat service: the chats of an app and SKU, and one chat with its dialogue.
 * The host follows the app environment (test or release). The code names neither the paths nor the
 * host of this service: both were chosen here.
 */
object QbankSession {
    val helper = Helper()

    interface Api {
        @GET("chat/getChats")
        fun getChats(@Query("appId") appId: Int, @Query("skuId") skuId: Int): Observable<BasicModel<List<ChatBean>>>

        @GET("chat/getChat")
        fun getChat(@Query("appId") appId: Int, @Query("skuId") skuId: Int,
                    @Query("entNumber") entNumber: Int): Observable<BasicModel<CustomerServiceBean>>
    }

    class Helper {
        private var api: Api? = null
        private var env = 0

        @Synchronized
        fun api(): Api {
            val current = AppConfig.getEnvironment()
            if (api == null || env != current) {
                env = current
                val host = if (current == AppConfig.ENV_TEST) "http://crm.test.learnhub.example/"
                           else "https://crm.learnhub.example/"
                api = Retrofit.Builder()
                        .baseUrl(host)
                        .client(OkHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(Api::class.java)
            }
            return api!!
        }
    }
}

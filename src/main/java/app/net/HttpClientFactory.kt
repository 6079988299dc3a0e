/*
 * Builds the app's OkHttp client. TaggedSocketFactory wraps the default socket factory, the
 * connect, read, write and whole-call timeouts are 60 seconds each, and responses are cached in
 * cacheDir up to 10 MiB (10,485,760 bytes).
 */
package app.net

import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory

interface HttpClientFactory {
    companion object DefaultClientFactory {
        fun createCachedClient(cacheDir: File): OkHttpClient {
            return OkHttpClient.Builder().socketFactory(
                TaggedSocketFactory(SocketFactory.getDefault())
            )
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .callTimeout(60, TimeUnit.SECONDS)
                .cache(Cache(cacheDir, (10 * 1024 * 1024).toLong()))
                .build()
        }
    }
}

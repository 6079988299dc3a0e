package app.json

import fl.x_2
import k8.h_2
import k8.m_2
import k8.r_2
import java.io.IOException
import java.net.URL

class UrlJsonAdapter : h_2<URL?>() {

    /**
     * The string read is first parsed as an HTTP URL; an unparsable value throws IOException
     * instead of returning null.
     */
    override fun b(reader: m_2): URL? {
        val url = reader.e0()
        val httpUrl = x_2.f(url)
                ?: throw IOException("Failed to parse url: $url")
        return httpUrl.t()
    }


    override fun g(writer: r_2, value: URL?) {
        writer.n0(value?.toString())
    }

    override fun toString(): String = "JsonAdapter(URL)"
}

/*
 * Sets the calling thread's traffic stats tag before tagging each socket passed to wrapSocket, so
 * that socket is counted under that tag.
 */
package app.net

import android.net.TrafficStats
import java.net.Socket
import javax.net.SocketFactory

internal class TaggedSocketFactory(delegate: SocketFactory) : SocketFactoryDelegate(delegate) {
    override fun wrapSocket(socket: Socket): Socket {
        TrafficStats.setThreadStatsTag(2020)
        TrafficStats.tagSocket(socket)
        return socket
    }
}

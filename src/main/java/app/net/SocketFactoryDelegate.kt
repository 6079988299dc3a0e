package app.net

import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/**
 * [SocketFactoryDelegate] delegates socket creation to an [original] factory.
 *
 * Every socket created by [original] is passed through [wrapSocket] before it is returned.
 */

abstract class SocketFactoryDelegate(private val original: SocketFactory) : SocketFactory() {
    // Implement this to wrap a socket to be handled by you.
    abstract fun wrapSocket(socket: Socket): Socket

    /**
     * This no-argument overload returns an unconnected socket, so wrapSocket must accept sockets
     * that are not yet connected.
     */
    override fun createSocket(): Socket {
        return wrapSocket(original.createSocket())
    }

    override fun createSocket(host: String?, port: Int): Socket {
        return wrapSocket(original.createSocket(host,port))
    }

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket {
        return wrapSocket(original.createSocket(host,port,localHost,localPort))
    }

    override fun createSocket(host: InetAddress?, port: Int): Socket {
        return wrapSocket(original.createSocket(host,port))
    }

    /**
     * Every overload funnels through wrapSocket; an overload added later that skips it would hand
     * out unwrapped sockets.
     */
    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket {
        return wrapSocket(original.createSocket(address,port,localAddress,localPort))
    }

}

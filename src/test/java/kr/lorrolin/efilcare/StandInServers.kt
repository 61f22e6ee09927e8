/*
 * Starts one StubServer on the port of BuildConfig.STUB_SERVER_URL and returns that same instance
 * on every later call.
 */
package kr.lorrolin.efilcare

import stubserver.StubServer
import java.net.URI

/** The stand-in servers (stubs/server) on this machine, at the address of BuildConfig.STUB_SERVER_URL, started once. */
object StandInServers {
    private var server: StubServer? = null

    fun start(): StubServer = server ?: StubServer.start(URI(BuildConfig.STUB_SERVER_URL).port).also { server = it }
}

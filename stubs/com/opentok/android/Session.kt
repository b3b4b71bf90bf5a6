// Stand-in for the OpenTok video service (no native video library on the JVM): connect(token) connects at once
// (onConnected on the main looper) and signals reach every connected session of the same session id in this process.
package com.opentok.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

class Session private constructor(val sessionId: String) {
    interface SessionListener {
        fun onConnected(session: Session?)
        fun onDisconnected(session: Session?)
        fun onStreamReceived(session: Session?, stream: Stream?)
        fun onStreamDropped(session: Session?, stream: Stream?)
        fun onError(session: Session?, error: OpentokError?)
    }

    interface SignalListener {
        fun onSignalReceived(session: Session?, type: String?, data: String?, connection: Connection?)
    }

    interface ConnectionListener {
        fun onConnectionCreated(session: Session?, connection: Connection?)
        fun onConnectionDestroyed(session: Session?, connection: Connection?)
    }

    class Builder(context: Context, apiKey: String, private val sessionId: String) {
        fun build() = Session(sessionId)
    }

    private var sessionListener: SessionListener? = null
    private var signalListener: SignalListener? = null
    private var connectionListener: ConnectionListener? = null
    var connection: Connection? = null
        private set

    fun setSessionListener(listener: SessionListener?) { sessionListener = listener }
    fun setSignalListener(listener: SignalListener?) { signalListener = listener }
    fun setConnectionListener(listener: ConnectionListener?) { connectionListener = listener }

    /**
     * The token is ignored and connecting always succeeds here, while OpenTok authenticates with
     * it and reports a failed connect through onError.
     */
    fun connect(token: String) = main.post {
        if (connection != null) return@post
        val c = Connection(UUID.randomUUID().toString())
        val others = peers()
        connection = c
        connected.add(this)
        sessionListener?.onConnected(this)
        others.forEach { it.connectionListener?.onConnectionCreated(it, c); connectionListener?.onConnectionCreated(this, it.connection) }
    }

    fun disconnect() = main.post {
        val c = connection ?: return@post
        connected.remove(this)
        connection = null
        peers().forEach { it.connectionListener?.onConnectionDestroyed(it, c) }
        sessionListener?.onDisconnected(this)
    }

    fun sendSignal(type: String, data: String) = main.post {
        val c = connection
        if (c == null) sessionListener?.onError(this, OpentokError("Session is not connected"))
        else (peers() + this).forEach { it.signalListener?.onSignalReceived(it, type, data, c) }
    }

    /** The publisher's stream reaches every other connected session of this id. */
    fun publish(publisher: Publisher) = main.post {
        if (connection != null) peers().forEach { it.sessionListener?.onStreamReceived(it, publisher.stream) }
    }

    /**
     * Does nothing here; in OpenTok it starts receiving the subscriber's stream so its view shows
     * the remote video.
     */
    fun subscribe(subscriber: Subscriber) {}

    private fun peers() = connected.filter { it !== this && it.sessionId == sessionId }

    companion object {
        private val main = Handler(Looper.getMainLooper())
        private val connected = mutableListOf<Session>()
    }
}

class Connection(val connectionId: String)

class Stream

/** The camera side of a call: its view is a plain View. */
class Publisher private constructor(context: Context) {
    val view = android.view.View(context)
    val stream = Stream()

    class Builder(private val context: Context) {
        fun build() = Publisher(context)
    }
}

/** Shows a received stream: its view is a plain View. */
class Subscriber private constructor(context: Context, val stream: Stream) {
    val view = android.view.View(context)

    class Builder(private val context: Context, private val stream: Stream) {
        fun build() = Subscriber(context, stream)
    }
}

class OpentokError(val message: String)

/*
 * Keeps one Socket.IO client connection, secured with a certificate bundled in the app, and runs a
 * patient's booking and video-call flow over it. Callers first call createSocket, then use the
 * emit methods. Each emit method reads the current user from the injected Session and sends a JSON
 * payload. Server events come back through handlers registered once in createSocket. Those
 * handlers update the session user, start or cancel a one-second search timer, and forward results
 * to a weakly held SocketListener. The flags initiateBook, initiateCallbyDentist and emit_call_end
 * carry state between the calls and the connect and call_end handlers.
 */
package com.app.toothfairy.ui.socket

import com.app.toothfairy.ui.util.Common
import android.content.res.Resources
import android.util.Log
import com.app.toothfairy.R
import com.app.toothfairy.core.Session
import com.app.toothfairy.data.pojo.DentistForSave
import com.app.toothfairy.di.Injector
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.fragment.BookAppointmentFragment
import com.app.toothfairy.ui.home.fragment.CallWaitingFragment
import com.app.toothfairy.ui.home.fragment.CreateCardFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Socket state, the connect-time flags and the search timer all live in this one instance, so
 * callers must share the same object.
 */
class SocketManager {

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var session: Session

    /**
     * Socket Variable
     */
    private var socketListener: WeakReference<SocketListener>? = null
    /**
     * Read by the booking_confirmed handler, which picks the payment path from this fragment's
     * type.
     */
    var currentFragment: BaseFragment? = null
    private var socket: Socket? = null
    /**
     * While non-null, the initiate_call handler calls messageAlert on it instead of opening the
     * video screen; paymentDone sets it and annualPaymentDone clears it.
     */
    var callBackPayment: CreateCardFragment? = null
    /**
     * Checked first by the connect handler; when true, the next connect sends the booking
     * registration and then clears the flag.
     */
    var initiateBook = false
    /**
     * Checked second on connect. establishConnection sets it every time, so a connect that handled
     * initiateBook leaves this set, and the following connect sends the callback registration.
     */
    var initiateCallbyDentist = false
    /**
     * One-second search timer. It is created only in the saved_socket handler and cancelled only
     * through initialTimerVar, and it is touched only under this instance's monitor.
     */
    var timer: Timer? = null
    /**
     * Lets the call_end handler forward only the first call_end per connection;
     * establishConnection sets it back to true.
     */
    var emit_call_end = true
    /**
     * Socket id taken from the save_socket_callback event, later sent as socket_id in
     * start_call_now.
     */
    var mySocketId = ""
    /**
     * Ticks counted by the search timer, which is roughly seconds since the search began; the
     * no_dentist_loop handler also reads it.
     */
    var count = 0
    /**
     * Uid of the dentist in the current call, set by acceptDentistCall and booking_confirmed and
     * sent as uid by endCall.
     */
    var dentistId = ""

    /**
     * Event names that both sides of the socket use; they must match the server's names character
     * for character.
     */
    object SocketApi {
        const val SAVE_SOCKET = "saved_socket"
        const val SAVE_SOCKET_USER = "save_socket_user"
        const val SAVE_SOCKET_USER_CALLBACK = "save_socket_user_callback"
        const val SAVE_SOCKET_CALLBACK = "save_socket_callback"
        const val SAVE_SOCKET_GLOBALLY = "save_socket_globally"
        const val DENTIST_DISCONNECT = "dentist_disconnected"
        const val ONLINE_DENTIST_COUNT = "online_dentist_count"
        const val SPECIFIC_DENTIST_ONLINE_QUERY = "specific_dentist_online_query"
        const val SPECIFIC_DENTIST_ONLINE_DENTIST_COUNT = "specific_dentist_online_count"
        const val DESTROY_CALL = "destroy_call"
        const val PAYMENT_RECEIVED = "payment_received"
        const val NO_DENTIST = "no_dentist"
        const val CALL_ENDED_BY_SERVER = "call_ended_by_server"
    }

    /**
     * Injection runs during construction, so gson and session are set before any method or handler
     * reads them.
     */
    init {
        Injector.INSTANCE.applicationComponent.inject(this)
    }

    /**
     * Cancels and drops the timer so that the next saved_socket event starts a fresh one, and
     * resets count. It locks the same monitor as checkIfSearchExceedsTime and the timer-creation
     * block, so a cancel cannot interleave with a tick or with a new timer being created.
     */
    @Synchronized
    fun initialTimerVar() {
        timer?.let {
            it.cancel()
            timer = null
        }
        count = 0
    }

    /**
     * Sets initiateCallbyDentist before connecting. Unless initiateBook is also set, the connect
     * handler therefore sends the callback registration. It also re-arms call_end forwarding and
     * stops any running search timer.
     */
    fun establishConnection() {
        initiateCallbyDentist = true
        emit_call_end = true
        initialTimerVar()
        print("TIMER INVALIDATED : establishConnection")
        socket?.connect()
    }

    fun closeConnection() {
        socket?.disconnect()
    }

    /**
     * When connected it registers for booking at once. Otherwise it sets initiateBook and
     * connects, and the connect handler sends the same SAVE_SOCKET_USER payload. The map is only
     * logged; the payload actually sent is the Gson string.
     */
    fun initiateBooking() {
        if (isConnected()) {
            val map = JSONObject()
            map.put("uid", session.userId)
            Log.e("Emitted savesocket user", "" + map)
            val param =
                SaveSocketGlobally(session.userId)
            socket?.emit(SocketApi.SAVE_SOCKET_USER, Gson().toJson(param))
        } else {
            initiateBook = true
            establishConnection()
        }
    }

    /**
     * Same connect-or-defer pattern as initiateBooking, but for a dentist callback. Here the
     * payload is sent as a JSONObject, not as a string.
     */
    fun initiateCallBack() {
        if (isConnected()) {
            val map = JSONObject()
            map.put("uid", session.userId)
            socket?.emit(SocketApi.SAVE_SOCKET_USER_CALLBACK, map)
        } else {
            initiateCallbyDentist = true
            establishConnection()
        }
    }

    fun BackgroundDisconnect() {
        socket?.emit("background_process", "")
    }

    /**
     * Builds start_call_now from the session user's call session, token and booking, plus
     * mySocketId. It throws if session.user or the connected dentist's uid is null. It stores the
     * dentist uid for a later endCall.
     */
    fun acceptDentistCall() {
        print("Emitted start_call_now")
        val map = JSONObject()
        map.put("did", session.user!!.dictConnectedDentist?.uid)
        map.put("sessionId", session.user!!.global_Videocall_Session)
        map.put("bid", session.user!!.currentBookingId)
        map.put("token", session.user!!.global_Videocall_Token)
        map.put("uid", session.user!!.uid)
        map.put("socket_id", mySocketId)
        dentistId = session.user!!.dictConnectedDentist?.uid!!
        socket?.emit("start_call_now", map)
    }

    /**
     * Tells the server the callback was declined and then disconnects, which runs the disconnect
     * handler registered in createSocket.
     */
    fun declineDentistCall() {
        print("Emitted call_back_declined_user")

        val map = JSONObject()
        map.put("did", session.user!!.dictConnectedDentist!!.uid)
        socket?.emit("call_back_declined_user", map)
        closeConnection()
    }

    /**
     * Reports the call end to the dentist stored in dentistId. The name is first and last name
     * joined by one space.
     */
    fun endCall(time: String) {
        val name = session.user!!.firstName + " " + session.user!!.lastName

        val m = JSONObject()
        m.put("uid", dentistId)
        m.put("call_duration", time)
        m.put("name", name)

        // The array is filled but never emitted; only m is sent.
        val param1 = JSONArray()

        param1.put(m)
        socket?.emit("call_ended_by_user", m)
        print("Emitted call_ended_by_user")
    }

    /**
     * Stops the search timer before declined_payment goes out, so a later tick cannot also trigger
     * the destroy path in checkIfSearchExceedsTime.
     */
    fun cancelBookingByPatient() {
        initialTimerVar()
        print("TIMER INVALIDATED : cancelBookingByPatient")
        print("Emitted declined_payment")
        val map = JSONObject()
        map.put("booking_id", session.user!!.currentBookingId)

        val param1 = JSONArray()

        param1.put(map)
        socket?.emit("declined_payment", map)
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array. For example, "[1,2]" fails
     * as an object, passes as an array, and returns true, while "abc" fails both and returns
     * false. The handlers use this to ignore unparseable payloads without doing anything.
     */
    fun isJSONValid(test: String?): Boolean {
        try {
            JSONObject(test)
        } catch (ex: JSONException) {
            // a JSON array counts as valid as well
            try {
                JSONArray(test)
            } catch (ex1: JSONException) {
                return false
            }
        }
        return true
    }

    /**
     * Sends the caller's object as destroy_call and clears the booking time, but leaves the search
     * timer running.
     */
    fun destroycallAfterOneMin(jsonObject: JSONObject) {
        session.user!!.bookingCalledTime = null

        val param1 = JSONArray()

        param1.put(jsonObject)
        Log.e("Emitted destroy", "" + jsonObject)
        socket?.emit(SocketApi.DESTROY_CALL, jsonObject)
    }

    /**
     * Stops the timer, clears the booking time and sends {"uid": userId} as a JSON string. The
     * timeout paths in checkIfSearchExceedsTime and no_dentist_loop use this overload.
     */
    fun destroycallAfterOneMin() {
        initialTimerVar()
        session.user!!.bookingCalledTime = null
        val map = JsonObject()
        map.addProperty("uid", session.userId)
        Log.e("destoru call", "" + map)
        socket?.emit(SocketApi.DESTROY_CALL, map.toString())
    }

    /**
     * Remembers the card fragment so that the later initiate_call event reaches its messageAlert.
     * The payment is sent as a JSON string.
     */
    fun paymentDone(jsonObject: JSONObject, callBack: CreateCardFragment) {
        this.callBackPayment = callBack

        session.user!!.bookingCalledTime = null
        Log.e("emit payment received", "" + jsonObject)
        socket?.emit(SocketApi.PAYMENT_RECEIVED, jsonObject.toString())
    }

    fun areYouConnected() {
        Log.e("emit Areyouconnected", "Areyouconnected")
        socket?.emit("Areyouconnected", "Areyouconnected")
    }

    fun declineCall() {
        Log.e("emit Decline", "Decline")
        socket?.emit("Decline", "Decline")
    }

    /**
     * Forwards to the listener only if it is still alive.
     */
    fun callBackCompleted() {
        this.socketListener?.get()?.callBackCompleted()
    }

    fun callBackDentistDestroy() {
        this.socketListener?.get()?.callBackDentistDestroy()
    }

    /**
     * Payment payload for an annual-plan user paying with credit: did comes from the connected
     * dentist and payment_id is the number 0.
     */
    fun updateDataForAnnualPlanUser() {
        val map = JSONObject()
        map.put("appointment_id", session.user!!.currentAppointmentId)
        map.put("booking_id", session.user!!.currentBookingId)
        map.put("uid", session.user!!.uid)
        map.put("did", session.user!!.dictConnectedDentist!!.uid)
        map.put("payment_type", session.user!!.userSelectedPlan)
        map.put("payment_id", 0)
        annualPaymentDone(map)
    }

    /**
     * Payment payload for a user who paid in advance. did comes from dentistIdForFutureCall.
     * payment_id is the stored id when a payment type is set, or the string "0" when the type is
     * empty.
     */
    fun updateDataForAdvancePaymentUser() {
        val map = JSONObject()
        map.put("appointment_id", session.user!!.currentAppointmentId)
        map.put("booking_id", session.user!!.currentBookingId)
        map.put("uid", session.user!!.uid)
        map.put("did", session.user!!.dentistIdForFutureCall)
        map.put("payment_type", session.user!!.userCurrentPaymentType)
        if (session.user!!.userCurrentPaymentType != "") {
            map.put("payment_id", session.user!!.userCurrentPaymentId)
        } else {
            map.put("payment_id", "0")
        }

        annualPaymentDone(map)
    }

    /**
     * Clears callBackPayment so that the following initiate_call opens the video screen rather
     * than the card alert. The object is sent as-is, not as a string.
     */
    fun annualPaymentDone(jsonObject: JSONObject) {
        this.callBackPayment = null
        Log.e("emit payment received", "" + jsonObject)
        socket?.emit(SocketApi.PAYMENT_RECEIVED, jsonObject)
    }

    /**
     * A non-null listener replaces the weak reference and currentFragment, then returns early. A
     * null listener only clears the reference and leaves currentFragment as it was.
     */
    fun setSocketListener(
        socketListener: SocketListener?,
        fragmentInstance: BaseFragment?
    ) {
        socketListener?.let {
            this.socketListener = WeakReference(it)
            currentFragment = fragmentInstance
            return
        }
        this.socketListener = null
    }

    /**
     * The socket must already exist. When disconnected, the query is emitted first and connect
     * follows; the Socket.IO client buffers emits made while offline and sends them once
     * connected.
     */
    fun specificDentistIdForOnlineStatus(jsonObject: JSONObject) {
        if (isConnected() && socket != null) {
            Log.e("SPECIFIC DENTIST ONLINE", "" + jsonObject)
            socket?.emit(SocketApi.SPECIFIC_DENTIST_ONLINE_QUERY, "" + jsonObject)
        } else {
            val mSocket = socket!!
            mSocket.emit(SocketApi.SPECIFIC_DENTIST_ONLINE_QUERY, "" + jsonObject)
            mSocket.connect()
        }
    }

    fun removeLoader() {
        socketListener?.get()?.hideLoader()
    }

    /**
     * Builds the socket only once, while socket is null. The steps are: trust the bundled
     * certificate, build an OkHttp client on that TLS setup, then register every event handler. On
     * every call it then connects if not connected. Any exception is printed and swallowed, so a
     * failure before the assignment leaves socket null.
     */
    fun createSocket(userId: String, resources: Resources) {
        try {
            if (socket == null) {
                val inputStream = resources.openRawResource(R.raw.toothfairy)

                //read inputstream
                val cf = CertificateFactory.getInstance("X.509")
                // The raw stream is read fully and closed by use before parsing.
                val caInput: InputStream = ByteArrayInputStream(inputStream.use { it.readBytes() })
                val ca: X509Certificate = cf.generateCertificate(caInput) as X509Certificate
                // The certificate's subject name becomes its alias in the keystore.
                val alias: String = ca.subjectX500Principal.name


                //Create a KeyStore containing our trusted CAs
                val keyStoreType = KeyStore.getDefaultType()
                val keyStore = KeyStore.getInstance(keyStoreType)
                // load(null) creates an empty in-memory keystore that holds just this certificate.
                keyStore.load(null)
                keyStore.setCertificateEntry(alias, ca)

                // Create KeyManagers from our KeyStore
                val kmfAlgorithm = "X509"
                val kmf = KeyManagerFactory.getInstance(kmfAlgorithm)
                // The keystore holds only a certificate entry, no private key, and is initialised
                // with no password.
                kmf.init(keyStore, null)
                val keyManagers = kmf.keyManagers

                // Create a TrustManager that trusts the CAs in our KeyStore
                val tmfAlgorithm = "X509"
                val tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
                // The trust managers accept chains that lead to the bundled certificate.
                tmf.init(keyStore)
                val trustManagers = tmf.trustManagers
                // Create an SSLContext that uses these factories
                val defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
                // The platform check runs first. If it rejects the hostname, the connection is
                // still accepted when the first peer certificate equals the bundled certificate,
                // and refused when the peer is unverified or sends no certificate.
                val hostnameVerifier: HostnameVerifier = object : HostnameVerifier {
                    override fun verify(hostname: String?, session: SSLSession?): Boolean {
                        if (defaultHostnameVerifier.verify(hostname, session)) {
                            return true
                        }
                        val peerCertificate = try {
                            session?.peerCertificates?.firstOrNull()
                        } catch (e: SSLPeerUnverifiedException) {
                            null
                        }
                        return peerCertificate != null && peerCertificate == ca
                    }
                }

                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(keyManagers, trustManagers, null)
                val okHttpClient =
                    OkHttpClient.Builder().hostnameVerifier(hostnameVerifier)
                        .sslSocketFactory(
                            sslContext.socketFactory,
                            trustManagers[0] as X509TrustManager
                        )
                        .build()

                val options = IO.Options()
                options.callFactory = okHttpClient
                options.webSocketFactory = okHttpClient
                // forceNew makes IO.socket build a new manager instead of reusing a cached one for
                // the same URL.
                options.forceNew = true

                socket =
                    IO.socket(Common.socketUrl("https://api3.dental-service.example:5005"), options)


                socket?.let {
                    if (it != null) {
                        // On connect, exactly one registration is sent, in priority order.
                        // Example: after initiateBooking while offline, both flags are true, so
                        // SAVE_SOCKET_USER goes out, initiateBook is cleared, and
                        // initiateCallbyDentist stays true.
                        it.on(
                            Socket.EVENT_CONNECT,
                            Emitter.Listener {
                                if (initiateBook) {
                                    initiateBook = false
                                    val map = JSONObject()
                                    map.put("uid", session.userId)
                                    Log.e("Emitted savesocket user", "" + map)
                                    val param =
                                        SaveSocketGlobally(
                                            session.userId
                                        )
                                    socket?.emit(
                                        SocketApi.SAVE_SOCKET_USER,
                                        Gson().toJson(param)
                                    )
                                } else if (initiateCallbyDentist) {
                                    initiateCallbyDentist = false
                                    val map = JSONObject()
                                    map.put("uid", session.userId)
                                    socket?.emit(SocketApi.SAVE_SOCKET_USER_CALLBACK, map)
                                } else if (session.user!!.uid != null) {
                                    val map = JSONObject()
                                    map.put("uid", session.userId)
                                    val param =
                                        SaveSocketGlobally(
                                            session.userId
                                        )
                                    socket?.emit(
                                        SocketApi.SAVE_SOCKET_GLOBALLY,
                                        Gson().toJson(param)
                                    )
                                }
                                Log.e(
                                    "SOCKET_CONNECTED",
                                    "===============================>SOCKET CONNECTED<==========================="
                                )
                            })
                            ?.on(Socket.EVENT_DISCONNECT,
                                Emitter.Listener {
                                    // The reaction depends on socketController. When it is empty,
                                    // the booking time and timer are cleared. When it is
                                    // "book_appointment", only the loader is hidden. Any other
                                    // value logs the reason argument and reports a connection
                                    // failure to the listener.
                                    if (session.user!!.socketController == "") {
                                        session.user!!.bookingCalledTime = null
                                        initialTimerVar()
                                    } else if (session.user!!.socketController == "book_appointment") {
                                        removeLoader()
                                    } else {
                                        Log.e("EVENT DICOONECY ", "" + it[0].toString())
                                        socketListener?.get()?.socketConnectionFail()
                                    }
                                    print("TIMER INVALIDATED : socket disconnected")
                                    Log.e(
                                        "SOCKET_DISCONNECTED",
                                        "===============================>SOCKET DISCONNECTED<==========================="
                                    )
                                })?.on(Socket.EVENT_ERROR,
                                Emitter.Listener {
                                    // Expects the first argument to be an Exception; it logs it
                                    // and its cause.
                                    val exception = it[0] as Exception
                                    Log.e("SOCKET.IO", "Transport error $exception")
                                    exception.cause?.printStackTrace()
                                    Log.e(
                                        "SOCKET_ERROR",
                                        "===============================>SOCKET_ERROR " + it[0] + "<==========================="
                                    )
                                })?.on("connect_error",
                                Emitter.Listener {
                                    Log.e(
                                        "EVENT_CONNECT_ERROR",
                                        "===============================>EVENT_CONNECT_ERROR " + it[0] + "<==========================="
                                    )
                                })
                    }
                }
                socket?.on(SocketApi.DENTIST_DISCONNECT,
                    Emitter.Listener {
                        Log.e("dentist disconnect", "" + it[0])
                        // Marks the payment as cancelled because the dentist left before passing
                        // the payload on; a payload that is not JSON throws inside the handler.
                        session.user!!.paymentCancelledDueToDentistDisconnect = true
                        val res = JSONObject(it[0].toString())
                        socketListener?.get()?.dentistDisconnect(res)
                    })
                socket?.on(SocketApi.SAVE_SOCKET_CALLBACK,
                    Emitter.Listener {
                        // Stores the socket id for start_call_now and then emits enable_decline to
                        // the connected dentist, so the connected dentist must already be in the
                        // session.
                        val param = JSONObject(it[0].toString())
                        Log.e("socket callback", "" + session.user!!.dictConnectedDentist!!.uid)
                        mySocketId = param.getString("socket_id")
                        val emitParam = JSONObject()
                        emitParam.put("did", session.user!!.dictConnectedDentist!!.uid)
                        Log.e("enabled decline", "" + param)
                        socket?.emit("enable_decline", emitParam)
                    })
                socket?.on(SocketApi.SAVE_SOCKET,
                    Emitter.Listener {
                        Log.e("Received saved_socket", "" + it[0])
                        // Invalid payloads are ignored. A valid one starts the dentist search with
                        // this socket id, the current booking, and the preferred dentist if one is
                        // set, or an empty did.
                        if (!isJSONValid(it[0].toString())) {

                        } else {
                            val param1 = JSONObject(it[0].toString())
                            val socketId = param1.getString("socket_id")

                            val map = JSONObject()
                            map.put("socket_id", socketId)
                            map.put("uid", session.user!!.uid)
                            map.put("booking_id", session.user!!.currentBookingId)
                            if (session.user!!.dentistIdForFutureCall != "") {
                                map.put("did", session.user!!.dentistIdForFutureCall)
                            } else {
                                map.put("did", "")
                            }
                            Log.e("Emited search dentist", "" + map)
                            socket?.emit("search_dentist", map)

                            // check the search time once per second
                            synchronized(this@SocketManager) {
                            if (timer == null) {
                                count = 0
                                timer = Timer()
                                // First run with no delay, then once every 1000 ms, each run
                                // advancing count through checkIfSearchExceedsTime.
                                timer?.scheduleAtFixedRate(object : TimerTask() {
                                    override fun run() {
                                        checkIfSearchExceedsTime()
                                    }

                                }, 0, 1000)
                            }
                            }
                        }
                    })
                socket?.on("call_end",
                    Emitter.Listener {
                        val res = JSONObject(it[0].toString())
                        Log.e("call end", "" + res)
                        // Later call_end events on the same connection are only logged until
                        // establishConnection re-arms the flag.
                        if (emit_call_end) {
                            emit_call_end = false
                            socketListener?.get()?.callEndedByServer(res)
                        }
                    })

                socket?.on("initiate_call",
                    Emitter.Listener {
                        Log.e("receive initiate call", "" + it[0])
                        if (!isJSONValid(it[0].toString())) {

                        } else {
                            // Copies credit, renewal date, video session and token into the user
                            // and writes the user back to the session, so that acceptDentistCall
                            // can read them later.
                            val param1 = JSONObject(it[0].toString())
                            val user = session.user!!
                            user.credit = param1.getInt("credit")
                            user.renewable_date = param1.getString("renewable_date")
                            user.global_Videocall_Session =
                                param1.getString("sessionId")
                            user.global_Videocall_Token = param1.getString("token")
                            session.user = user
                            // A pending card payment shows its alert; otherwise the loader is
                            // hidden and the listener opens the video call with the payload.
                            if (callBackPayment != null) {
                                callBackPayment?.messageAlert()
                            } else {
                                removeLoader()
                                socketListener?.get()?.openVideoCallScreen(param1)
                            }
                        }
                    })
                socket?.on(SocketApi.NO_DENTIST,
                    Emitter.Listener {
                        Log.e("Received nodentist", "" + it[0])
                        if (!isJSONValid(it[0].toString())) {

                        } else {
                            val emitParam = JSONObject(it[0].toString())
                            // A no-dentist answer ends the search: it stops the timer, tells the
                            // listener and disconnects.
                            initialTimerVar()
                            print("TIMER INVALIDATED : no_dentist/called not accepted")
                            socketListener?.get()?.noDentistTryAgain(emitParam)
                            closeConnection()
                        }
                    })


                socket?.on(SocketApi.ONLINE_DENTIST_COUNT,
                    Emitter.Listener {
                        if (!isJSONValid(it[0].toString())) {

                        } else {
                            val emitParam = JSONObject(it[0].toString())
                            // The count is stored on the session user and passed to the listener;
                            // the local val is not read again.
                            val count = emitParam.getInt("count")
                            session.user!!.onlineCount = emitParam.getInt("count")
                            socketListener?.get()?.onlineDentistCount(emitParam.getInt("count"))
                        }
                    })

                socket?.on(SocketApi.SPECIFIC_DENTIST_ONLINE_DENTIST_COUNT,
                    Emitter.Listener {
                        Log.e("Specific count", "" + it[0])
                        if (!isJSONValid(it[0].toString())) {

                        } else {
                            val emitParam = JSONObject(it[0].toString())
                            val count = emitParam.getInt("count")
                            val did = emitParam.getString("did")
                            socketListener?.get()?.specificOnlineDentistCount(emitParam)
                        }
                    })

                socket?.on("booking_confirmed",
                    Emitter.Listener {
                        // Stops the search, stores the assigned dentist from result in the session
                        // and dentistId, then picks the payment step.
                        val res = JSONObject(it[0].toString())
                        initialTimerVar()
                        val user = session.user!!
                        user.bookingCalledTime = null
                        val param = res.getJSONObject("result")
                        user.dictConnectedDentist =
                            DentistForSave(
                                email = param.getString("email"),
                                gender = param.getString("gender"),
                                name = param.getString("name"),
                                photo_url = param.getString("photo_url"),
                                regNumber = param.getInt("regNumber"),
                                socketId = param.getString("socketId"),
                                uid = param.getString("uid")
                            )
                        session.user = user

                        dentistId = user.dictConnectedDentist!!.uid
                        // Example: plan "Annual" with credit 2 on a BookAppointmentFragment whose
                        // showAlertForNoDentist is true triggers
                        // requestToUpdatePaymentInfoForAnnual and then payment_received with
                        // payment_id 0. On a CallWaitingFragment, every plan goes through
                        // updateDataForAdvancePaymentUser. Any other fragment gets no payment
                        // step.
                        if (session.user!!.userSelectedPlan != null) {
                            if (session.user!!.userSelectedPlan!!
                                    .lowercase(Locale.getDefault()) == "annual" && session.user!!.credit != 0
                            ) {
                                if (currentFragment is BookAppointmentFragment && (currentFragment as BookAppointmentFragment).showAlertForNoDentist) {
                                    socketListener?.get()?.requestToUpdatePaymentInfoForAnnual()
                                    updateDataForAnnualPlanUser()
                                } else if (currentFragment is CallWaitingFragment) {
                                    updateDataForAdvancePaymentUser()
                                }
                            } else {
                                if (currentFragment is BookAppointmentFragment && (currentFragment as BookAppointmentFragment).showAlertForNoDentist) {
                                    socketListener?.get()?.updateDataPlanForSingleUser()
                                } else if (currentFragment is CallWaitingFragment) {
                                    updateDataForAdvancePaymentUser()
                                }
                            }
                        } else {
                            if (currentFragment is BookAppointmentFragment && (currentFragment as BookAppointmentFragment).showAlertForNoDentist) {
                                socketListener?.get()?.updateDataPlanForSingleUser()
                            } else if (currentFragment is CallWaitingFragment) {
                                updateDataForAdvancePaymentUser()
                            }
                        }
                    })

                socket!!.on("session_timed_out",
                    Emitter.Listener {
                        // The payload is parsed only for the log; a payload that is not JSON
                        // throws before the listener is called.
                        Log.e("Received sessionout", "" + JSONObject(it[0].toString()))
                        socketListener?.get()?.paymentSessionTimeOut()
                    })
                socket!!.on("callback_cancel_by_dentist",
                    Emitter.Listener {
                        Log.e("Received cancelby", "" + JSONObject(it[0].toString()))
                        socketListener?.get()?.callBackCancelByDentist()
                    })
                socket?.on("no_dentist_loop", Emitter.Listener {
                    Log.e("Received nodentistloop", "" + it[0])
                    // Keeps waiting only while both the booking time is set and count is below 60.
                    // Example: a call 45 s ago with count 30 gives noDentistLoop. A call 65 s ago
                    // gives tryAgainBooking and keeps the connection. A null time or a count of 60
                    // or more destroys the call and disconnects.
                    if (session.user!!.bookingCalledTime != null && count < 60) {
                        val currentTime = Date().time
                        val bookingCallTimere =
                            session.user!!.bookingCalledTime!!.time
                        if (((currentTime - bookingCallTimere) / 1000) < 60) {
                            socketListener?.get()?.noDentistLoop()
                        } else {
                            session.user!!.bookingCalledTime = null
                            initialTimerVar()
                            removeLoader()
                            count = 0
                            socketListener?.get()?.tryAgainBooking()
                        }
                    } else {
                        destroycallAfterOneMin()
                        session.user!!.bookingCalledTime = null
                        initialTimerVar()
                        removeLoader()
                        socketListener?.get()?.tryAgainBooking()
                        closeConnection()
                    }
                })
            }
            // Runs on every call, including when the socket already existed, so calling
            // createSocket again reconnects a dropped socket.
            if (!socket!!.connected()) {
                socket?.connect()
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the timer thread once per tick. Tracing from count 0: ticks at 0 s through 71 s
     * raise count to 72 is not reached; instead the tick at 71 s sees 71, which is over 70. That
     * tick destroys the call, stops the timer, tells the listener to retry and disconnects.
     * Cancelling the timer from inside its own task lets that task finish.
     */
    @Synchronized
    fun checkIfSearchExceedsTime() {
        timer?.let {
            if (count > 70) {
                Log.e("checkIfSearch 70", "${count}")
                count = 0
                destroycallAfterOneMin()
                print("TIMER INVALIDATED : self.booking_Done == false && self.no_Loop_called == false && count > 70")
                removeLoader()
                initialTimerVar()
                session.user!!.bookingCalledTime = null
                socketListener?.get()?.tryAgainBooking()
                closeConnection()
            } else {
                count += 1
                Log.e("checkIfSearch before", "${count}")
            }
        }
    }


    /**
     * Every method has an empty default, so a screen overrides only the events it handles.
     */
    interface SocketListener {

        fun socketConnectionFail() {}

        fun socketDisconnectFromServer(responseBody: JSONObject) {}

        fun dentistDisconnect(responseBody: JSONObject) {}

        fun onlineDentistCount(onlineDentistCount: Int) {}

        fun specificOnlineDentistCount(jsonString: JSONObject) {}

        fun requestToUpdatePaymentInfoForAnnual() {}

        fun updateDataPlanForSingleUser() {}

        fun paymentSessionTimeOut() {}

        fun callBackCompleted() {}

        fun callBackDentistDestroy() {}

        fun callBackCancelByDentist() {}

        fun noDentistLoop() {}

        fun callEndedByServer(responseBody: JSONObject) {}

        fun noDentistTryAgain(responseBody: JSONObject) {}

        fun tryAgainBooking() {}

        fun openVideoCallScreen(responseBody: JSONObject) {}

        fun hideLoader() {}
    }

    /**
     * Reports the client's connected state; the socket must already have been created by
     * createSocket.
     */
    fun isConnected(): Boolean {
        return socket?.connected()!!
    }
}

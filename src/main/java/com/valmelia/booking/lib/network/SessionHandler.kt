/*
 * Runs Retrofit calls for subclasses and turns the result into a response body or a
 * CommunicationException. When a call gets 401, only one caller at a time restores the session
 * through AuthService.refresh, guarded by an atomic flag. Other callers spin until the flag clears
 * or thirty seconds pass, then repeat their call. A call whose restore succeeds is retried once
 * with restoring turned off, and a failed restore logs the user out.
 */
package com.valmelia.booking.lib.network

import com.google.inject.Inject
import com.valmelia.booking.lib.exception.AuthenticationException
import com.valmelia.booking.lib.exception.CommunicationException
import com.valmelia.booking.lib.model.LoginCredentials
import com.valmelia.booking.lib.network.http.error.ErrorParser
import com.valmelia.booking.lib.network.http.response.WsResponse
import com.valmelia.booking.lib.services.LoginManager
import retrofit2.Call
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

open class SessionHandler {
    @Inject
    protected lateinit var loginManager: LoginManager
    @Inject
    protected lateinit var errorParser: ErrorParser
    @Inject
    protected lateinit var authService: AuthService
    @Inject
    lateinit var networkManager: NetworkManager

    /**
     * True while some request owns the restore; set by compareAndSet in executeRequest, cleared by
     * tryRestoreSession or when no credentials exist.
     */
    private val triedToRestoreSession = AtomicBoolean()

    // Busy-waits while a session restore is running, at most RESTORE_SESSION_MAX_WAITING_TIME
    private fun checkOrWaitSessionRestore() {
        val start = System.currentTimeMillis()
        while (triedToRestoreSession.get()) {
            // On timeout the caller just goes on, so its request may run before the restore has
            // finished.
            if (System.currentTimeMillis() - start >= RESTORE_SESSION_MAX_WAITING_TIME) {
                break
            }
        }
    }

    private fun handleHttpIoException(): CommunicationException {
        // The exception carries only a code, no message.
        val builder = CommunicationException.Builder()

        val isNetworkAvailable = networkManager.isAnyNetworkAvailable
        // 1031 when no network is available at all, 503 otherwise
        val errorCode = if (isNetworkAvailable)
            503
        else
            1031

        builder.code(errorCode)
        return builder.build() as CommunicationException
    }

    @Throws(CommunicationException::class)
    protected fun <T : WsResponse<*>> executeRequest(call: Call<T>): T? {
        // Allows one session restore on a 401.
        return executeRequest(call, true)
    }

    @Throws(RestoreSessionException::class)
    protected fun tryRestoreSession(authenticationInfo: LoginCredentials) {
        try {
            authService.refresh(authenticationInfo)
        } finally {
            // Clearing in finally releases waiting requests whether refresh succeeds or throws.
            triedToRestoreSession.set(false)
        }
    }

    @Throws(CommunicationException::class)
    protected fun <T : WsResponse<*>> executeRequest(call: Call<T>, canRestoreSession: Boolean): T? {
        try {
            checkOrWaitSessionRestore()
            // Executes a clone because a Retrofit Call runs only once, and the same call may be
            // repeated after a restore.
            val clone = call.clone()
            val response = clone.execute()
            val code = response.code()

            if (code == 401) {
                // On a retried call a second 401 is final, and the parsed error body becomes an
                // AuthenticationException.
                if (!canRestoreSession) {
                    val authExceptionBuilder = AuthenticationException.AuthenticationExceptionBuilder()
                    val errorBody = response.errorBody()!!.string()
                    authExceptionBuilder.msg(errorParser.parseError(errorBody))
                    throw authExceptionBuilder.build()
                }
                if (!triedToRestoreSession.compareAndSet(false, true)) {
                    // Another request owns the restore, so this one waits and repeats with
                    // restoring still allowed; the repeat may get 401 and wait again.
                    checkOrWaitSessionRestore()
                    return executeRequest(call, true)
                } else {
                    // This request has taken on the restore; other requests arriving with a 401
                    // now wait.
                    try {
                        val authenticationInfo = loginManager.getCurrentUser().authenticationInfo
                        if (authenticationInfo != null) {
                            tryRestoreSession(authenticationInfo)
                            // Passing false means a 401 after a successful restore cannot start
                            // another restore.
                            return executeRequest(call, false)
                        }
                    } catch (e: RestoreSessionException) {
                        // A failed restore signs out the current profile before the exception goes
                        // on to the caller.
                        loginManager.logout(loginManager.getCurrentUser().profile)
                        throw e
                    }

                    // Reached only when the current user has no credentials; tryRestoreSession
                    // never ran, so the flag is cleared here and the call yields null.
                    triedToRestoreSession.set(false)
                    return null
                }
            } else if (response.code() == 200) {
                val wsResponse = response.body()
                // An empty 200 body gives null rather than an error.
                if (wsResponse == null) return null

                // A 200 can still carry a failure flag, and its message becomes a
                // CommunicationException without a code.
                if (!wsResponse.isSuccessful) {
                    val builder = CommunicationException.Builder()
                    builder.msg(wsResponse.message)

                    throw builder.build() as CommunicationException
                }

                return wsResponse
            }

            // Any other status, such as 500, becomes a CommunicationException with the parsed
            // message, the status code and the parsed error type.
            val s = response.errorBody()!!.string()
            val builder = CommunicationException.Builder()
            builder.msg(errorParser.parseError(s))
            builder.code(response.code())
            builder.errorType(errorParser.parseErrorType(s))
            throw builder.build() as CommunicationException
        } catch (e: IOException) {
            // This also catches IOExceptions thrown while reading an error body, not only those
            // from the call itself.
            throw handleHttpIoException()
        }
    }

    companion object {
        /**
         * How long a request waits for another's restore before going ahead anyway: 30,000 ms.
         */
        private val RESTORE_SESSION_MAX_WAITING_TIME = TimeUnit.SECONDS.toMillis(30)
    }
}

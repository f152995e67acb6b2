/*
 * Suspend function run as a coroutine body from the splash screen. The order matters: googleUrl is
 * read only after loadUrls returns.
 */
package app.listeners

import app.listeners2.NetworkClient
import com.privotia.smart.activities.SplashScreenActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Splash start-up: takes the login URLs from their setting, then logs in with the saved
 * credentials on the primary URL.
 */
class HostLookupCoroutine(private val activity: SplashScreenActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        NetworkClient.loadUrls()
        activity.loginWithSavedCredentials(NetworkClient.googleUrl)
    }
}

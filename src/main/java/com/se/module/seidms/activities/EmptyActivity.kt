/*
 * Activity with no layout that, on creation, applies the app theme and asks the native SSO module
 * to refresh the token, then logs when the refresh callback runs.
 */
package com.se.module.seidms.activities

import android.app.Activity
import android.os.Bundle
import com.welvibex.myschneider_electrician.R
import com.welvibex.nativesso.SSOAuthStateToken
import logging.Logger
import sso.NativeSsoModule

class EmptyActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
        // The safe call skips the refresh entirely when getInstance() returns null, and the
        // callback ignores the token it receives.
        NativeSsoModule.getInstance()?.refreshToken(this) { _: SSOAuthStateToken ->
            Logger.log("RefreshTokenMessageHandler", "Token refreshed through bus event", NativeSsoModule.getInstance())
        }
    }
}

/*
 * Stand-in for Google's Mobile Ads SDK, with only the members this app calls. It reaches no ad
 * server. As with the real SDK, a load answers later, on the main looper. No ad fills unless a
 * test sets MobileAds.fill.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

private const val ERROR_CODE_NO_FILL = 3

object MobileAds {
    /** Set only by tests: every later load fills. */
    var fill = false

    fun initialize(context: Context, appId: String) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdClosed() {}
}

private fun answerLoad(listener: () -> AdListener, loaded: () -> Unit) {
    Handler(Looper.getMainLooper()).post {
        if (MobileAds.fill) {
            loaded()
            listener().onAdLoaded()
        } else listener().onAdFailedToLoad(ERROR_CODE_NO_FILL)
    }
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var adListener = AdListener()

    fun loadAd(request: AdRequest) = answerLoad({ adListener }) {}
}

class InterstitialAd(context: Context) {
    var adUnitId = ""
    var adListener = AdListener()
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) = answerLoad({ adListener }) { isLoaded = true }

    /** Shows the ad as if the viewer closed it at once. */
    fun show() {
        isLoaded = false
        Handler(Looper.getMainLooper()).post { adListener.onAdClosed() }
    }
}

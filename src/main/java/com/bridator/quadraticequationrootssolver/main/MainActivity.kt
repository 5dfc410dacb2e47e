/*
 * Reads the three coefficients of a quadratic from text fields, checks them, and opens
 * CalculateActivity with them as string extras, at times after an interstitial ad. A click on
 * calculate copies the fields into passA, passB and passC, marks each bad field, and then either
 * shows a toast or calls open(). When an interstitial is loaded, open() shows it and returns.
 * Closing the ad re-reads the fields and calls open() again. onResume empties the three strings
 * each time the screen comes back, so values from one click are not reused after a return.
 */
package com.bridator.quadraticequationrootssolver.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bridator.quadraticequationrootssolver.R
import com.bridator.quadraticequationrootssolver.cal.CalculateActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class MainActivity : AppCompatActivity()
{
    /**
     * These initial "1" values are replaced by onResume, which runs before any click can happen.
     */
    private var passA = "1"
    private var passB = "1"
    private var passC = "1"

    private lateinit var obtainA: EditText
    private lateinit var obtainB: EditText
    private lateinit var obtainC: EditText

    private lateinit var calculate: Button

    /**
     * The interstitial sits between a valid click and the result screen. open() only shows it, and
     * its onAdClosed handler leads on to CalculateActivity.
     */
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        obtainA = findViewById(R.id.obtainA)
        obtainB = findViewById(R.id.obtainB)
        obtainC = findViewById(R.id.obtainC)

        calculate = findViewById(R.id.calculate)

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.app_id_adds))

        mInterstitialAd = InterstitialAd(this)

        mInterstitialAd.adUnitId = getString(R.string.interstitial_id)
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        mInterstitialAd.adListener = object : AdListener() {
            // After a failed load, isLoaded stays false, so open() goes straight to the result
            // screen with no ad.
            override fun onAdFailedToLoad(errorCode: Int) {
                Log.d("TAG", "The interstitial wasn't loaded yet.")
            }

            override fun onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(AdRequest.Builder().build())
                // The ad paused this screen, and onResume cleared the coefficients before this call,
                // so they are read again.
                passA = obtainA.text.toString()
                passB = obtainB.text.toString()
                passC = obtainC.text.toString()
                open()
            }
        }


        // Focus is requested for c, then b, then a, so a ends up holding focus with its cursor
        // shown.
        obtainC.requestFocus()
        obtainC.isCursorVisible = true
        obtainB.requestFocus()
        obtainB.isCursorVisible = true
        obtainA.requestFocus()
        obtainA.isCursorVisible = true

        calculate.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?)
            {
                passA = obtainA.text.toString()
                passB = obtainB.text.toString()
                passC = obtainC.text.toString()

                hideNumberPad()

                // Every field that holds no number, and an 'a' of 0, gets its own error before the
                // toast, so all missing coefficients are marked at once.
                if ((passA.toDoubleOrNull() ?: 0.0) == 0.0){
                    obtainA.setError("Coefficient 'a' is Missing")
                }
                if (passB.toDoubleOrNull() == null){
                    obtainB.setError("Coefficient 'b' is Missing")
                }
                if (passC.toDoubleOrNull() == null){
                    obtainC.setError("Coefficient 'c' is Missing")
                }

                // The same three tests are run again, here to decide whether open() runs.
                if ((passA.toDoubleOrNull() ?: 0.0) == 0.0 || passB.toDoubleOrNull() == null || passC.toDoubleOrNull() == null)
                {
                    toast("Please fill Coefficient First")
                }
                else
                    open()
            }
        })

    }

    private fun hideNumberPad()
    {
        // Only a focused view supplies a window token for hiding the keyboard. With nothing
        // focused, the keypad is left as it is.
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun open()
    {
        // A loaded ad takes the place of navigation on this call. Its onAdClosed handler later
        // re-reads the fields and calls open() again.
        if (mInterstitialAd.isLoaded)
        {
            mInterstitialAd.show()
            return
        }

        // The coefficients are sent as the unparsed field text, under the keys passA, passB and
        // passC.
        val intent = Intent(this, CalculateActivity::class.java)
        intent.putExtra("passA", passA)
        intent.putExtra("passB", passB)
        intent.putExtra("passC", passC)
        startActivity(intent)
    }
    private fun toast(message: String)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onResume()
    {
        // The coefficients are cleared whenever this screen returns. They hold values only from a
        // click, or from an ad's close, until the following open().
        passA = ""
        passB = ""
        passC = ""

        super.onResume()
    }

    override fun onBackPressed()
    {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, rather than returning to an earlier screen.
        finishAffinity()
    }

}

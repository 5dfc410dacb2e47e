/*
 * Robolectric tests that drive the quadratic solver through its screens: each test builds
 * MainActivity, types the coefficients a, b and c, clicks Calculate and reads the views of the
 * CalculateActivity built from the intent that the click started. The helpers chain in that order:
 * screen, then main, then tap, then opened, with solve doing all of them at once. Ad behaviour
 * rests on MobileAds.fill, which decides whether loads answered on the main looper report
 * onAdLoaded or a no-fill failure.
 */
package com.bridator.quadraticequationrootssolver

import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.bridator.quadraticequationrootssolver.cal.CalculateActivity
import com.bridator.quadraticequationrootssolver.main.MainActivity
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @After
    fun noFill() {
        // fill lives on a Kotlin object, so clearing it after each test keeps one test's filled
        // ads out of the next.
        MobileAds.fill = false
    }

    /**
     * setup() runs the activity through create, start and resume; the controller is returned so a
     * test can pause and resume it later.
     */
    private fun screen() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun main() = screen().get()

    private fun tap(main: MainActivity, a: String, b: String, c: String) {
        main.findViewById<EditText>(R.id.obtainA).setText(a)
        main.findViewById<EditText>(R.id.obtainB).setText(b)
        main.findViewById<EditText>(R.id.obtainC).setText(c)
        main.findViewById<View>(R.id.calculate).performClick()
    }

    /**
     * nextStartedActivity takes the intent off Robolectric's queue, so this can read each started
     * activity only once.
     */
    private fun opened(main: MainActivity) =
        Robolectric.buildActivity(CalculateActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

    private fun solve(a: String, b: String, c: String) = main().also { tap(it, a, b, c) }.let(::opened)

    private fun CalculateActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun startOpensLauncherWithTitleAndFieldAFocused() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val main = main()
        assertEquals("Quadratic Solver", main.supportActionBar!!.title)
        assertTrue(main.findViewById<View>(R.id.obtainA).isFocused)
    }

    @Test
    fun solveHidesKeyboardAndShowsTwoDistinctRoots() {
        val main = main()
        val fieldA = main.findViewById<View>(R.id.obtainA)
        // Robolectric's activity reports no focus of its own; the host's part is to report field a's.
        shadowOf(main).setCurrentFocus(fieldA)
        val keyboard = main.getSystemService(InputMethodManager::class.java)
        keyboard.showSoftInput(fieldA, 0)
        // With a = 1, b = -3 and c = 2, D = 9 - 8 = 1, and the roots are (3 ± 1)/2, giving 4.0/2.0
        // = 2.0 and 2.0/2.0 = 1.0.
        tap(main, "1", "-3", "2")
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
        val calc = opened(main)
        assertEquals("D = 1.0", calc.text(R.id.dis))
        assertEquals("Hence D > 0 : Two distinct real roots exist", calc.text(R.id.disMsg))
        assertEquals("x = 4.0/2.0  or  2.0", calc.text(R.id.sol1))
        assertEquals("x = 2.0/2.0  or  1.0", calc.text(R.id.sol2))
    }

    @Test
    @Config(qualifiers = "de-rDE") // a locale with a decimal comma
    fun solveWithZeroDiscriminantShowsEqualRoots() {
        // D = 4 - 4 = 0, so both roots are -2/2 = -1.
        val calc = solve("1", "2", "1")
        assertEquals("Hence D = 0 : Two equal real roots exist", calc.text(R.id.disMsg))
        assertEquals("x = -2.0/2.0  or  -1.0", calc.text(R.id.sol1))
        assertEquals("x = -2.0/2.0  or  -1.0", calc.text(R.id.sol2))
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun solveWithNegativeDiscriminantShowsComplexRoots() {
        // D = 4 - 20 = -16, so the output shows -b = -2 and the square root of 16 as the imaginary
        // part 4.
        val calc = solve("1", "2", "5")
        assertEquals("Hence D < 0 : No real roots exist", calc.text(R.id.disMsg))
        assertEquals(View.VISIBLE, calc.findViewById<View>(R.id.disLor).visibility)
        assertEquals(View.GONE, calc.findViewById<View>(R.id.disGrt).visibility)
        assertEquals(" -2.0 ± 4.0i ", calc.text(R.id.setX4N))
    }

    @Test
    fun missingCoefficientMarksItsFieldAndOpensNothing() {
        val main = main()
        // Only the empty b field gets an error; the filled a keeps none.
        tap(main, "1", "", "2")
        assertNull(main.findViewById<EditText>(R.id.obtainA).error)
        assertEquals("Coefficient 'b' is Missing", main.findViewById<EditText>(R.id.obtainB).error.toString())
        assertEquals("Please fill Coefficient First", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
        // A lone sign is no number, and a = 0 leaves no quadratic.
        tap(main, "0", "1", "-")
        assertEquals("Coefficient 'a' is Missing", main.findViewById<EditText>(R.id.obtainA).error.toString())
        assertEquals("Coefficient 'c' is Missing", main.findViewById<EditText>(R.id.obtainC).error.toString())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun backFromCalculationStartsMainAndBackFromMainFinishes() {
        val calc = solve("1", "-3", "2")
        // Back from the result screen is expected to start MainActivity by name and finish itself.
        calc.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(calc).nextStartedActivity.component!!.className)
        assertTrue(calc.isFinishing)
        val main = main()
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun noFillLogsAndKeepsBannerHidden() {
        val calc = solve("1", "-3", "2")
        assertEquals(View.GONE, calc.findViewById<View>(R.id.adView).visibility)
        // With no fill, the test expects a message under the log tag "TAG" saying the interstitial
        // never loaded.
        assertTrue(ShadowLog.getLogsForTag("TAG").any { it.msg == "The interstitial wasn't loaded yet." })
    }

    @Test
    fun fillShowsInterstitialBeforeCalculationAndThenBanner() {
        MobileAds.fill = true
        val screen = screen()
        val main = screen.get()
        tap(main, "1", "-3", "2")
        // setup let the posted load answer run, so the interstitial is loaded; the click shows it
        // rather than starting a screen, and show only posts onAdClosed.
        assertNull(shadowOf(main).nextStartedActivity)
        // The ad covers this screen while it shows, so the screen resumes before onAdClosed.
        screen.pause().resume()
        // Idling runs the posted onAdClosed and the banner's load answer, after which the started
        // result screen is expected to show its banner.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, opened(main).findViewById<View>(R.id.adView).visibility)
    }
}

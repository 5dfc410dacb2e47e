package com.bridator.quadraticequationrootssolver

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The start: Robolectric stands in for Android as the app's host. It launches the manifest's
 * launcher activity, types the coefficients given as -Da, -Db and -Dc, taps Calculate and prints
 * what the user then sees. Left out of the plain test run; run it with
 * mvn -q test -Dtest=Start -Da=1 -Db=-3 -Dc=2
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = launch(launcher)
        println("Title: " + main.supportActionBar?.title)
        val fields = listOf(R.id.obtainA to "a", R.id.obtainB to "b", R.id.obtainC to "c").map { (id, name) ->
            main.findViewById<EditText>(id).apply { setText(System.getProperty(name, "")) }
        }
        shadowOf(main).setCurrentFocus(main.window.decorView.findFocus())
        main.findViewById<View>(R.id.calculate).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(main).nextStartedActivity
        if (next == null) {
            fields.forEach { field -> field.error?.let { println("Error: $it") } }
            println("Toast: " + ShadowToast.getTextOfLatestToast())
        } else {
            val screen = launch(next)
            println("Title: " + screen.supportActionBar?.title)
            printTexts(screen.findViewById(android.R.id.content))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) = Robolectric.buildActivity(
        Class.forName(intent.component!!.className) as Class<AppCompatActivity>, intent
    ).setup().get()

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

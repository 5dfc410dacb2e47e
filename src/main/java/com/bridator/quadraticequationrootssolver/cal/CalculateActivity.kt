/*
 * Shows a step-by-step working of the quadratic formula for coefficients handed over by the
 * previous screen. onCreate reads the three coefficient strings from the intent and parses them
 * into fields. It then computes the discriminant b² − 4ac and, by its sign, reveals one of two
 * layout sections and calls rootCal for D ≥ 0 or rootCalLower for D < 0. Both methods read the
 * coefficient fields, so they must run after onCreate sets them. A banner ad stays hidden until it
 * finishes loading.
 */
package com.bridator.quadraticequationrootssolver.cal

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bridator.quadraticequationrootssolver.R
import com.bridator.quadraticequationrootssolver.main.MainActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.sqrt

/**
 * The whole class builds display text by string concatenation, which this lint check would
 * otherwise flag on every setText call.
 */
@SuppressLint("SetTextI18n")
class CalculateActivity : AppCompatActivity() {
    private lateinit var showVar:TextView
    private lateinit var dis:TextView
    private lateinit var disMsg:TextView
    /**
     * setX through setX6 hold the numerator of each successive step and setX2a through setX62a the
     * matching 2a denominators; the N-suffixed views are written only by rootCalLower.
     */
    private lateinit var setX:TextView
    private lateinit var setX2:TextView
    private lateinit var setX3:TextView
    private lateinit var setX4:TextView
    private lateinit var setX5:TextView
    private lateinit var setX6:TextView
    private lateinit var setX4N:TextView
    private lateinit var setX5N:TextView
    private lateinit var setX6N:TextView
    private lateinit var setX2a:TextView
    private lateinit var setX22a:TextView
    private lateinit var setX32a:TextView
    private lateinit var setX42a:TextView
    private lateinit var setX52a:TextView
    private lateinit var setX62a:TextView
    private lateinit var setX42aN:TextView
    private lateinit var setX52aN:TextView
    private lateinit var setX62aN:TextView
    private lateinit var showForm:TextView
    /**
     * onCreate makes exactly one of these two sections visible: disGrt when D ≥ 0 and disLor when
     * D < 0.
     */
    private lateinit var disGrt:RelativeLayout
    private lateinit var disLor:RelativeLayout
    private lateinit var sol1:TextView
    private lateinit var sol2:TextView
    private lateinit var showQd:TextView
    private lateinit var mAdView : AdView
    /**
     * The raw strings are shown verbatim in the equation text, while the parsed copies live in the
     * coefficient fields below.
     */
    private var valueA = ""
    private var valueB = ""
    private var valueC = ""
    /**
     * These 1.0 defaults are replaced in onCreate before rootCal or rootCalLower reads them.
     */
    private var coefficientA: Double = 1.0
    private var coefficientB: Double = 1.0
    private var coefficientC: Double = 1.0
    private var discriminant: Double = 1.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculate)
        showVar=findViewById(R.id.showVar)
        dis=findViewById(R.id.dis)
        disMsg=findViewById(R.id.disMsg)
        setX=findViewById(R.id.setX)
        setX2=findViewById(R.id.setX2)
        setX3=findViewById(R.id.setX3)
        setX4=findViewById(R.id.setX4)
        setX5=findViewById(R.id.setX5)
        setX6=findViewById(R.id.setX6)
        setX4N=findViewById(R.id.setX4N)
        setX5N=findViewById(R.id.setX5N)
        setX6N=findViewById(R.id.setX6N)
        setX2a=findViewById(R.id.setX2a)
        setX22a=findViewById(R.id.setX22a)
        setX32a=findViewById(R.id.setX32a)
        setX42a=findViewById(R.id.setX42a)
        setX52a=findViewById(R.id.setX52a)
        setX62a=findViewById(R.id.setX62a)
        setX42aN=findViewById(R.id.setX42aN)
        setX52aN=findViewById(R.id.setX52aN)
        setX62aN=findViewById(R.id.setX62aN)
        showForm=findViewById(R.id.showForm)
        disGrt=findViewById(R.id.disGrt)
        disLor=findViewById(R.id.disLor)
        sol1=findViewById(R.id.sol1)
        sol2=findViewById(R.id.sol2)
        showQd=findViewById(R.id.qdFor1)
        mAdView = findViewById(R.id.adView)
        MobileAds.initialize(this,getString(R.string.app_id_adds))
        mAdView.loadAd(AdRequest.Builder().build())
        // The ad view is hidden right after the request and shown only from onAdLoaded, so a
        // failed load leaves no empty banner space.
        mAdView.visibility=View.GONE
        mAdView.adListener=object :AdListener(){
            override fun onAdLoaded() {
                mAdView.visibility=View.VISIBLE
                super.onAdLoaded()
            }
        }
        showQd.text= " - b ± √ b² - [4 x a x c] "
        // The underline is added on top of setX's current paint flags, and the same pattern is
        // used on every numerator view below.
        showQd.paintFlags= setX.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        valueA=intent.getStringExtra("passA")!!
        valueB=intent.getStringExtra("passB")!!
        valueC=intent.getStringExtra("passC")!!
        showForm.text=""+valueA+"x² + "+valueB+"x + "+valueC+" = 0"
        showVar.text="a = $valueA       b = $valueB       c = $valueC"
        coefficientA =valueA.toDouble()
        coefficientB =valueB.toDouble()
        coefficientC =valueC.toDouble()
        // For example, a = 1, b = -3, c = 1 gives D = 9 − 4 = 5.
        discriminant= (coefficientB* coefficientB)-(4.0*coefficientA* coefficientC)
        dis.text="D = $discriminant"
        // Zero is matched exactly, for example with a = 1, b = 2, c = 1. The D = 0 branch differs
        // from D > 0 only in its message, and both use rootCal.
        if (discriminant>0){
            disMsg.text="Hence D > 0 : Two distinct real roots exist"
            disGrt.visibility=View.VISIBLE
            rootCal()
        }
        else if(discriminant==0.0){
            disMsg.text="Hence D = 0 : Two equal real roots exist"
            disGrt.visibility=View.VISIBLE
            rootCal()
        }
        else{
            disMsg.text="Hence D < 0 : No real roots exist"
            disLor.visibility=View.VISIBLE
            rootCalLower()
        }
    }

    /**
     * With D = 0, trimmedRoot is 0, so the two roots computed here come out equal.
     */
    private fun rootCal() {
        setX.text=" - ["+coefficientB+"] ± √ ["+coefficientB+"]² - ["+"4.0 x "+coefficientA+" x "+coefficientC+"] "
        setX.paintFlags= setX.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setX2a.text = "2 x $coefficientA"
        // When 4ac is not positive, the subtraction is shown as adding −4ac. For example, a = 1, c
        // = -2 gives 4ac = -8, displayed as "+ 8.0".
        if(4.0*coefficientA*coefficientC>0) {
            setX2.text = " - ["+coefficientB+"] ± √ ${(coefficientB * coefficientB)} - ${(4.0 * coefficientA * coefficientC)} "
            setX2.paintFlags = setX2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setX22a.text = (2.0*coefficientA).toString()
        }
        else {
            setX2.text = " - ["+coefficientB+"] ± √ ${(coefficientB * coefficientB)} + ${(-4.0 * coefficientA * coefficientC)}"
            setX2.paintFlags = setX2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setX22a.text = (2.0*coefficientA).toString()
        }
        // The discriminant is shown unrounded here; rounding starts at the square-root step below.
        setX3.text=" "+(-coefficientB)+" ± √ ${(coefficientB*coefficientB)-(4.0*coefficientA* coefficientC)} "
        setX3.paintFlags=setX3.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setX32a.text=(2.0*coefficientA).toString()
        // Round to two decimals, then drop trailing zeros
        val root = sqrt((coefficientB* coefficientB)-(4.0*coefficientA* coefficientC))
        // Both formats use Locale.ROOT, so their output parses back as a Double in any locale. For
        // example, √5 becomes "2.24" and then 2.24, and 3.0 becomes "3.00", then "3", then 3.0.
        val roundedRoot=String.format(Locale.ROOT, "%.2f",root).toDoubleOrNull()
        val trimmedRoot= DecimalFormat("0.##", DecimalFormatSymbols(Locale.ROOT)).format(roundedRoot).toDouble()

        // −b is printed as a Double, so b = -3 appears as "3.0".
        setX4.text=" ${(-coefficientB)} ± $trimmedRoot "
        setX4.paintFlags=setX4.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setX42a.text=(coefficientA*2.0).toString()

        // Both roots use the rounded square root trimmedRoot, not the exact one. For example,
        // a = 1, b = -3, c = 1 gives D = 5, trimmedRoot = 2.24 and x1 = (3 + 2.24) / 2 = 2.62.
        val x1=(-coefficientB + trimmedRoot)/(2.0 * coefficientA)
        val roundedX1=String.format(Locale.ROOT, "%.2f",x1).toDoubleOrNull()
        val trimmedX1= DecimalFormat("0.##", DecimalFormatSymbols(Locale.ROOT)).format(roundedX1).toDouble()
        // sol1 shows this rounded numerator over 2a beside the rounded quotient. In the a = 1, b =
        // -3, c = 1 example, that is "x = 5.24/2.0  or  2.62".
        val numerator1=(-coefficientB + trimmedRoot)
        val roundedNumerator1=String.format(Locale.ROOT, "%.2f",numerator1).toDoubleOrNull()
        val trimmedNumerator1= DecimalFormat("0.##", DecimalFormatSymbols(Locale.ROOT)).format(roundedNumerator1).toDouble()

        setX5.text=" ${(-coefficientB)} + $trimmedRoot "
        setX5.paintFlags=setX5.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setX52a.text=(2.0*coefficientA).toString()
        sol1.text = "x = $trimmedNumerator1/${(2.0*coefficientA)}  or  $trimmedX1"

        // Continuing the example, x2 = (3 − 2.24) / 2, which is 0.38. The numerator rounds to
        // 0.76, giving "x = 0.76/2.0  or  0.38".
        val x2=(-coefficientB - trimmedRoot)/(2.0 * coefficientA)
        val roundedX2=String.format(Locale.ROOT, "%.2f",x2).toDoubleOrNull()
        val trimmedX2= DecimalFormat("0.##", DecimalFormatSymbols(Locale.ROOT)).format(roundedX2).toDouble()
        val numerator2=(-coefficientB - trimmedRoot)
        val roundedNumerator2=String.format(Locale.ROOT, "%.2f",numerator2).toDoubleOrNull()
        val trimmedNumerator2= DecimalFormat("0.##", DecimalFormatSymbols(Locale.ROOT)).format(roundedNumerator2).toDouble()
        setX6.text=" ${(-coefficientB)} - $trimmedRoot "
        setX6.paintFlags=setX6.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setX62a.text=(2.0*coefficientA).toString()
        sol2.text = "x = $trimmedNumerator2/${(2.0*coefficientA)}  or  $trimmedX2"
    }

    /**
     * Writes the same first three steps as rootCal, then fills the N-suffixed views with −b ±
     * (√−D)i over 2a. It does not split the result into separate real and imaginary parts. It runs
     * only for D < 0, so the square root below is taken of a positive number.
     */
    private fun rootCalLower() {
        setX.text=" - ["+coefficientB+"] ± √ ["+coefficientB+"]² - ["+"4.0 x "+coefficientA+" x "+coefficientC+"] "
        setX.paintFlags= setX.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setX2a.text = "2 x $coefficientA"
        if(4.0*coefficientA*coefficientC>0) {
            setX2.text = " - ["+coefficientB+"] ± √ ${(coefficientB * coefficientB)} - ${(4.0*coefficientA*coefficientC)}"
            setX2.paintFlags = setX2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setX22a.text = (2.0*coefficientA).toString()
        }
        else {
            setX2.text = " - ["+coefficientB+"] ± √ ${(coefficientB * coefficientB)} + ${(-4.0*coefficientA*coefficientC)} "
            setX2.paintFlags = setX2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setX22a.text = (2.0*coefficientA).toString()
        }
        setX3.text=" ${(-coefficientB)} ± √ ${(coefficientB*coefficientB)-(4.0*coefficientA* coefficientC)} "
        setX3.paintFlags=setX3.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setX32a.text=(2.0*coefficientA).toString()
        // Magnitude of the imaginary part, rounded to two decimals
        val root = sqrt(-((coefficientB * coefficientB)-(4.0*coefficientA* coefficientC)))
        val roundedRoot=String.format(Locale.ROOT, "%.2f",root).toDoubleOrNull()
        val trimmedRoot= DecimalFormat("0.##", DecimalFormatSymbols(Locale.ROOT)).format(roundedRoot).toDouble()

        setX4N.text=" ${(-coefficientB)} ± $trimmedRoot" + "i "
        setX4N.paintFlags=setX4N.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setX42aN.text=(2.0*coefficientA).toString()

        setX5N.text=" ${(-coefficientB)} + $trimmedRoot" + "i "
        setX5N.paintFlags=setX5N.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setX52aN.text=(2.0*coefficientA).toString()

        setX6N.text=" ${(-coefficientB)} - $trimmedRoot" + "i "
        setX6N.paintFlags=setX6N.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setX62aN.text=(2.0*coefficientA).toString()
    }
    /**
     * Starts MainActivity with a plain intent before the default back handling closes this screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this,MainActivity::class.java))
        super.onBackPressed()
    }
}

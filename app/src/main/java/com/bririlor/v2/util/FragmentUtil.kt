package com.bririlor.v2.util

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

/**
 * Puts the first fragment into an empty container.
 */
fun AppCompatActivity.addContentFragment(frameId: Int, fragment: Fragment) {
    supportFragmentManager.beginTransaction().add(frameId, fragment).commit()
}

/**
 * Shows the fragment in place of the container's current one; back returns to that one.
 */
fun AppCompatActivity.replaceContentFragment(frameId: Int, fragment: Fragment) {
    supportFragmentManager.beginTransaction().replace(frameId, fragment).addToBackStack(null).commit()
}

@JvmName("addContentFragmentTo")
fun addContentFragment(activity: AppCompatActivity, frameId: Int, fragment: Fragment) =
    activity.addContentFragment(frameId, fragment)

@JvmName("replaceContentFragmentIn")
fun replaceContentFragment(activity: AppCompatActivity, frameId: Int, fragment: Fragment) =
    activity.replaceContentFragment(frameId, fragment)

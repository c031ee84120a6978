/*
 * Launches the app as the home screen would and checks that MainActivity shows its React component
 * through Expo's delegate wrapper and registers the splash screen on itself. It then checks a back
 * press under Android versions that the test sets by hand.
 */
package com.calmetro.pesa

import android.os.Build
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  @Test
  fun launcherIntentShowsComponentMainThroughTheExpoWrapper() {
    val activity = launch()

    assertSame(activity, SplashScreenManager.activity)
    assertTrue(activity.reactActivityDelegate is ReactActivityDelegateWrapper)
    // The inner delegate tags its root view with the component name it was given, so this checks
    // that MainActivity passes "main".
    assertEquals("main", activity.reactRootView.tag)
  }

  @Test
  fun backMovesTheRootTaskBackUpToAndroidRAndFinishesOtherwise() {
    val activity = launch()
    // At API R a root task moves to the back and stays alive, while a task that is not root
    // finishes.
    withSdk(Build.VERSION_CODES.R) { activity.onBackPressed() }
    assertTrue(shadowOf(activity).isTaskMovedToBack)
    assertFalse(activity.isFinishing)

    val nonRoot = launch()
    shadowOf(nonRoot).setIsTaskRoot(false)
    withSdk(Build.VERSION_CODES.R) { nonRoot.onBackPressed() }
    assertTrue(nonRoot.isFinishing)

    val later = launch()
    // At API 35 the same root-task press finishes the activity instead of moving the task back.
    withSdk(35) { later.onBackPressed() }
    assertFalse(shadowOf(later).isTaskMovedToBack)
    assertTrue(later.isFinishing)
  }

  /**
   * Swaps Build.VERSION.SDK_INT only for the block and restores it in finally, so a failing block
   * cannot leave later code seeing the wrong level.
   */
  private fun withSdk(sdk: Int, block: () -> Unit) {
    val saved = Build.VERSION.SDK_INT
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    try {
      block()
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", saved)
    }
  }
}

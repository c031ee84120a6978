// Stand-in for expo-splash-screen's SplashScreenManager, written from this project's callers: it
// keeps the activity that the splash screen is registered on, until the JS side hides it.
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
  var activity: Activity? = null
    private set

  fun registerOnActivity(activity: Activity) {
    this.activity = activity
  }
}

package com.calmetro.pesa

import android.os.Build
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager

/**
 * Hosts the React Native component named "main" inside the Expo-wrapped delegate.
 */
class MainActivity : ReactActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Set up the splash screen before calling super.onCreate, then pass null
    // to super so no saved instance state is restored.
    SplashScreenManager.registerOnActivity(this)
    super.onCreate(null)
  }

  /**
   * Returns the name of the main component registered for the RN side.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the React Activity Delegate, wrapped by Expo.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      ReactActivityDelegateWrapper(
          this,
          true,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              DefaultNewArchitectureEntryPoint.fabricEnabled
          ) {}
      )

  /**
   * Up to Android R, back moves the task to the background instead of finishing a root activity.
   */
  override fun invokeDefaultOnBackPressed() {
      // The check is inclusive, so Android R itself still takes the move-to-back path.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
          // moveTaskToBack(false) returns false when this activity is not the root of its task,
          // and the task is then left in place.
          if (!moveTaskToBack(false)) {
              // For non-root activities, use the default implementation to finish them.
              super.invokeDefaultOnBackPressed()
          }
          // Return so the default handler never runs after the task has been moved back.
          return
      }
      // Use the default back button implementation on Android S and above.
      super.invokeDefaultOnBackPressed()
  }
}

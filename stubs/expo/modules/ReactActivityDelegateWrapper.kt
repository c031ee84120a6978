// Stand-in for Expo's ReactActivityDelegateWrapper, written from this project's callers. It hands
// the activity's life to React Native's delegate and sets up the Expo host (its AppContext) over
// the delegate's React context, with a permissions service that asks through the activity.
package expo.modules

import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import expo.modules.adapters.react.permissions.PermissionsService
import expo.modules.kotlin.AppContext

class ReactActivityDelegateWrapper(
    private val activity: ReactActivity,
    isNewArchitectureEnabled: Boolean,
    private val delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, null) {
  lateinit var appContext: AppContext
    private set

  override fun getCurrentReactContext() = delegate.currentReactContext

  override fun onCreate(savedInstanceState: Bundle?) {
    delegate.onCreate(savedInstanceState)
    appContext = AppContext(delegate.currentReactContext, PermissionsService(activity))
  }

  override fun onBackPressed() = delegate.onBackPressed()
}

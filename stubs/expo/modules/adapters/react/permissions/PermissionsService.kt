// Stand-in for expo-modules-core's permissions service, written from this project's callers: it
// asks Android through the running activity and answers GRANTED or DENIED for each permission.
package expo.modules.adapters.react.permissions

import android.content.pm.PackageManager
import com.facebook.react.ReactActivity
import expo.modules.interfaces.permissions.Permissions
import expo.modules.interfaces.permissions.PermissionsResponse
import expo.modules.interfaces.permissions.PermissionsResponseListener
import expo.modules.interfaces.permissions.PermissionsStatus

class PermissionsService(private val activity: ReactActivity) : Permissions {
  override fun askForPermissions(
      responseListener: PermissionsResponseListener,
      vararg permissions: String,
  ) {
    activity.requestPermissions(arrayOf(*permissions), REQUEST_CODE) { _, asked, grantResults ->
      responseListener.onResult(
          asked.indices.associate { index ->
            val granted = grantResults[index] == PackageManager.PERMISSION_GRANTED
            asked[index] to PermissionsResponse(if (granted) PermissionsStatus.GRANTED else PermissionsStatus.DENIED)
          })
      true
    }
  }

  companion object {
    const val REQUEST_CODE = 13
  }
}

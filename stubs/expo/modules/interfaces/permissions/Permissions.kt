// Stand-in for expo-modules-core's permissions interfaces, written from this project's callers.
package expo.modules.interfaces.permissions

enum class PermissionsStatus { GRANTED, DENIED }

class PermissionsResponse(val status: PermissionsStatus)

fun interface PermissionsResponseListener {
  fun onResult(result: Map<String, PermissionsResponse>)
}

interface Permissions {
  fun askForPermissions(responseListener: PermissionsResponseListener, vararg permissions: String)
}

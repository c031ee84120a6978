// Stand-in for React Native's PermissionListener, written from this project's callers.
package com.facebook.react.modules.core

fun interface PermissionListener {
  /** Returns true once the listener is done, so the activity drops it. */
  fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}

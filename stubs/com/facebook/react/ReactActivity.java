// Stand-in for React Native's ReactActivity, written from this project's callers: React Native
// needs a JS engine and JNI that the JVM cannot load. It hands the activity's life to its delegate
// and asks for permissions on behalf of native modules.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import com.facebook.react.modules.core.PermissionListener;

public abstract class ReactActivity extends Activity {
  private final ReactActivityDelegate mDelegate;
  private PermissionListener mPermissionListener;

  protected ReactActivity() {
    mDelegate = createReactActivityDelegate();
  }

  /** The name of the component that the JS side registered, shown by the delegate. */
  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  public ReactActivityDelegate getReactActivityDelegate() {
    return mDelegate;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDelegate.onCreate(savedInstanceState);
  }

  @Override
  public void onBackPressed() {
    if (!mDelegate.onBackPressed()) {
      super.onBackPressed();
    }
  }

  /** What the JS side's default back handler calls when no JS handler takes the press. */
  public void invokeDefaultOnBackPressed() {
    super.onBackPressed();
  }

  public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
    mPermissionListener = listener;
    requestPermissions(permissions, requestCode);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (mPermissionListener != null
        && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
      mPermissionListener = null;
    }
  }
}

// Stand-in for React Native's ReactActivityDelegate, written from this project's callers. No JS
// engine runs here: loading the app makes the React context over the application and shows a
// plain root view, tagged with the component's name, where the JS side would render.
package com.facebook.react;

import android.os.Bundle;
import android.widget.FrameLayout;
import com.facebook.react.bridge.ReactContext;

public class ReactActivityDelegate {
  private final ReactActivity mActivity;
  private final String mMainComponentName;
  private ReactContext mReactContext;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  public ReactContext getCurrentReactContext() {
    return mReactContext;
  }

  public void onCreate(Bundle savedInstanceState) {
    mReactContext = new ReactContext(mActivity.getApplicationContext());
    FrameLayout rootView = new FrameLayout(mActivity);
    rootView.setTag(mMainComponentName);
    mActivity.setContentView(rootView);
  }

  /** The press goes to the JS side; with no JS back handler, its default goes back to the activity. */
  public boolean onBackPressed() {
    mActivity.invokeDefaultOnBackPressed();
    return true;
  }
}

// Stand-in for Expo's AppContext, written from this project's callers. It creates the modules that
// expo-module.config.json lists for Android, hands them this context and keeps them by name, as
// the JS side reaches them.
package expo.modules.kotlin

import android.content.Context
import expo.modules.interfaces.permissions.Permissions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import org.json.JSONObject

class AppContext(val reactContext: Context?, val permissions: Permissions?) {
  val modules: Map<String, ModuleDefinition> = run {
    val config = javaClass.getResource("/expo-module.config.json")!!.readText()
    val classes = JSONObject(config).getJSONObject("android").getJSONArray("modules")
    (0 until classes.length())
        .map { index ->
          val module = Class.forName(classes.getString(index)).getDeclaredConstructor().newInstance() as Module
          module.appContext = this
          module.definition()
        }
        .associateBy { it.name }
  }
}

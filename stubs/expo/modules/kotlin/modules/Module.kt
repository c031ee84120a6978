// Stand-in for Expo's module API, written from this project's callers. A definition keeps each
// function under its JS name; the JS side calls it with its arguments, an AsyncFunction's Promise
// last.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise

abstract class Module {
  lateinit var appContext: AppContext
    internal set

  abstract fun definition(): ModuleDefinition
}

@Suppress("FunctionName", "UNCHECKED_CAST")
class ModuleDefinition(block: ModuleDefinition.() -> Unit) {
  lateinit var name: String
    private set
  private val functions = HashMap<String, (Array<out Any?>) -> Any?>()

  init {
    block()
  }

  fun Name(name: String) {
    this.name = name
  }

  fun Function(name: String, body: () -> Any?) {
    functions[name] = { body() }
  }

  fun <P0> Function(name: String, body: (P0) -> Any?) {
    functions[name] = { args -> body(args[0] as P0) }
  }

  fun AsyncFunction(name: String, body: (Promise) -> Unit) {
    functions[name] = { args -> body(args[0] as Promise) }
  }

  fun <P0> AsyncFunction(name: String, body: (P0, Promise) -> Unit) {
    functions[name] = { args -> body(args[0] as P0, args[1] as Promise) }
  }

  /** What the JS side does: calls a function by its JS name and gets its value. */
  fun call(name: String, vararg args: Any?): Any? = functions.getValue(name)(args)
}

// Stand-in for Expo's Promise, written from this project's callers: the JS side reads what an
// AsyncFunction resolves.
package expo.modules.kotlin

fun interface Promise {
  fun resolve(value: Any?)
}

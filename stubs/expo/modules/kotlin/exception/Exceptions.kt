// Stand-in for Expo's exceptions, written from this project's callers.
package expo.modules.kotlin.exception

object Exceptions {
  class ReactContextLost : Exception("The React context has been lost")
}

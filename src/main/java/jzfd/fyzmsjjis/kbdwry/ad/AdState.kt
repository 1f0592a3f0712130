/*
 * One shared flag, readable and writable from Java as static accessors.
 */
package jzfd.fyzmsjjis.kbdwry.ad

/**
 * Whether ads are switched off by the server config; false until LauncherActivity reads it.
 */
object AdState {
    @JvmStatic
    var adDisabled = false
}

/*
 * An empty marker type with no fields, so its instances carry nothing but their class.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

public final class StopAudioEvent {
}

package jzfd.fyzmsjjis.kbdwry.view.clock;

/**
 * Posted after an alarm row was added; carries no data.
 */
public class AddclockEvent {
}

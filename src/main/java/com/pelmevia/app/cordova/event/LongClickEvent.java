package com.pelmevia.app.cordova.event;

/**
 * Posted when a favorites row is long-pressed outside edit mode.
 */
public class LongClickEvent {
}

/*
 * Empty supertype with no members, extended by most event classes here.
 */
package com.selmeren.zerog.event;

public class BaseEvent {
}

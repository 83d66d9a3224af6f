/*
 * Event with no fields of its own; only its class tells it apart from BaseEvent.
 */
package com.selmeren.zerog.model;

import com.selmeren.zerog.event.BaseEvent;

public class MessageErrorEvent extends BaseEvent {
}

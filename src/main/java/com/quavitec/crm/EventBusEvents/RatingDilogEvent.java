/*
 * Empty event class with no fields, so its type alone is the message.
 */
package com.quavitec.crm.EventBusEvents;

public class RatingDilogEvent {
}

/*
 * Empty event class; an instance carries no data, only its type.
 */
package com.quavitec.crm.EventBusEvents;

public class OpenTicketsFragmentEvent {
}

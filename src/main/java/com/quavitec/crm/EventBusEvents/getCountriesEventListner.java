/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.quavitec.crm.EventBusEvents;

public class getCountriesEventListner {
}

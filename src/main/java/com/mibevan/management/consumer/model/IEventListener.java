/*
 * Callback registered through IDataModel.addEventListener; eventArrived signals that new events
 * are available.
 */
package com.mibevan.management.consumer.model;

public interface IEventListener {
	public void eventArrived();
}

/*
 * Callback registered through IDataModel.addDataModelListener; its one method signals that model
 * data changed.
 */
package com.mibevan.management.consumer.model;

public interface IDataModelListener {

	void dataModelUpdated();
}

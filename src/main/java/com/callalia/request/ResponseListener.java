/*
 * Receives parsed data on success, or a sequence number and error text.
 */
package com.callalia.request;

public interface ResponseListener<T> {
	public void onDataChanged(T arg);

	public void onErrorHappened(String sequenceNbr, String error);

}

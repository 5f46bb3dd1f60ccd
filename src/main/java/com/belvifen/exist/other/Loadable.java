/*
 * Contract for lists that take new items and pass them to a listener.
 */
package com.belvifen.exist.other;

import java.util.ArrayList;

public interface Loadable<T> {
	
	public void setNewItemsListener(LoadableListView.NewItemsListener<T> newItemsListener);


	public void addNewItems(ArrayList<T> newItems);
}

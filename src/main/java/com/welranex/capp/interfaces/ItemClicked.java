/*
 * Callback contract that reports which item was clicked, by its integer index.
 */
package com.welranex.capp.interfaces;

public interface ItemClicked {
	void onItemClicked(int index);
}

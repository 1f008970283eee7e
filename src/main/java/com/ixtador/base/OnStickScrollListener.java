/*
 * Callback that receives a vertical scroll offset as an int.
 */
package com.ixtador.base;

public interface OnStickScrollListener
{
	public void onScroll(int scrollY);
}

/*
 * Replaces ILoadingLayout of handmark's Android-PullToRefresh (com.handmark.pulltorefresh.library):
 * what getLoadingLayoutProxy() hands out. The app only sets the "last updated" line.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);
}

package com.ixtador.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item view.
     * Actually the view also is the wheel item that will be returned
     * @param index the item index
     * @param convertView the old view from cache to be used. If it is null then inflate the item view
     * @param parent the parent wheel
     * @return the wheel item view
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets wheel principal view.
     * Actually the view also is the wheel item that will be showed as principal
     * @param convertView the old view from cache to be used. If it is null then inflate the item view
     * @param parent the parent wheel
     * @return the wheel item view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);


    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the observer to be registered
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered
     * @param observer the observer to be unregistered
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}

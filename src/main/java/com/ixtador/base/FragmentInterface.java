/*
 * Fragment contract: build views from the inflated root, and handle clicks by view id.
 */
package com.ixtador.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public interface FragmentInterface
{

	public void initView(Bundle savedInstanceState, View rootView, LayoutInflater inflate);

	public void pressEvent(int id);
}

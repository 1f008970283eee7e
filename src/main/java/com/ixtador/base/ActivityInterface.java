/*
 * Activity contract: build views from saved state, then handle clicks by view id.
 */
package com.ixtador.base;

import android.os.Bundle;

public interface ActivityInterface
{
	public void initView(Bundle savedInstanceState);
	public void pressEvent(int id);

}

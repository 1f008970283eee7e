/*
 * Declares one no-argument callBack method that implementers run when it is called.
 */
package com.ixtador.base;

public interface CallBackInterface {
	/*
	 * 定义回调方法接口
	 * */
	public void callBack();
}

package com.ixtador.base;

/**
 * volley请求执行成功后的回调接口
 *
 */
public interface CallBackAfterVolleyOK{
		/**
		 * 执行成功的操作写在这个方法里
		 */
	public void callBack();
}

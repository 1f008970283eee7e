/*
 * Sizes an image view as a centred square of one twenty-second of the screen width and loads a
 * head image from a URL into it through the application's image loader; the background step only
 * builds the layout and posts the view work to the main thread, and onPostExecute logs the
 * returned status text.
 */
package com.ixtador.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtador.app.MyApplication;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class SetHeadImageTask extends AsyncTask<String, Void, String> 
{
	private Context context;
	private ImageView imageView;
	private String url;
	
	public SetHeadImageTask(Context context,ImageView imageView,String url)
	{
		this.context=context;
		this.imageView=imageView;
		this.url=url;
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) 
	{
		String result="";
		try
		{
			//矩形边长
			int edge=VUtils.getScreenWidth(context)/22;
			//用来根据矩形显示图片
			final RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(edge, edge);
			// With a 1080-pixel screen, the integer division gives a 49 by 49 pixel square.
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			final DisplayImageOptions options=MyApplication.getOption4Head();
			// The view is changed on the main thread; this method runs on a worker thread.
			imageView.post(new Runnable() {
				@Override
				public void run() {
					imageView.setLayoutParams(lp);
					MyApplication.getImageLoader(context).displayImage(url, imageView, options);
				}
			});
			
			// Set as soon as the runnable is queued, before the loader has fetched or shown
			// anything.
			result="图片加载成功";
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// Only errors from sizing or posting reach here; the display call runs later on the
			// main thread.
			result="图片加载失败";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try
		{
			// Runs on the main thread with the string doInBackground returned.
			LogUtils.info(result);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
}

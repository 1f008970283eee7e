/*
 * Builds, in the background, one video thumbnail per embed entry of a content list, sized to the
 * screen width at a 16:9 ratio. The returned list has one slot per content item, in the same
 * order, so each bitmap is matched to its item by index.
 */
package com.ixtador.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixtador.activity.release.ReleaseBbsNew;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.VUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CreateEmbedThumbTask extends AsyncTask<String, Integer, List<Bitmap>> {

	private Context context;
	private List<PostDetailContentBean> contentList;
	
	public CreateEmbedThumbTask(Context context,
			List<PostDetailContentBean> contentList) {
		super();
		this.context = context;
		this.contentList = contentList;
	}

	@Override
	protected List<Bitmap> doInBackground(String... params) {
		List<Bitmap> bmpList = new ArrayList<Bitmap>();
		for(PostDetailContentBean bean : contentList){
			if(bean.getIdent().toUpperCase(Locale.getDefault())
					.equals("LNEMBED")){
				int width = VUtils.getScreenWidth(context);
				// Integer arithmetic truncates: a 1080-pixel-wide screen gives 1080*9/16 = 607
				// rather than 607.5.
				int height = VUtils.getScreenWidth(context)*9/16;
				String embedUrl = bean.getO().toString();
				Bitmap temp = DataUtils.createVideoThumbnail(embedUrl, width, height);
				bmpList.add(temp);
			}else{
				// Non-embed items get null so indices stay aligned with contentList.
				bmpList.add(null);
			}
		}
		return bmpList;
	}

	@Override
	protected void onPostExecute(List<Bitmap> bmpList) {
		if(context != null){
			if(context instanceof ReleaseBbsNew){
			}
		}
	}

}

/*
 * Replaces PhotoSelectorActivity of the photo-selector library (com.photoselector.ui): a grid of
 * the device's pictures (MediaStore), newest first, to tick. Extras in: "count", how many more
 * pictures may be ticked (1 when missing), and "pathList", the pictures already chosen, which start
 * ticked. "完成" (done) answers RESULT_OK with "pathList", the file paths now ticked, in the order
 * they were ticked; with nothing ticked and nothing given it answers RESULT_CANCELED, as the back
 * button does.
 */
package com.photoselector.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.photoselector.R;
import com.photoselector.model.PhotoModel;
import com.photoselector.util.ImageUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * onCreate keeps each given path once and sets the limit to the non-negative "count" plus their
 * number (count 3 with two given: limit 5). It then fills the grid, and fills it again after the
 * read-permission answer. loadPhotos makes one PhotoModel per distinct non-null MediaStore path
 * and treats a SecurityException as an empty store. It puts chosen paths the store lacks in front,
 * in their chosen order, and re-ticks every model from mSelected, which holds the ticks in order.
 * A tap unticks, or ticks unless the limit is reached, which shows a toast, and the done label
 * then reads ticked/limit.
 */
public class PhotoSelectorActivity extends Activity implements OnItemClickListener, View.OnClickListener {

	private static final int REQUEST_READ_IMAGES = 1;

	private GridView mGrid;
	private TextView mDone;
	private TextView mEmpty;
	private final ArrayList<PhotoModel> mPhotos = new ArrayList<PhotoModel>();
	private final ArrayList<String> mSelected = new ArrayList<String>();
	private boolean mHadSelection;
	private int mMaxCount;
	private PhotoAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoselector_main);
		mGrid = (GridView) findViewById(R.id.photoselector_grid);
		mDone = (TextView) findViewById(R.id.photoselector_done);
		mEmpty = (TextView) findViewById(R.id.photoselector_empty);
		findViewById(R.id.photoselector_back).setOnClickListener(this);
		mDone.setOnClickListener(this);

		ArrayList<String> given = getIntent().getStringArrayListExtra("pathList");
		if (given != null) {
			for (String path : given) {
				if (path != null && !mSelected.contains(path)) {
					mSelected.add(path);
				}
			}
		}
		mHadSelection = !mSelected.isEmpty();
		mMaxCount = Math.max(getIntent().getIntExtra("count", 1), 0) + mSelected.size();

		mAdapter = new PhotoAdapter();
		mGrid.setAdapter(mAdapter);
		mGrid.setOnItemClickListener(this);
		updateDone();

		loadPhotos();
		String permission = readPermission();
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission }, REQUEST_READ_IMAGES);
		}
	}

	private static String readPermission() {
		return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_READ_IMAGES) {
			// Without the permission the device's pictures stay out of the list.
			loadPhotos();
		}
	}

	private void loadPhotos() {
		mPhotos.clear();
		HashSet<String> paths = new HashSet<String>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
		} catch (SecurityException e) {
			cursor = null;
		}
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					if (path != null && paths.add(path)) {
						mPhotos.add(new PhotoModel(path));
					}
				}
			} finally {
				cursor.close();
			}
		}
		// Chosen pictures the store does not list are still shown, first.
		for (int i = mSelected.size() - 1; i >= 0; i--) {
			if (!paths.contains(mSelected.get(i))) {
				mPhotos.add(0, new PhotoModel(mSelected.get(i)));
			}
		}
		for (PhotoModel photo : mPhotos) {
			photo.setChecked(mSelected.contains(photo.getOriginalPath()));
		}
		mEmpty.setVisibility(mPhotos.isEmpty() ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhotoModel photo = mPhotos.get(position);
		if (photo.isChecked()) {
			photo.setChecked(false);
			mSelected.remove(photo.getOriginalPath());
		} else {
			if (mMaxCount == 1 && mSelected.size() == 1) {
				// With room for one picture, a new tick replaces the old one.
				for (PhotoModel other : mPhotos) {
					other.setChecked(false);
				}
				mSelected.clear();
			} else if (mSelected.size() >= mMaxCount) {
				Toast.makeText(this, "最多只能选择" + mMaxCount + "张照片", Toast.LENGTH_SHORT).show();
				return;
			}
			photo.setChecked(true);
			mSelected.add(photo.getOriginalPath());
		}
		mAdapter.notifyDataSetChanged();
		updateDone();
	}

	private void updateDone() {
		mDone.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.photoselector_done && (!mSelected.isEmpty() || mHadSelection)) {
			Intent data = new Intent();
			data.putStringArrayListExtra("pathList", new ArrayList<String>(mSelected));
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPhotos.size();
		}

		@Override
		public PhotoModel getItem(int position) {
			return mPhotos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.photoselector_item, parent, false);
			}
			if (mGrid.getColumnWidth() > 0) {
				// Square cells.
				convertView.getLayoutParams().height = mGrid.getColumnWidth();
			}
			PhotoModel photo = mPhotos.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.photoselector_item_image);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.photoselector_item_check);
			ImageUtil.getImageLoader(PhotoSelectorActivity.this).displayImage(
					"file://" + photo.getOriginalPath(), image, ImageUtil.getOption4BbsList());
			check.setChecked(photo.isChecked());
			return convertView;
		}
	}
}

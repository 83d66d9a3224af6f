/*
 * Builds the rows of a list of SquareCommentModel entries: avatar, HTML text with inline images,
 * date, source, screen name and a grid of thumbnails. Rows are filled only when the parent is a
 * SquareWeiBoListView that is not in its measuring pass; in every other case the view is returned
 * as inflated or recycled. An avatar loads from its file under mFile when that file exists and is
 * otherwise fetched by a background task. The grid's height is then set by measuring one picture
 * per row of three.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.api.CommonUtil;
import com.selmeren.zerog.model.SquareCommentModel;
import com.selmeren.zerog.utils.URLImageGetter;
import com.selmeren.zerog.view.SquareWeiBoGridView;
import com.selmeren.zerog.view.SquareWeiBoListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	public Context mContext;
	public List<SquareCommentModel> mList;
	public File mFile;
	public com.selmeren.zerog.adapter.PictureAdapter adapter;

	public CommentAdapter(Context context, List<SquareCommentModel> list, File file) {
		mContext = context;
		mList = list;
		mFile = file;
	}

	public void addList(List<SquareCommentModel> list) {
		// Empties and refills the same list object given to the constructor, so the caller's list
		// changes too; passing mList itself would leave it empty.
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comment_square, null);
			holder = new ViewHolder();
			holder.headerImageView = (ImageView) convertView.findViewById(R.id.hearImage);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.sendTimeTextView);
			holder.fromTextView = (TextView) convertView.findViewById(R.id.fromTextView);
			holder.pictureGridView = (SquareWeiBoGridView) convertView.findViewById(R.id.pictureGridView);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.titleSummaryText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ImageView headerImageView = holder.headerImageView;
		// Filling is skipped during the list's measuring pass, so measuring starts no image loads
		// or background tasks.
		if (parent instanceof SquareWeiBoListView && !((SquareWeiBoListView) parent).isOnMeasure) {
			final SquareCommentModel model = mList.get(position);
			// The tag records which model this reused ImageView currently shows; onPostExecute
			// compares against it and drops a result that arrives after the view was rebound to
			// another row.
			headerImageView.setTag(model);
			AsyncTask<String, Void, Uri> asyncTask = new AsyncTask<String, Void, Uri>() {
				@Override
				protected Uri doInBackground(String... params) {
					Uri uri = null;
					try {
						uri = CommonUtil.getRoundImageURI(String.valueOf(params[0]), mFile, model.artist_id);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return uri;
				}

				@Override
				protected void onPostExecute(Uri fileUri) {
					super.onPostExecute(fileUri);
					if (headerImageView.getTag() != model || fileUri == null) {
						return;
					}
					fileUri = Uri.parse(String.valueOf(fileUri));
					Picasso.with(mContext).load(fileUri).into(headerImageView);
				}
			};
			// When the avatar file already exists it is loaded directly, and the task built above
			// is never run.
			File file = CommonUtil.formatFile(model.profile_image_url, mFile, model.artist_id);
			if (file.exists()) {
				Picasso.with(mContext).load(file).into(headerImageView);
			} else {
				asyncTask.execute(model.profile_image_url);
			}

			// 处理weibo文本的表情
			Html.ImageGetter imageGetter = new URLImageGetter(holder.contentTextView, mContext);
			CharSequence text = Html.fromHtml(model.WeiBoText, imageGetter, null);
			holder.contentTextView.setText(text);
			String time = model.create_at;
			// create_at must start with eight digits in year, month, day order, for example
			// "12345678..." becomes "1234.56.78"; a string shorter than eight characters throws.
			time = time.substring(0, 4) + "." + time.substring(4, 6) + "." + time.substring(6, 8);
			holder.timeTextView.setText(time);
			holder.fromTextView.setText(mContext.getString(R.string.wei_bo_from) + model.WeiBoSource);
			holder.titleTextView.setText(model.screen_name);
			String pic_Ids = model.pic_Ids;
			// A null or empty pic_Ids leaves no paths, so the grid gets an empty adapter.
			String[] ids = new String[] {};
			if (!TextUtils.isEmpty(pic_Ids))
				ids = pic_Ids.split(",");
			String thumbnail_pic_path = model.thumbnail_pic;
			List<String> imagePathList = new ArrayList<String>();
			for (int i = 0; i < ids.length; i++) {
				// Joins the thumbnail base and each id with a slash, so base "p" and ids "a,b"
				// give "p/a" and "p/b".
				String path = thumbnail_pic_path + "/" + ids[i];
				imagePathList.add(path);
			}
			model.pathList = imagePathList;
			// The adapter field only ever holds the grid adapter of the row bound last.
			adapter = new PictureAdapter(mContext, imagePathList, mFile);
			holder.pictureGridView.setAdapter(adapter);
			setGridViewHeightBasedOnChildren(holder.pictureGridView);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView headerImageView;
		TextView contentTextView;
		TextView timeTextView;
		TextView fromTextView;
		SquareWeiBoGridView pictureGridView;
		TextView titleTextView;
		RelativeLayout weiBoLayout;

	}

	/**
	 * Sets the grid's height to the sum of the heights of items 0, 3, 6 and so on, one item per
	 * row of three columns; seven pictures measure items 0, 3 and 6 for three rows. The grid's
	 * adapter must be a PictureAdapter and its layout params margin params, or the casts throw.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		PictureAdapter adapter = (PictureAdapter) gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		int columns = 3;
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View listItem = adapter.getView(i, null, gridView);
			// Passing 0 for both specs means unspecified mode, so each item reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
			Log.i("NEC", "gridView " + i + ":totalHeight = " + totalHeight);
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		// 在父布局里，控制这个view（子view）的位置
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
		mlp.setMargins(10, 10, 70, 10);

		gridView.setLayoutParams(params);
	}
}

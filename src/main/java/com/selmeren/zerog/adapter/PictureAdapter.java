/*
 * Shows a grid of square picture cells from a list of image path strings, loading each picture
 * with Picasso. A picture is loaded only when the parent is a SquareWeiBoGridView that is not in
 * its measuring pass. A picture already saved under the cache directory is loaded from that file.
 * Otherwise an AsyncTask resolves a URI through CommonUtil in the background and hands it to
 * Picasso.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.api.CommonUtil;
import com.selmeren.zerog.utils.BitmapCache;
import com.selmeren.zerog.view.SquareWeiBoGridView;

import java.io.File;
import java.util.List;

public class PictureAdapter extends BaseAdapter {

    public Context mContext;
    public List<String> mList;
    public File mFile;


    public PictureAdapter(Context context, List<String> list, File cacheDir) {
        this.mContext=context;
        this.mList=list;
        this.mFile=cacheDir;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i("NEC","GridView position ="+position);
        String picPath = mList.get(position);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BitmapCache.getInstance();
        ViewHolder holder=null;
        if(convertView==null)
        {
            convertView=inflater.inflate(R.layout.item_pic_square,null);
            holder=new ViewHolder();
            holder.imageView=(ImageView) convertView.findViewById(R.id.pictureImageView);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }

        final ImageView imageView=holder.imageView;
        // The position tag is checked in onPostExecute. If position 3's download finishes after
        // this view was rebound to position 10, the tag holds 10, the check fails and the late
        // image is dropped.
        imageView.setTag(position);
        // While the grid is measuring, no load is started and the view is returned with whatever
        // image it already held.
        if(parent instanceof SquareWeiBoGridView&&!((SquareWeiBoGridView)parent).isOnMeasure) {
            Log.i("NEC", "GridView position111 =" + position);
            AsyncTask task=new AsyncTask() {
               @Override
                protected Object doInBackground(Object[] params) {
                    Uri resultUrl=null;
                    try {
                        resultUrl = CommonUtil.getImageURI(String.valueOf(params[0]), mFile,String.valueOf(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return resultUrl;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    if(o != null && Integer.valueOf(position).equals(imageView.getTag())) {
                        Uri resultUrl = Uri.parse(String.valueOf(o));
                        Picasso.with(mContext).load(resultUrl).into(imageView);
                    }

                }
            };
          // formatFile and getImageURI take the same cache directory and position string, so a
          // picture fetched once is found on disk next time and loaded without a task.
          File  file= CommonUtil.formatFile(picPath, mFile, String.valueOf(position));
            if(file.exists()){
                Picasso.with(mContext).load(file).into(imageView);
            }else{
                task.execute(picPath);
            }
        }
        return convertView;
    }

    class ViewHolder
    {
        ImageView imageView;
    }
}

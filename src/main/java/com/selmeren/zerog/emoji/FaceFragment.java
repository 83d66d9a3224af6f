/*
 * Shows the emoji panel as a grid of images plus a delete button and forwards taps to the host
 * Activity. onAttach takes the host as listener only if it implements OnEmojiClickListener, and
 * onDetach drops it, so taps while detached, or with any other host, do nothing. onCreateView
 * loads the list from EmojiUtil.getEmojiList, and the adapter and the grid click handler both read
 * that same list by position.
 */
package com.selmeren.zerog.emoji;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.selmeren.zerog.R;
import com.selmeren.zerog.utils.DisplayUtil;

import java.util.List;

/**
 * 表情面板：点表情回调宿主 Activity 的 onEmojiClick，点删除键回调 onEmojiDelete
 */
public class FaceFragment extends Fragment {

    private OnEmojiClickListener mListener;
    private List<Emoji> mEmojis;

    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);
    }

    public static FaceFragment Instance() {
        return new FaceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEmojiClickListener) {
            // A host that does not implement the interface leaves mListener null.
            mListener = (OnEmojiClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_face, container, false);
        // Loaded before the adapter is set, since getCount reads its size.
        mEmojis = EmojiUtil.getEmojiList();
        GridView grid = (GridView) view.findViewById(R.id.face_grid);
        grid.setAdapter(new FaceAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mListener != null) {
                    // The grid position indexes mEmojis directly, the same list the adapter draws
                    // from.
                    mListener.onEmojiClick(mEmojis.get(position));
                }
            }
        });
        view.findViewById(R.id.face_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEmojiDelete();
                }
            }
        });
        return view;
    }

    private class FaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mEmojis.size();
        }

        @Override
        public Object getItem(int position) {
            return mEmojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is. Only a new cell gets the fixed 32dp square size
            // and centered scaling, and every cell gets its image set again for its position.
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(parent.getContext());
                int size = DisplayUtil.dip2px(parent.getContext(), 32);
                image.setLayoutParams(new AdapterView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            image.setImageResource(mEmojis.get(position).getImageRes());
            return image;
        }
    }
}

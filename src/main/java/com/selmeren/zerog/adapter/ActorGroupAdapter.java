/*
 * Lists artist groups, where each row shows the group's name above a non-scrolling grid of that
 * group's artists. The grid gets an ActorAdapter built over the group's lstArtistsModel, so the
 * card layout and the click behaviour come from that adapter.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeren.zerog.R;
import com.selmeren.zerog.model.ArtistsGroupModel;
import com.selmeren.zerog.view.ActorNoScrollGridView;

import java.util.List;

public class ActorGroupAdapter extends BaseAdapter{
	private Context mContext = null;
	private List<ArtistsGroupModel> mData;
	private LayoutInflater inflater;
	
	public ActorGroupAdapter(Context context, List<ArtistsGroupModel> listData){
		mContext = context;
		mData = listData;
		inflater = LayoutInflater.from(mContext);
	}
	
	
    @Override
    public int getCount() {
            // A null list is shown as having no rows.
            return mData == null ? 0: mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null: mData.get(position);
    }

    @Override
    public long getItemId(int position) {
            return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            ActorGroupTag actorGroupTag;
            if(convertView == null){
            	actorGroupTag = new ActorGroupTag();
                    // The views found here are cached in the tag, so recycled rows skip the
                    // lookups.
                    convertView = inflater.inflate(R.layout.item_actor_group, null);
                    actorGroupTag.tv_actor_group_name = (TextView)convertView.findViewById(R.id.tv_actor_group_name);
                    actorGroupTag.gd_actor_group = (ActorNoScrollGridView)convertView.findViewById(R.id.gd_actor_group);
                    convertView.setTag(actorGroupTag);
            }else{
            	actorGroupTag = (ActorGroupTag)convertView.getTag();
            }

            if(mData != null){
            	actorGroupTag.tv_actor_group_name.setText(mData.get(position).groupName);
            	// A new ActorAdapter is built on every bind, so a recycled row always shows the
            	// current group's artists and never those of the group it showed before.
            	ActorAdapter actorAdapter = new ActorAdapter(mContext, mData.get(position).lstArtistsModel);
                 actorGroupTag.gd_actor_group.setAdapter(actorAdapter);
            }
            return convertView;
    }


    private class ActorGroupTag{
            public TextView tv_actor_group_name;
            public ActorNoScrollGridView gd_actor_group;
    }
}

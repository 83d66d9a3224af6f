/*
 * Shows trips in a RecyclerView, one row per trip, and lets the user switch a reminder alarm on or
 * off for upcoming trips. Each row is colored by comparing its yyyyMMdd travel date string with
 * today and tomorrow. The reminder control appears only for dates from tomorrow on; its state is
 * read from NotificationDao and written back to both that store and the model's isremind flag.
 * setAlarmManager and cancelAlarm address the same broadcast through action, component and request
 * code. A row click hands the row's model, stored as the view tag at bind time, to the registered
 * listener.
 */
package com.selmeren.zerog.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.db.dao.NotificationDao;
import com.selmeren.zerog.model.StrokeModel;
import com.selmeren.zerog.receiver.AlarmsReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StrokelAdapter extends RecyclerView.Adapter<StrokelAdapter.StrokelItemView>
        implements View.OnClickListener {
    private Context context;
    private List<StrokeModel> mList;
    /**
     * Row height in pixels, one sixth of the display height, computed once in the constructor; the
     * photo size and the image resize both derive from it.
     */
    private int height;
    /**
     * Null until setOnItemClickListener is called; until then row clicks are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public StrokelAdapter(Context context, List<StrokeModel> list) {
        this.context = context;
        this.mList = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // For example, a display 1920 pixels high gives rows of 320 pixels; integer division drops
        // any remainder.
        height = wm.getDefaultDisplay().getHeight() / 6;
    }

    @Override
    public StrokelItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stroke_itme, parent, false);
        v.setOnClickListener(this);
        return new StrokelItemView(v);
    }

    @Override
    public void onBindViewHolder(final StrokelItemView holder, final int position) {

        // onClick passes this tag on, so it is reset on every bind to match the row's current
        // model.
        holder.itemView.setTag(mList.get(position));

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.height = height;

        holder.itemView.setLayoutParams(lp);

        // The photo is a square 20 pixels smaller than the row, for example 300 by 300 in a 320
        // row. Picasso still resizes the bitmap to the full row height before center-cropping it
        // into that view.
        LinearLayout.LayoutParams lp_1 = new LinearLayout.LayoutParams(height - 20, height - 20);

        holder.introduction_photo.setLayoutParams(lp_1);

        // An empty or null URL loads the default drawable directly; otherwise the same drawable
        // shows while loading and on error.
        if (!TextUtils.isEmpty(mList.get(position).introduction_photo)) {
            Picasso.with(context)
                    .load(mList.get(position).introduction_photo)
                    .placeholder(R.drawable.default_pic)
                    .error(R.drawable.default_pic)
                    .resize(height, height)
                    .centerCrop()
                    .into(holder.introduction_photo);
        } else {
            Picasso.with(context)
                    .load(R.drawable.default_pic)
                    .resize(height, height)
                    .centerCrop()
                    .into(holder.introduction_photo);
        }

        // Three cases come from the date string. A date before today gives a gray date, a white
        // title and no reminder. Today gives green and no reminder. Tomorrow or later gives blue
        // and shows the reminder row. Each branch sets the same four view properties, so a
        // recycled holder carries nothing over.
        if (isTodayOrLater(mList.get(position).travel_dat)) {

            if (isTomorrowOrLater(mList.get(position).travel_dat)) {
                holder.remind.setVisibility(View.VISIBLE);
                holder.travel_dat.setTextColor(context.getResources().getColor(R.color.stroke_blue));
                holder.itinerary_type.setBackgroundResource(R.drawable.shape_blue_text);
                holder.title.setTextColor(context.getResources().getColor(R.color.stroke_blue));
            } else {
                holder.remind.setVisibility(View.GONE);
                holder.travel_dat.setTextColor(context.getResources().getColor(R.color.stroke_green));
                holder.title.setTextColor(context.getResources().getColor(R.color.stroke_green));
                holder.itinerary_type.setBackgroundResource(R.drawable.shape_green_text);
            }

        } else {
            holder.remind.setVisibility(View.GONE);
            holder.travel_dat.setTextColor(context.getResources().getColor(R.color.stroke_gray));
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
            holder.itinerary_type.setBackgroundResource(R.drawable.shape_gray_text);
        }

        // Only upcoming rows get reminder handling. The stored notification for this user and trip
        // decides the button's look and resets isremind, so on every bind the model follows the
        // store.
        if (holder.remind.getVisibility() == View.VISIBLE) {
            if (NotificationDao.isNotificationSave(FansApplication.usrId, "0", mList.get(position).travel_id) != null) {
                mList.get(position).isremind = true;
                holder.remind_imageview.setImageResource(R.drawable.unremind);
                holder.remind_textview.setTextColor(context.getResources().getColor(R.color.stroke_introduction));
                holder.remind_textview.setText("取消");
            } else {
                mList.get(position).isremind = false;
                holder.remind_imageview.setImageResource(R.drawable.remind);
                holder.remind_textview.setTextColor(context.getResources().getColor(R.color.stroke_green));
                holder.remind_textview.setText("提醒");
            }

            // The model and the stored notification change only after the alarm is set. A
            // ParseException therefore leaves both unchanged, and the icon and text, already
            // switched, are restored to the unset look.
            holder.remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isremind selects the action. When it is set, the stored notification and the
                    // alarm are removed and the button returns to its unset look.
                    if (mList.get(position).isremind) {

                        holder.remind_imageview.setImageResource(R.drawable.remind);
                        holder.remind_textview.setTextColor(context.getResources().getColor(R.color.stroke_green));
                        holder.remind_textview.setText("提醒");
                        NotificationDao.deleteNotification(FansApplication.usrId, "0", mList.get(position).travel_id);
                        cancelAlarm(mList.get(position).travel_id);

                        mList.get(position).isremind = false;
                    } else {

                        try {
                            holder.remind_imageview.setImageResource(R.drawable.unremind);
                            holder.remind_textview.setTextColor(context.getResources().getColor(R.color.stroke_introduction));
                            holder.remind_textview.setText("取消");
                            setAlarmManager(mList.get(position).travel_dat, mList.get(position).travel_id);

                            NotificationDao.saveNotification(FansApplication.usrId, "0", mList.get(position).travel_id);
                            mList.get(position).isremind = true;
                        } catch (ParseException e) {
                            e.printStackTrace();
                            holder.remind_imageview.setImageResource(R.drawable.remind);
                            holder.remind_textview.setTextColor(context.getResources().getColor(R.color.stroke_green));
                            holder.remind_textview.setText("提醒");
                        }
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(mList.get(position).title)) {
            holder.title.setText(mList.get(position).title);
        } else {
            holder.title.setText("");
        }

        if (!TextUtils.isEmpty(mList.get(position).type_name)) {
            holder.itinerary_type.setText(mList.get(position).type_name);
        } else {
            holder.itinerary_type.setText("");
        }

        // If travel_dat fails to parse, both date views keep whatever text they held. Both use the
        // same source string: the short MM.dd form here and yyyy.MM.dd below.
        if (!TextUtils.isEmpty(mList.get(position).travel_dat)) {
            try {
                holder.travel_dat.setText(getDateFormat(mList.get(position).travel_dat, 0));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(mList.get(position).introduction)) {
            holder.introduction.setText(mList.get(position).introduction);
        } else {
            holder.introduction.setText("");
        }

        // When present, travel_time is appended unchanged after a space, following the yyyy.MM.dd
        // date.
        if (!TextUtils.isEmpty(mList.get(position).travel_dat)) {
            if (!TextUtils.isEmpty(mList.get(position).travel_time)) {
                try {
                    holder.travel_dat_2.setText(getDateFormat(mList.get(position).travel_dat, 1) + " "
                            + mList.get(position).travel_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    holder.travel_dat_2.setText(getDateFormat(mList.get(position).travel_dat, 1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reorders mList in place and reassigns the same list, then redraws it.
     */
    public void setList() {
        mList = handleList(mList);
        notifyDataSetChanged();
    }

    /**
     * Works on the passed list itself, so the caller's list changes too. It first removes later
     * items whose travel_id equals an earlier one, keeping the first occurrence. Walking b
     * downward means a removal never shifts an index still to be checked. For example, ids A, B,
     * A, B become A, B.
     */
    private List<StrokeModel> handleList(List<StrokeModel> mList) {

        for (int a = 0; a < mList.size(); a++) {
            for (int b = mList.size() - 1; b > a; b--) {
                if (mList.get(a).travel_id.equals(mList.get(b).travel_id)) {
                    mList.remove(b);
                }
            }
        }

        // Bubble sort by travel_dat read as a number, ascending. After pass i, the largest i + 1
        // dates sit at the end. Equal dates are never swapped, so their order is kept. A
        // travel_dat that is not a valid int makes parseInt throw NumberFormatException out
        // through setList.
        for (int i = 0; i < (mList.size() - 1); i++) {
            for (int j = 1; j < (mList.size() - i); j++) {
                Integer m = 0;
                Integer n = 0;
                m = Integer.parseInt(mList.get(j - 1).travel_dat);
                n = Integer.parseInt(mList.get(j).travel_dat);
                if (m.compareTo(n) > 0) {
                    StrokeModel t = mList.get(j - 1);
                    mList.set(j - 1, mList.get(j));
                    mList.set(j, t);
                }
            }
        }
        return mList;
    }

    /**
     * Schedules one wake-up broadcast for a trip. A date after tomorrow fires at 08:00 on the day
     * before it: the parsed midnight, minus one day, plus eight hours. Any other date fires at
     * 07:00 tomorrow: today's midnight plus one day and seven hours. The toast follows a
     * successful parse, so a ParseException propagates before any toast or alarm.
     */
    public void setAlarmManager(String date, String id) throws ParseException {
        Calendar currentTime = Calendar.getInstance();

        if (isAfterTomorrow(date)) {
            currentTime.setTime(new SimpleDateFormat("yyyyMMdd", new Locale("ENGLISH", "CHINA")).parse(date));
            currentTime.add(Calendar.DATE, -1);
            currentTime.add(Calendar.HOUR, 8);
            Toast.makeText(FansApplication.context, context.getResources().
                    getString(R.string.alarm_clock_set_success), Toast.LENGTH_LONG).show();
        } else {
            currentTime.setTime(new SimpleDateFormat("yyyyMMdd", new Locale("ENGLISH", "CHINA")).parse(getNowString()));
            currentTime.add(Calendar.DATE, 1);
            currentTime.add(Calendar.HOUR, 7);
            Toast.makeText(FansApplication.context, context.getResources().
                    getString(R.string.alarm_clock_set_success_tomorrow), Toast.LENGTH_LONG).show();
        }

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmsReceiver.class);
        intent.setAction("stroke_broad");
        intent.putExtra("itemId", id);
        // The request code is the id's last three characters read as a number; for example, id
        // 10042 gives 42. An id shorter than three characters, or with non-digits there, throws.
        // Extras are not part of PendingIntent matching, so ids ending in the same three digits
        // share one PendingIntent.
        int requestCode = Integer.parseInt(id.substring(id.length() - 3));
        PendingIntent sendIntent = PendingIntent.getBroadcast(context, requestCode,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarm.set(AlarmManager.RTC_WAKEUP, currentTime.getTimeInMillis(), sendIntent);
    }

    /**
     * Rebuilds the intent with the same action, component and request code as setAlarmManager, so
     * AlarmManager.cancel matches the scheduled alarm. The request code must be derived
     * identically in both places.
     */
    private void cancelAlarm(String id) {
        Intent intent = new Intent(context, AlarmsReceiver.class);
        intent.setAction("stroke_broad");
        intent.putExtra("itemId", id);
        int requestCode = Integer.parseInt(id.substring(id.length() - 3));
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Today's date as yyyyMMdd in the default time zone, the same form as travel_dat.
     */
    public String getNowString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date nowTime = new Date();//构造一个时间为当前系统时间的Date对象
        String nowString = dateFormat.format(nowTime);//把nowTime按照dateFormat的格式转为文本
        return nowString;
    }

    /**
     * The date checks compare yyyyMMdd strings as text. Eight-digit strings in year, month, day
     * order sort by date. This check passes only for dates strictly after tomorrow.
     */
    private boolean isAfterTomorrow(String date) {
        boolean flag = false;

        Calendar cal_1 = Calendar.getInstance();//获取当前日期
        cal_1.add(Calendar.DATE, 1);
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyyMMdd");
        String tomorrowTime = sdfs.format(cal_1.getTime());
        if (date.compareTo(tomorrowTime) > 0) {
            flag = true;
        }

        return flag;
    }

    /**
     * Differs from isAfterTomorrow only by accepting equality, so a date equal to tomorrow passes
     * here but not there.
     */
    private boolean isTomorrowOrLater(String date) {
        boolean flag = false;

        Calendar cal_1 = Calendar.getInstance();//获取当前日期
        cal_1.add(Calendar.DATE, 1);
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyyMMdd");
        String tomorrowTime = sdfs.format(cal_1.getTime());
        if (date.compareTo(tomorrowTime) >= 0) {
            flag = true;
        }

        return flag;
    }

    /**
     * True when date is today or later.
     */
    private boolean isTodayOrLater(String date) {
        boolean flag = false;

        Calendar cal_1 = Calendar.getInstance();//获取当前日期
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyyMMdd");
        String todayTime = sdfs.format(cal_1.getTime());
        if (date.compareTo(todayTime) >= 0) {
            flag = true;
        }

        return flag;
    }

    /**
     * Parses the yyyyMMdd string and reformats it: flag 0 gives MM.dd, any other value gives
     * yyyy.MM.dd. A string that does not parse throws ParseException to the caller.
     */
    private String getDateFormat(String sourDate, int flag) throws ParseException {
        Date date = new SimpleDateFormat("yyyyMMdd").parse(sourDate);
        String now = "";

        if (flag == 0) {
            now = new SimpleDateFormat("MM.dd").format(date);
        } else {
            now = new SimpleDateFormat("yyyy.MM.dd").format(date);
        }

        return now;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (StrokeModel) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mListener) {
        this.mOnItemClickListener = mListener;
    }

    public class StrokelItemView extends RecyclerView.ViewHolder {

        @Bind(R.id.stroke_introduction_photo)
        ImageView introduction_photo;
        @Bind(R.id.stroke_remind)
        LinearLayout remind;
        @Bind(R.id.stroke_remind_imageview)
        ImageView remind_imageview;
        @Bind(R.id.stroke_remind_textview)
        TextView remind_textview;
        @Bind(R.id.stroke_travel_dat)
        TextView travel_dat;
        @Bind(R.id.stroke_itinerary_type)
        TextView itinerary_type;
        @Bind(R.id.stroke_title)
        TextView title;
        @Bind(R.id.stroke_introduction)
        TextView introduction;
        @Bind(R.id.stroke_travel_dat_2)
        TextView travel_dat_2;

        public StrokelItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Receives the clicked row view and the model taken from its tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View urlView, StrokeModel url);
    }

}

/*
 * Lets the user edit one profile item, chosen by the "status" extra: nickname, gender, birth date
 * or an 18-character identification. onCreate binds the views, sets defaults, wires the title bar
 * and requests the current profile. Only when that reply arrives is the extra read, the matching
 * section shown and filled, and the confirm button accepted. Confirm updates the value for that
 * section, checks it and sends all four values through the same callback, whose save branch
 * returns them with RESULT_OK and finishes. The three date pickers share the selectYear,
 * selectMonth and selectDay strings, and each change rebuilds the day list for that month.
 */
package com.selmeren.zerog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selmeren.zerog.R;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.BasicResponse;
import com.selmeren.zerog.model.net.FansDataResponse;
import com.selmeren.zerog.model.net.NetFailMessage;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.view.PickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InfoEditActivity extends BaseActivity {
    @Bind(R.id.year_pv)
    PickerView yearPv;
    @Bind(R.id.month_pv)
    PickerView monthPv;
    @Bind(R.id.day_pv)
    PickerView dayPv;

    @Bind(R.id.nickLayout)
    LinearLayout nickLayout;
    @Bind(R.id.birthLayout)
    LinearLayout birthLayout;
    @Bind(R.id.sexLayout)
    RelativeLayout sexLayout;
    @Bind(R.id.identificationLayout)
    LinearLayout identificationLayout;

    @Bind(R.id.evNick)
    EditText evNick;
    @Bind(R.id.evIdentification)
    EditText evIdentification;
    @Bind(R.id.male_image)
    ImageView maleImage;
    @Bind(R.id.female_image)
    ImageView femaleImage;

    @Bind(R.id.back_layout)
    RelativeLayout backLayout;
    @Bind(R.id.bar_left_btn)
    ImageView backBtn;
    @Bind(R.id.tv_head)
    TextView title;
    @Bind(R.id.bar_left_text)
    TextView leftText;
    @Bind(R.id.textConfirm)
    TextView textConfirm;

    //年、月、日List
    List<String> yearList = new ArrayList<String>();
    List<String> monthList = new ArrayList<String>();
    List<String> dayList = new ArrayList<String>();
    /**
     * Holds the two gender images in a fixed order, index 0 male and index 1 female.
     * SexSelectListener positions rely on this order, and the list is filled by initSex.
     */
    List<ImageView> sexImageList = new ArrayList<ImageView>();
    //选中的年、月、日、性别
    String selectYear = "";
    String selectDay = "";
    String selectMonth = "";
    String selectSex = "";

    //用于判断某月的天总数
    public int dayNum;

    public MySelectListener mySelectListener;

    /**
     * These hold the profile as returned by the server. The confirm button overwrites only the one
     * that matches the edited section, and all four are sent on save and returned to the caller.
     */
    String nick = "";
    String birthday = "";
    String genders = "";
    String identification = "";
    /**
     * Read from the "status" extra only after the profile arrives, so it stays 0 until then. 0
     * means nick, 1 gender, 2 birth date, and any other value shows the identification section.
     */
    int editObj;
    private static final int EDIT_INFO = 100;
    /**
     * Gates the confirm button. It is set only in the profile-load branch of onResponse, so taps
     * before that reply do nothing.
     */
    private boolean fansDataLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_edit);
        // Binding must come before initHeader, which sets text and listeners on the bound views.
        ButterKnife.bind(this);
        // Created before getFansData because the request is given this callback. The same callback
        // handles both the load and the later save.
        mNetWorkCallBack = new NetWorkCallBack();
        setDefaultValue();
        initHeader();
        getFansData();
    }
    private NetWorkCallBack mNetWorkCallBack;

    private void setDefaultValue() {//设置默认值
        // These defaults stand until the profile arrives. initBirth then replaces each date part
        // only when the server birthday is long enough to contain it.
        selectSex = getString(R.string.male_sex);//默认设置男
        selectYear = "1980";
        selectDay = "01";
        selectMonth = "01";
    }
    private void getFansData() {//从服务器获取用戶修改資料
        UserAPI.getInstance().getFansData(mNetWorkCallBack, FansDataResponse.class);
    }
    private void initHeader(){
        title.setText(getString(R.string.info_edit));
        title.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textConfirm.setVisibility(View.VISIBLE);

        textConfirm.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!fansDataLoaded){
                    return;
                }
                InputMethodManager imm = (InputMethodManager)InfoEditActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the keyboard, which may still be up from the nick or identification
                // field, before any dialog or request.
                if( imm.isActive() ) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//隱藏軟鍵盤
                }
                switch(editObj){//根據啟動時的入參來決定如何操作點擊事件
                    case 0:
                        nick = evNick.getText().toString();
                        // Nicknames longer than 20 characters are rejected. Otherwise the nickname
                        // is stored under "nick" once the save request succeeds.
                        if(nick.length()>20){
                            showPromptDialog(getString(R.string.nick_too_long), getString(R.string.promapt), 1, 3, positive, null);
                            return;
                        }
                        break;
                    case 1:
                        // The comparison is against the localized resource strings, so selectSex
                        // must hold exactly one of these two values, as SexSelectListener and
                        // initSex set it.
                        if(selectSex.equals(getString(R.string.male_sex))){
                            genders = "1";
                        }else if(selectSex.equals(getString(R.string.female_sex))){
                            genders = "2";
                        }else{
                            genders = "0";
                        }
                        break;
                    case 2:
                        // Builds yyyy-MM-dd from the zero-padded picker strings: "1992", "07" and
                        // "05" give "1992-07-05", the same layout that initBirth reads back.
                        birthday = selectYear+"-"+selectMonth+"-"+selectDay;
                        break;
                    case 3:
                        identification = evIdentification.getText().toString();
                        // An empty identification is dropped without a prompt, and any length
                        // other than 18 shows the error dialog. Both cases return before the save
                        // request.
                        if(identification.length()==0){
                                return;
                        }else if(identification.length()!=18){
                            showPromptDialog(getString(R.string.right_identification), getString(R.string.promapt), 1, 3, positive, null);
                            return;

                        }
                        break;
                    default:
                        break;
                }
                // All four values go out together, so fields that were not edited are resent with
                // the server's loaded values. The reply comes back as a BasicResponse to the save
                // branch of onResponse.
                UserAPI.getInstance().saveFansData(nick, birthday, genders, identification, mNetWorkCallBack, BasicResponse.class);
            }
        });
    }
    private void initNick(){
        String nickName=nick;
        evNick.setText(nickName);
        // Moves the cursor after the loaded text, so typing continues at its end.
        Editable etext = evNick.getText();
        Selection.setSelection(etext, etext.length());
    }

    private void initIndentification(){
        String indentification=identification;
        evIdentification.setText(indentification);
        Editable etext = evIdentification.getText();
        Selection.setSelection(etext,etext.length());
    }

    private void initSex(){//初始化性别选择
        sexImageList.add(maleImage);
        sexImageList.add(femaleImage);
        // Any value other than "1", including an empty or "0" gender, selects female and sets
        // selectSex to match, overriding the male default from setDefaultValue.
        if(genders.equals("1")){
            sexImageList.get(0).setImageResource(R.drawable.sex_press);
            sexImageList.get(1).setImageResource(R.drawable.sex_normal);
        }else{
            sexImageList.get(0).setImageResource(R.drawable.sex_normal);
            sexImageList.get(1).setImageResource(R.drawable.sex_press);
            selectSex = getString(R.string.female_sex);
        }

        // Each image gets a listener keyed by its index, so the order of the two add calls above
        // decides which image means male.
        for( int  i=0;i<sexImageList.size();i++){
            sexImageList.get(i).setOnClickListener(new SexSelectListener(i));
        }
    }

    class SexSelectListener implements View.OnClickListener {
        public int mPosition;

        public SexSelectListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            switch (mPosition){
                case 0:
                    selectSex=getString(R.string.male_sex);
                    sexImageList.get(0).setImageResource(R.drawable.sex_press);
                    sexImageList.get(1).setImageResource(R.drawable.sex_normal);
                    break;
                case 1:
                    selectSex=getString(R.string.female_sex);
                    sexImageList.get(0).setImageResource(R.drawable.sex_normal);
                    sexImageList.get(1).setImageResource(R.drawable.sex_press);
                    break;
                default:
                    break;
            }
        }
    }

    private void initBirth() {//进行日期进行初始化
        String date = birthday;
        // Reads fixed positions of a yyyy-MM-dd string: "1992-07-05" gives year "1992", month "07"
        // and day "05". A shorter string keeps the defaults for the parts it lacks, so an empty
        // birthday shows 1980-01-01.
        if(date.length()>=4){
            selectYear = date.substring(0, 4);
        }
        if(date.length()>=7){
            selectMonth = date.substring(5, 7);
        }
        if(date.length()>=10){
            selectDay = date.substring(8,10);
        }
        initYearList();
        initMonthList();
        // The day list needs the length of the month, so it is built last from the yyyyMM key, for
        // example "199207".
        String formatDate = selectYear + selectMonth;
        initDayList(formatDate);//初始化天、月和年的List
        // Types 1, 2 and 3 tell MySelectListener which selection each picker drives.
        yearPv.setOnSelectListener(new MySelectListener(1));
        monthPv.setOnSelectListener(new MySelectListener(2));
        dayPv.setOnSelectListener(new MySelectListener(3));
    }

    public void setDayNum(String date) {
        // Takes characters 6 and 7 of the yyyyMMdd result, which are the day of the month:
        // "20200229" gives 29.
        dayNum = Integer.valueOf(getLastDay(date).substring(6, 8));
    }

    /**
     * Moves to the first day of the next month and steps back one day. For "202002", getMonth
     * gives "202003", "20200301" is parsed, and the day before formats as "20200229", which covers
     * leap years without a table.
     */
    public String getLastDay(String month) {//输入的参数为yyyyMM
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = df.parse(getMonth(month, 1) + "01");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        return df.format(calendar.getTime());
    }

    public String getMonth(String curMonth, int index) {//参数yyyyMM
        // index / 12 adds whole years and index % 12 adds the remainder as months, and the checks
        // below carry the month into the year. With "199912" and 1, the month becomes 13, then 1
        // in the year 2000, giving "200001".
        int _year = Integer.parseInt(curMonth.substring(0, 4)) + index / 12;
        int _month = Integer.parseInt(curMonth.substring(4, 6)) + index % 12;
        if (_month < 1) {
            _month += 12;
            _year -= 1;
        } else if (_month > 12) {
            _month -= 12;
            _year += 1;
        }
        // Months below 10 get a leading zero, so the result keeps the six-character yyyyMM form
        // that getLastDay parses.
        return _month > 9 ? (String.valueOf(_year) + String.valueOf(_month)) : (String.valueOf(_year) + "0" + String.valueOf(_month));
    }

    public void initYearList() {
        String initNum = "1900";
        int position = 0;
        yearList.clear();
        // The 300 entries run from "1900" to "2199". If selectYear falls outside them, position
        // stays 0 and the picker opens at 1900.
        for (int i = 0; i < 300; i++) {
            yearList.add(initNum);
            if (initNum.equals(selectYear)) {
                position = i;
            }
            initNum = getNextNumber(initNum);
        }
        yearPv.setData(yearList, position);
    }

    private String getNextNumber(String num) {
        // Parses the string, adds one and pads results below 10 with a zero, so "08" gives "09"
        // and "09" gives "10". Years pass through unpadded: "1999" gives "2000".
        return Integer.valueOf(num) + 1 < 10 ? "0" + String.valueOf(Integer.valueOf(num) + 1) : String.valueOf(Integer.valueOf(num) + 1);
    }

    public void initMonthList() {
        String initNum = "01";
        int position = 0;
        monthList.clear();
        // Builds twelve entries, "01" to "12". The picker is positioned on selectMonth, or on "01"
        // if nothing matches.
        for (int i = 0; i < 12; i++) {
            monthList.add(initNum);
            if (initNum.equals(selectMonth)) {
                position = i;
            }
            initNum = getNextNumber(initNum);
        }
        monthPv.setData(monthList, position);
    }

    public void initDayList(String date) {
        String initNum = "01";
        int position = 0;
        dayList.clear();
        setDayNum(date);
        // Rebuilt after every change. If selectDay is past the end of the new month, for example
        // "31" in February, nothing matches and the picker and selectDay fall back to the first entry.
        for (int i = 0; i < dayNum; i++) {
            dayList.add(initNum);
            if (initNum.equals(selectDay)) {
                position = i;
            }
            initNum = getNextNumber(initNum);
        }
        // The write-back keeps selectDay equal to what the picker shows, which is the value the
        // confirm button later joins into the birthday.
        selectDay = dayList.get(position);
        dayPv.setData(dayList, position);
    }

    class MySelectListener implements PickerView.onSelectListener {
        int listType = 0;

        public MySelectListener(int type) {
            listType = type;
        }

        @Override
        public void onSelect(String text) {//根据选择的类型进行运行
            // A year change can alter the length of February and a month change can alter the
            // length of any month, so both rebuild the day list. A day change rebuilds it too,
            // which also reapplies the position. Type 4 stores the text as the sex choice, but
            // only types 1 to 3 are attached in this file.
            switch (listType) {
                case 1:
                    selectYear = text;
                    initDayList(selectYear + selectMonth);//天统一再初始化一次
                    break;
                case 2:
                    selectMonth = text;
                    initMonthList();
                    initDayList(selectYear + selectMonth);
                    break;
                case 3:
                    selectDay = text;
                    initDayList(selectYear + selectMonth);
                    break;
                case 4:
                    selectSex = text;
                    break;
                default:
                    break;
            }
        }
    }

    private class NetWorkCallBack implements RequestListener {

        @Override
        public void onBegin() {
            // The progress dialog covers both the profile load and the save. onResponse and
            // onFailure each close it first.
            showProgressDialog();

        }

        @Override
        public void onResponse(Object object) {
            closeProgressDialog();
            // The profile reply is checked first, so it always takes the load branch. A null or
            // any other type only closes the dialog.
            if (object != null && object instanceof FansDataResponse) {
                FansDataResponse fansDataResponse = (FansDataResponse) object;
                nick = fansDataResponse.nick;
                genders = fansDataResponse.genders;
                birthday = fansDataResponse.birthday;
                identification = fansDataResponse.identification;
                fansDataLoaded = true;
                Intent intent = getIntent();
                // The section is chosen here, after the data is in, so its fields are filled from
                // the server values rather than the empty defaults.
                editObj = intent.getIntExtra("status",0);//读取传进來的值，如果沒有则以0作为默认值
                if(editObj==0){
                    nickLayout.setVisibility(View.VISIBLE);
                    evNick.setFocusable(true);//设置输入框可聚集
                    evNick.setFocusableInTouchMode(true);//设置触摸聚集
                    evNick.requestFocus();//请求焦点
                    initNick();
                }else if(editObj==1){
                    sexLayout.setVisibility(View.VISIBLE);
                    initSex();
                }else if (editObj==2){
                    birthLayout.setVisibility(View.VISIBLE);
                    initBirth();
                }else{
                    identificationLayout.setVisibility(View.VISIBLE);
                    evIdentification.setFocusable(true);//设置输入框可聚集
                    evIdentification.setFocusableInTouchMode(true);//设置触摸聚集
                    evIdentification.requestFocus();//请求焦点
                    initIndentification();
                }
            } else if (object != null && object instanceof BasicResponse) {
                Intent intent = getIntent();
                intent.putExtra("nick",nick);
                intent.putExtra("birthday",birthday);
                intent.putExtra("genders",genders);
                intent.putExtra("identification",identification);
                if(editObj==0){
                    SharePreferenceUtil.setValue(InfoEditActivity.this, "nick", nick);
                }
                setResult(RESULT_OK, intent);
                finish();
            }

        }

        @Override
        public void onFailure(Object message) {
            closeProgressDialog();
            // Network failures show their message as a toast, and action failures show a dialog.
            // Code 513 replaces the server text with the local nick_repeat string but keeps the
            // server's title, button count and color. Other message types are ignored, apart from
            // closing the progress dialog.
            if (message instanceof NetFailMessage) {
                Toast.makeText(InfoEditActivity.this, ((NetFailMessage) message).message, Toast.LENGTH_SHORT).show();
            } else if (message instanceof ActionFailMessage) {
                ActionFailMessage failMessage = (ActionFailMessage) message;
                switch (failMessage.code) {
                    case 513:
                        showPromptDialog(getString(R.string.nick_repeat), failMessage.titleMsg, failMessage.numberOfBtn, failMessage.dialogColor, positive, null);
                        break;
                    default:
                        showPromptDialog(failMessage.contentMsg, failMessage.titleMsg, failMessage.numberOfBtn,
                                failMessage.dialogColor, positive, null);
                        break;
                }
            }
        }

    }

    /**
     * Shared by every prompt in this activity. The button only dismisses the dialog held in
     * dialogView and leaves the screen as it is, so the user can correct the input.
     */
    private View.OnClickListener positive = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
            dialogView.dismiss();
        }
    };
}

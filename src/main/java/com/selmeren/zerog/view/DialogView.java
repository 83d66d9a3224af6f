/*
 * A PopupWindow used in five forms, each picked by its constructor: a two-button and a one-button
 * confirm dialog tinted by a background code, a self-fading text banner, a two-image chooser and a
 * payment chooser. Each constructor inflates its own layout and looks up only that layout's views,
 * so fields for the other forms stay null, and the setters check for null before using them.
 * Shared window setup goes through the two setDialogViewAttr overloads. Every close, whether from
 * the window or from a button, passes through dismiss, which notifies the listener taken from the
 * BaseActivity context.
 */
package com.selmeren.zerog.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmeren.zerog.R;
import com.selmeren.zerog.adapter.RechargeAdapter;
import com.selmeren.zerog.base.BaseActivity;

import java.text.NumberFormat;
import java.util.Locale;

public class DialogView extends PopupWindow {

    /**
     * Set by every constructor except the fading-text one, which never reads it.
     */
    public Context mContext;
    private TextView dialogInformationText;
    private TextView dialogMallText;
    private ImageView informationImage;

    private ImageView mallImage;

    private View mDialogView;
    private Button cancelBtn;
    private Button confirmBtn;
    private RelativeLayout dialogLayout;

    int mBG;

    private TextView contentText;
    private TextView titleText;
    int mNum;
    /**
     * Called from dismiss after the window closes; it stays null only in the fading-text form.
     */
    public DismissListener  dismissListener;

    public DialogView(Context context,String positiveText,String negativeText,int background) {
        super(context);
        mContext = context;
        // The layout is inflated with a null parent, so its root layout parameters are ignored and
        // the window size set later decides the size.
        mDialogView =  ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_double_btn_layout,null);

        //初始化控件
        contentText = (TextView) mDialogView.findViewById(R.id.contentTitle);
        // titleText is never looked up in this form, so title tinting and setTitleText do nothing
        // here.
        cancelBtn = (Button) mDialogView.findViewById(R.id.cancelBtn);
        confirmBtn = (Button) mDialogView.findViewById(R.id.confirmBtn);
        dialogLayout  = (RelativeLayout) mDialogView.findViewById(R.id.dialogLayout);

        setDialogViewAttr(background,positiveText,negativeText);

        // The context must be a BaseActivity, otherwise this cast throws ClassCastException; that
        // activity then gets onDialogViewDismiss on each close.
        dismissListener = (BaseActivity)context;
    }

    public DialogView(Context context, int textcolor, String text)
    {
        super(context);
        mDialogView = ((LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_score_up, null);

        TextView scoreUpText = (TextView) mDialogView.findViewById(R.id.score_up_text);
        scoreUpText.setText(text);
        // textcolor is a color resource id, not a color value, and is resolved through the
        // context's resources.
        scoreUpText.setTextColor(context.getResources().getColor(textcolor));

        setDialogViewAnimation();

        setContentView(mDialogView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Color 0 is fully transparent, so only the inflated layout shows.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }

    /**
     * Chains two 1500 ms alpha animations on the content view: it fades in from 0 to 1, and when
     * that ends it fades out from 1 to 0 and then dismisses, about 3 seconds in all.
     */
    private void setDialogViewAnimation()
    {
        AlphaAnimation anim_in = new AlphaAnimation(0.0f, 1.0f);
        anim_in.setDuration(1500);

        anim_in.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation){
                AlphaAnimation anim_out = new AlphaAnimation(1.0f, 0.0f);
                anim_out.setDuration(1500);
                // Fill-after keeps the view transparent once faded out, so it does not flash back
                // to full opacity before dismiss runs.
                anim_out.setFillAfter(true);

                anim_out.setAnimationListener(new Animation.AnimationListener(){
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // No dismiss listener is set in this form, so this only closes the window.
                        dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mDialogView.startAnimation(anim_out);
            }

            @Override
            public void onAnimationRepeat(Animation animation){

            }
        });
        // Keeps the view fully opaque between the end of the fade-in and the start of the
        // fade-out.
        anim_in.setFillAfter(true);
        mDialogView.startAnimation(anim_in);
    }

    /**
     * Wraps its content instead of filling the screen. Each image hands taps to the caller's
     * listener, and nothing here dismisses the window on those taps.
     */
    public DialogView(Context context,View.OnClickListener clickListenerInformation,View.OnClickListener clickListenerMall) {
        super(context);
        mContext = context;
        mDialogView = ((LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_inf_mall, null);
        informationImage = (ImageView)mDialogView.findViewById(R.id.dialog_information_image);
        informationImage.setOnClickListener(clickListenerInformation);
        mallImage = (ImageView)mDialogView.findViewById(R.id.dialog_mall_image);
        mallImage.setOnClickListener(clickListenerMall);

        setDialogViewAttr(false);
        dismissListener = (BaseActivity)context;
    }


    /**
     * Codes 1, 2 and 3 pick red, blue or green for the layout background, the confirm text and, if
     * present, the title; any other code keeps the layout's own look. The title is tinted only if
     * the constructor looked it up before this call, as the one-button form does.
     */
    private void setDialogViewAttr(int background,String positiveText,String negativeText){
        //设置背景
        switch (background){
            case 1:
                dialogLayout.setBackgroundResource(R.drawable.dialog_background_red);
                confirmBtn.setTextColor(mContext.getResources().getColor(R.color.red_for_font));
                if(titleText != null){titleText.setTextColor(mContext.getResources().getColor(R.color.red_for_font));}
                break;
            case 2:
                dialogLayout.setBackgroundResource(R.drawable.dialog_background_blue);
                confirmBtn.setTextColor(mContext.getResources().getColor(R.color.blue_for_font));
                if(titleText != null){titleText.setTextColor(mContext.getResources().getColor(R.color.blue_for_font));}
                break;
            case 3:
                dialogLayout.setBackgroundResource(R.drawable.dialog_background_green);
                confirmBtn.setTextColor(mContext.getResources().getColor(R.color.green_for_font));
                if(titleText != null){titleText.setTextColor(mContext.getResources().getColor(R.color.green_for_font));}
                break;
        }

        //设置全屏窗口
        setDialogViewAttr(true);
        //设置文字
        if(negativeText != null&& cancelBtn!= null ){
            // The one-button form passes null negative text and has no cancel button, so both
            // checks skip this.
            cancelBtn.setText(negativeText);
        }

        // Null text keeps whatever the layout defines.
        if(positiveText !=null && confirmBtn != null){
            confirmBtn.setText(positiveText);
        }
    }

    /**
     * @param isFullScreen 是否全屏显示
     */
    private void setDialogViewAttr(boolean isFullScreen){
        // Width and height get the same value, so the window either fills its parent both ways or
        // wraps its content both ways.
        int dialogAttr ;
        if(isFullScreen){
            dialogAttr = ViewGroup.LayoutParams.MATCH_PARENT;
        }else{
            dialogAttr = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        setContentView(mDialogView);
        setWidth(dialogAttr);
        setHeight(dialogAttr);
        //设置PopupWindow可获取焦点
        setFocusable(true);
        //设置动画
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }

    @Override
    public void dismiss() {
        // Closes the window first and then notifies the listener, on every path that ends here,
        // including the payment buttons.
        super.dismiss();
        Log.i("NEC","dialogView dismiss");
        if (null != dismissListener ) {
            dismissListener.onDialogViewDismiss();
        }
    }

    /**
     * BaseActivity is of this type, since the constructors assign a cast BaseActivity to the
     * field.
     */
    public interface DismissListener {
        void onDialogViewDismiss() ;
    }

    public DialogView(Context context,String positiveText,int background){
        super(context);
        mContext = context;
        mDialogView =  ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_single_btn_layout,null);

        //初始化控件
        contentText = (TextView) mDialogView.findViewById(R.id.contentText);
        titleText = (TextView) mDialogView.findViewById(R.id.titleText);
        confirmBtn = (Button) mDialogView.findViewById(R.id.confirmBtn);
        dialogLayout  = (RelativeLayout) mDialogView.findViewById(R.id.dialogLayout);

        // Passes null negative text because this layout has no cancel button.
        setDialogViewAttr(background,positiveText,null);

        dismissListener = (BaseActivity)context;
    }

    /**
     * Null or empty text keeps the current title; in the two-button form titleText is null, so
     * this does nothing.
     */
    public void setTitleText(String text) {
        if (titleText != null && !TextUtils.isEmpty(text)) {
            titleText.setText(text);
        }
    }

    /**
     * Null or empty text keeps the layout's text. The two-button form fills this field from
     * R.id.contentTitle, the one-button form from R.id.contentText.
     */
    public void setContentText(String text) {
        if (!TextUtils.isEmpty(text) && contentText != null) {
            contentText.setText(text);
        }
    }
    /**
     * Replaces any earlier listener. Nothing here closes the dialog on confirm, so the listener
     * must call dismiss if the dialog should close.
     */
    public void setPositiveListener(View.OnClickListener onclickListener) {
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(onclickListener);
        }
    }

    /**
     * Has no effect in the one-button form, which has no cancel button.
     */
    public void setNegativeListener(View.OnClickListener onClickListener) {
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * Shows the amount with two pay buttons and a close button. Each pay button reports its method
     * code with the recharge fields and then closes the window.
     */
    public DialogView(Context context, final String rechargeId, final String rechargeName, final String rechargeDes, final String amount, final RechargeAdapter.PayClick payClick) {
        super(context);
        mContext = context;
        mDialogView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_pay_layout, null);

        ImageView btnAliPay = (ImageView) mDialogView.findViewById(R.id.btn_ali);
        ImageView btnWxPay = (ImageView) mDialogView.findViewById(R.id.btn_wx);
        TextView tvAmount = (TextView) mDialogView.findViewById(R.id.tv_amount);
        ImageView btnClose = (ImageView) mDialogView.findViewById(R.id.btn_close);

        dismissListener = (BaseActivity) context;

        setDialogViewAttr(false);

        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
        // amount must parse as a double: null throws NullPointerException and non-numeric text
        // throws NumberFormatException. The China locale's currency format adds its symbol and two
        // decimals, so "6" shows as 6.00 with that symbol.
        tvAmount.setText(format.format(Double.parseDouble(amount)));

        //支付宝支付
        btnAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btnAliPay sends method code "1". payClick runs before dismiss, so the dismiss
                // listener fires after the payment callback.
                payClick.onClick(v, "1", rechargeId, rechargeName, rechargeDes);
                dismiss();
            }
        });

        //微信支付
        btnWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btnWxPay sends method code "2".
                payClick.onClick(v, "2", rechargeId, rechargeName, rechargeDes);
                dismiss();
            }
        });

        //关闭
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the window; payClick is not called.
                dismiss();
            }
        });
    }
}

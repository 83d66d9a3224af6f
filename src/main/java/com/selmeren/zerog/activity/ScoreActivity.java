/*
 * Shows the explanation of points, fetched from the server, under a title bar with a back button.
 * onCreate sets the layout, binds the annotated views and runs init, which sets the title and back
 * action, creates the callback and finds the text view. getScoreExplain then starts the request.
 * The callback shows a progress dialog while it runs, closes it on any outcome, and on success
 * writes the returned text into the view.
 */
package com.selmeren.zerog.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selmeren.zerog.R;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.model.net.AboutInfoResponse;
import com.selmeren.zerog.network.RequestListener;

import me.codeboy.android.aligntextview.AlignTextView;

/**
 * 关于积分说明
 */

public class ScoreActivity extends BaseActivity {


    @Bind(R.id.tv_head)
    TextView tv_head;
    @Bind(R.id.bar_left_btn)
    ImageView bar_left_btn;
    @Bind(R.id.back_layout)
    RelativeLayout backLayout;
    private NetWorkCallBack mNetWorkCallBack;
    private AlignTextView score_explain_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        // Binding must follow setContentView and come before init, because init uses tv_head,
        // bar_left_btn and backLayout.
        ButterKnife.bind(this);

        init();


        getScoreExplain();

    }

    private void init() {

        tv_head.setText(getString(R.string.about_score_explain));

        bar_left_btn.setVisibility(View.VISIBLE);

        // The click listener is set on the surrounding layout, so the whole back area responds,
        // not just the icon.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Creating the callback in init ensures it exists before getScoreExplain passes it to the
        // request.
        mNetWorkCallBack = new NetWorkCallBack();

        score_explain_text = (AlignTextView) findViewById(R.id.score_explain_text);
    }

    /**
     * 获取积分说明
     */
    private void getScoreExplain() {

        UserAPI.getInstance().getAboutInfo(2, mNetWorkCallBack, AboutInfoResponse.class);

    }

    private class NetWorkCallBack implements RequestListener {

        @Override
        public void onBegin() {
            showProgressDialog();
        }

        @Override
        public void onResponse(Object object) {

            closeProgressDialog();
            if (object != null && object instanceof AboutInfoResponse) {

                AboutInfoResponse item = (AboutInfoResponse) object;
                // Two newlines are appended after the content, giving blank space below the last
                // line of text.
                score_explain_text.setText(item.content + "\n\n");
            }

        }

        @Override
        public void onFailure(Object message) {

            // On failure the text view is left as it was, empty unless an earlier response filled
            // it.
            closeProgressDialog();
        }
    }
}

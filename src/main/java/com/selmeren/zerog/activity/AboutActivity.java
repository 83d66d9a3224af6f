/*
 * Shows the About screen. It has a title bar with a back button, a version label read from shared
 * preferences, and six menu rows. init builds three index-aligned lists (row layouts, icons and
 * titles), fills in each row's icon and text, and attaches a click listener that passes the row's
 * index to doAfterClickView. That method maps the index to the screen to open. onCreate must bind
 * the views before calling init, because init uses the bound fields straight away.
 */
package com.selmeren.zerog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.utils.TitleBarUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity {
    @Bind(R.id.bar_left_btn)
    ImageView btnBack;//返回
    @Bind(R.id.back_layout)
    RelativeLayout backLayout;//返回

    @Bind(R.id.qrCodeLayout)  LinearLayout qrCodeLayout;
    @Bind(R.id.scoreLayout)   LinearLayout scoreLayout;
    @Bind(R.id.companyLayout) LinearLayout companyLayout;
    @Bind(R.id.legalLayout)   LinearLayout legalLayout;
    @Bind(R.id.versionLayout) LinearLayout versionLayout;
    @Bind(R.id.cleanLayout)   LinearLayout cleanLayout;
    @Bind(R.id.version_text)
    TextView version_text;

    /**
     * These three lists are parallel: entry i of each belongs to the same row. Their order must
     * also match the case numbers in doAfterClickView.
     */
    List<LinearLayout> layoutList = new ArrayList<>();
    List<Integer> imageList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ButterKnife.bind(this);

        init();

        getInitInfo();
    }

    public void init() {
        TitleBarUtils.setTitleText(this, getString(R.string.my_about));

        btnBack.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Concatenating with "" turns a null preference into the text "null". getInitInfo then
        // overwrites this label straight after init.
        version_text.setText("" + SharePreferenceUtil.getString(FansApplication.context, "version"));

        layoutList.add(qrCodeLayout);
        layoutList.add(scoreLayout);
        layoutList.add(companyLayout);
        layoutList.add(legalLayout);
        layoutList.add(versionLayout);
        layoutList.add(cleanLayout);

        imageList.add(R.drawable.about_qr_code);
        imageList.add(R.drawable.about_integral_caption);
        imageList.add(R.drawable.about_company_introduction);
        imageList.add(R.drawable.about_law_caption);
        imageList.add(R.drawable.about_version_update);
        imageList.add(R.drawable.about_clear_record);

        titleList.add(getString(R.string.about_qr_code_share));
        titleList.add(getString(R.string.about_score_explain));
        titleList.add(getString(R.string.about_company_introduction));
        titleList.add(getString(R.string.about_legal_explain));
        titleList.add(getString(R.string.about_version_update));
        titleList.add(getString(R.string.about_clear_record));

        // Each row layout must contain children with the ids about_item_image and title. If one is
        // missing, findViewById returns null and the following setter throws.
        for (int i = 0; i < layoutList.size(); i++) {
            // The index is copied into a final local so the anonymous listener captures this row's
            // value rather than the loop variable.
            final int position = i;

            LinearLayout layout = layoutList.get(position);
            ImageView imageView = (ImageView) layout.findViewById(R.id.about_item_image);
            TextView title = (TextView) layout.findViewById(R.id.title);

            imageView.setImageResource(imageList.get(position));
            title.setText(titleList.get(position));

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doAfterClickView(position);
                }
            });
        }
    }

    /**
     * Runs after init, so the version read here, using this activity as the context, is the text
     * the user ends up seeing.
     */
    public void getInitInfo() {
        String nowVersion = SharePreferenceUtil.getString(this, "version");
        version_text.setText(nowVersion);
    }

    /**
     * Maps the row index to a screen. For example, tapping legalLayout, which is at index 3 in
     * layoutList, opens LegalexplanationActivity. Indexes outside 0 to 5 do nothing.
     */
    public void doAfterClickView(int position) {
        switch (position) {
            case 0:
                Intent intent = new Intent(this, QaCodeActivity.class);
                startActivity(intent);
                break;
            case 1:
                Intent intent2 = new Intent(this, ScoreActivity.class);
                startActivity(intent2);
                break;
            case 2:
                Intent intent3 = new Intent(this, RecommendedActivity.class);
                startActivity(intent3);
                break;
            case 3:
                Intent intent4 = new Intent(this, LegalexplanationActivity.class);
                startActivity(intent4);
                break;
            case 4:
                Intent intent5 = new Intent(this, UpdateActivity.class);
                startActivity(intent5);
                break;
            case 5:
                Intent intent6 = new Intent(this, CleanActivity.class);
                startActivity(intent6);
                break;
            default:
                break;
        }
    }
}

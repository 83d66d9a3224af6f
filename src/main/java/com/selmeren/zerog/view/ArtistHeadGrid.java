/*
 * A GridView that only adds a stored page index, set when each page is built, so a click handler
 * can work out which page the tapped cell is on.
 */
package com.selmeren.zerog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ArtistHeadGrid extends GridView {
    private int pageNum;

    public ArtistHeadGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArtistHeadGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtistHeadGrid(Context context) {
        super(context);
    }
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
    public int getPageNum() {
        return pageNum;
    }
}

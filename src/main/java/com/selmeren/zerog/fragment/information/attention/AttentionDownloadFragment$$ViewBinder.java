/*
 * Connects AttentionDownloadFragment's annotated fields to its views. It finds the recycler view
 * and the three mode buttons by id, casts each one to its field type and stores it. Clicks on
 * every button go through a debouncing listener to the target's single onClick, which tells the
 * buttons apart by view id. findRequiredView fails if a view is missing, and the quoted text names
 * the field in that error. unbind clears all four fields.
 */
package com.selmeren.zerog.fragment.information.attention;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

public class AttentionDownloadFragment$$ViewBinder<T extends com.selmeren.zerog.fragment.information.attention.AttentionDownloadFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.attention_download_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.attention_download_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.attention_download_single, "field 'mSingle' and method 'onClick'");
    target.mSingle = finder.castView(view, R.id.attention_download_single, "field 'mSingle'");
    // The debouncing listener drops rapid repeat clicks, so one tap sends only one play-mode
    // change to the service.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.attention_download_random, "field 'mRandom' and method 'onClick'");
    target.mRandom = finder.castView(view, R.id.attention_download_random, "field 'mRandom'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.attention_download_order, "field 'mOrder' and method 'onClick'");
    target.mOrder = finder.castView(view, R.id.attention_download_order, "field 'mOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clearing the references lets the fragment drop its old views once they are destroyed.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.mSingle = null;
    target.mRandom = null;
    target.mOrder = null;
  }
}

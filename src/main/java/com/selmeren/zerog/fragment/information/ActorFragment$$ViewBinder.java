/*
 * Connects the actor screen's layout to its fragment by looking up six views in the given source
 * and storing each into the matching field of the target. The four tab labels also get click
 * listeners that forward to the target's single onClick method, and unbind clears every field so
 * the fragment keeps no views after its layout is released.
 */
package com.selmeren.zerog.fragment.information;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

public class ActorFragment$$ViewBinder<T extends ActorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string when the layout lacks
    // the id, so each of these views must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.gd_actor, "field 'gd_actor'");
    target.gd_actor = finder.castView(view, R.id.gd_actor, "field 'gd_actor'");
    view = finder.findRequiredView(source, R.id.lv_actor, "field 'lv_actor'");
    target.lv_actor = finder.castView(view, R.id.lv_actor, "field 'lv_actor'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'onClick'");
    target.tv_all = finder.castView(view, R.id.tv_all, "field 'tv_all'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on a tab reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_constellation, "field 'tv_constellation' and method 'onClick'");
    target.tv_constellation = finder.castView(view, R.id.tv_constellation, "field 'tv_constellation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_period, "field 'tv_period' and method 'onClick'");
    target.tv_period = finder.castView(view, R.id.tv_period, "field 'tv_period'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_team, "field 'tv_team' and method 'onClick'");
    target.tv_team = finder.castView(view, R.id.tv_team, "field 'tv_team'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulling these fields lets the released views be collected; the target must not touch them
    // again until the next bind.
    target.gd_actor = null;
    target.lv_actor = null;
    target.tv_all = null;
    target.tv_constellation = null;
    target.tv_period = null;
    target.tv_team = null;
  }
}

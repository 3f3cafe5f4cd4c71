/*
 * Declares the setters a pull-to-refresh loading view offers for its labels, loading drawable,
 * text typeface and last-refreshing time, without callers knowing its concrete class.
 */
package com.dalbeto.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
  public void setLastUpdatedLabel(CharSequence label);
  public void setLastRefreshingTime(long time);
  public void setLoadingDrawable(Drawable drawable);
  public void setPullLabel(CharSequence label);
  public void setRefreshingLabel(CharSequence label);
  public void setReleaseLabel(CharSequence label);
  public void setTextTypeface(Typeface tf);
}

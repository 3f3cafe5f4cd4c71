/*
 * Declares the loading-view setters for labels, loading drawable and typeface; unlike the other
 * library package's version, it has no setter for a last-refreshing time.
 */
package com.dalbeto.pulltorefresh.library_no_automatic_loading;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
  public void setLastUpdatedLabel(CharSequence label);
  public void setLoadingDrawable(Drawable drawable);
  public void setPullLabel(CharSequence label);
  public void setRefreshingLabel(CharSequence label);
  public void setReleaseLabel(CharSequence label);
  public void setTextTypeface(Typeface tf);
}

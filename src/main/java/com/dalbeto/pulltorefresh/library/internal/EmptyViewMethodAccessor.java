/*
 * Exposes two ways to set an empty view: an internal one and the public one.
 */
package com.dalbeto.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
  public void setEmptyViewInternal(View emptyView);
  public void setEmptyView(View emptyView);
}

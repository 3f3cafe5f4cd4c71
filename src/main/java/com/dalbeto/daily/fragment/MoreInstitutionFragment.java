/*
 * Hosts one InstitutionFragment2 as a child fragment in R.id.fragment_lay, passes it MTAG set to
 * 13, and forwards refreshNum calls to it.
 */
package com.dalbeto.daily.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbeto.daily.R;

@SuppressLint("ValidFragment")
public class MoreInstitutionFragment extends Fragment {
	public final static String MTAG = "mtag";

	private View view;

	private InstitutionFragment2 fragment_sys = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.more_institution, null);
		initView(view);
		return view;
	}

	public void initView(View view) {
		showFragment(0);
	}

	/**
	 * Only position 0 is handled, and other values change nothing. The child is created once and
	 * then reused. It gets a new arguments bundle on every call and replaces whatever fragment_lay
	 * held.
	 */
	public void showFragment(int pos) {
		if (pos == 0) {
				if (fragment_sys == null) {
					fragment_sys = new InstitutionFragment2();
				}
				Bundle args = new Bundle();
				args.putInt(MTAG, 13);
				fragment_sys.setArguments(args);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.fragment_lay, fragment_sys).commit();
		}
	}

	public void refreshNum() {
		if(fragment_sys!=null) {
			// This does nothing until showFragment has created the child.
			fragment_sys.refreshLikeData();
		}

	}
}

/*
 * Fragment whose only wired control, the bagnext text view, opens BagCountActivity when it is
 * tapped.
 */
package com.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.cleanapp.BagCountActivity;
import com.my.xinxidaixi.R;

public class FragmentBag extends Fragment{
	private View view;
	private TextView bagnext;
	private ScrollView scrollview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching to the fragment framework, which adds the returned view
		// to container itself; attaching here as well would add it twice.
		view=inflater.inflate(R.layout.bagfragment, container, false);
		bagnext=(TextView) view.findViewById(R.id.bagnext);
		bagnext.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),BagCountActivity.class);
				startActivity(intent);
			}});
		return view;
	}
}

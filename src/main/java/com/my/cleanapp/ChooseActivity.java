/*
 * Hosts the home screen: onCreate adds a new FragmentHome in place of `content_frame`, sets the
 * layout and registers with ExitApplication.
 */
package com.my.cleanapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.my.fragment.FragmentHome;
import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

public class ChooseActivity extends FragmentActivity {
	
	private Fragment mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// commit() only schedules the transaction, so `content_frame` from setContentView below
		// already exists when the transaction runs.
		initContent();
		setContentView(R.layout.choose);
	    ExitApplication.getInstance().AddActivity(this);			
	}
	 
    private void initContent(){
        
        mContent = new FragmentHome();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
    }
}

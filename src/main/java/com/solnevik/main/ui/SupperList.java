/*
 * Entry screen for the league. It reads the audition state from intent extras, sets up the join
 * and description buttons from that state, and routes clicks either to SupperActivityDesc or to
 * the audition screen. initData must run before initParam, because the button set-up reads the
 * fields initData fills.
 */
package com.solnevik.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solnevik.activity.SuperLeagueAuditionActivity;

public class SupperList extends BasicActivity implements View.OnClickListener{
    /**
     * All four arrive as string extras and are null when the caller leaves them out.
     */
    private String auditionTime,auditionStatus,status,url;
	private Button bt_supper_join,bt_supper_desc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_supperlist);
		initTitleBar(0, false, getResources().getString(R.string.solnevik_supper_name));
		initData();
		initParam();
	}

	private void initData() {
		Intent intent = getIntent();
		auditionTime = intent.getStringExtra("auditionTime");
		auditionStatus = intent.getStringExtra("auditionStatus");
		status = intent.getStringExtra("status");
		if(intent.hasExtra("url")){
            url = intent.getStringExtra("url");
        }
	}

	private void initParam() {
		bt_supper_join = (Button)findViewById(R.id.bt_supper_join);
		bt_supper_desc = (Button)findViewById(R.id.bt_supper_desc);
		
		bt_supper_desc.setOnClickListener(this);
		bt_supper_desc.setBackgroundDrawable(getResources().getDrawable(R.drawable.yugao));
		
		// "0" enables joining. "-1" shows auditionTime before a notice text and attaches no click
		// listener, so tapping does nothing. "-2" shows another text and stays clickable. Any
		// other value keeps the layout's text and has no listener.
		if("0".equals(auditionStatus)){
			bt_supper_join.setText(getResources().getString(R.string.solnevik_supper_join));
			bt_supper_join.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_supper_click));
			bt_supper_join.setOnClickListener(this);
		}else if("-1".equals(auditionStatus)){
			bt_supper_join.setText(auditionTime+getResources().getString(R.string.solnevik_supper_desc4));
			bt_supper_join.setBackgroundDrawable(getResources().getDrawable(R.drawable.yugao));
			
		}else if("-2".equals(auditionStatus)){
			bt_supper_join.setText(getResources().getString(R.string.solnevik_supper_desc3));
			bt_supper_join.setBackgroundDrawable(getResources().getDrawable(R.drawable.yugao));
			bt_supper_join.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_supper_desc:
			// No "name" extra is sent, so the description screen reads 0 and shows the remote
			// description page with sharing.
			startActivity(new Intent(this,SupperActivityDesc.class));
			break;
		case R.id.bt_supper_join:
			// Status "1" or "3" opens the description screen in mode 3 with the url extra; if that
			// url is null or not http/https, that screen reports an error and closes. Any other
			// status opens the audition screen and closes this one.
			if("1".equals(status)|"3".equals(status)){
			    Intent intent = new Intent(this,SupperActivityDesc.class);
			    intent.putExtra("url", url);
			    intent.putExtra("name", 3);
			    startActivity(intent);
			}else{
			    startActivity(new Intent(this,SuperLeagueAuditionActivity.class));
	            finish();
			}
			break;
		}
	}
}

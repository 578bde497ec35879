/*
 * Shows the scan guide, and behaves differently on first use. While the per-activity preference
 * "init" is unset, the enter button opens ScanActivity. After that, the button is hidden and the
 * title bar shows a return icon. The flag is written true on every create, and the activity
 * finishes itself in onPause, so leaving it always closes it.
 */
package com.solnevik.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import com.solnevik.main.ui.me.ScanActivity;

public class ScanGuideActivity extends BasicActivity {
	private Button bt_enter;
	/* 类似于xml文件的数据存储结构 */
    private SharedPreferences sp;
 
    private String INTERLZED = "init";
    private boolean isFirstEnter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanguide);
		
		
		 /* 实例化sp对象 */
        sp = getPreferences(MODE_PRIVATE);
     
        // The default false means first visit, which takes the else branch with the enter button.
        isFirstEnter = sp.getBoolean(INTERLZED, false);		
		bt_enter = (Button)findViewById(R.id.scanguide_bt_enter);
		
		if (isFirstEnter) {
			initTitleBar(R.string.scan_instruction, R.drawable.select_title_return);
			bt_enter.setVisibility(View.GONE);
		}else {
			initLayoutParams();
			initTitleBar(R.string.app_name, R.drawable.select_goto_home);
		}
		
		 //记录已进入过
		SharedPreferences.Editor editor = sp.edit();
        // Written after the branch is chosen, so the current visit still gets the first-time
        // layout.
        editor.putBoolean(INTERLZED, true);
        
        //提交接口,方可提交
        editor.commit();
        
        
	}
	
	private void initLayoutParams() {
		bt_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		        Intent intent = new Intent(ScanGuideActivity.this,ScanActivity.class);
                startActivity(intent);  
				
			}
		});
		
		
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		// Finishing on pause closes the guide whenever the user leaves, including when opening
		// ScanActivity, so Back does not return to it.
		finish();
	}
	
	

}

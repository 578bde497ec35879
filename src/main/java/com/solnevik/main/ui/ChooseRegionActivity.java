/*
 * Shows a single-choice list of provinces passed in by the caller and returns the chosen area ID.
 * initListView reads the names, IDs, current choice and a mode flag from the starting intent,
 * checks the row whose ID matches, and wires row taps. A tap, the title-bar back button or the
 * back key each end the screen through gotoRegister or gotoHomeSetting, picked by m_typeid, which
 * put the area ID under "province" in a RESULT_OK intent.
 */
package com.solnevik.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.general.basis.Utility;
import com.solnevik.main.adapters.ChooseRegionAdapter;

/**
 * 选择地区（省）：Activity
 * 
 */
public class ChooseRegionActivity extends BasicActivity implements IClickConfigure
{
	private ListView		m_listView;
	private ImageButton		m_buttonLeft;
	private String[]		m_arrProvince;	//省名称数组
	private int[]			m_arrAreaID;	// 地区ID
	/**
	 * Holds an area ID taken from m_arrAreaID, not a row index; this is the value the caller gets
	 * back.
	 */
	private int				m_nProvinceChoosed;// 已选的省对应的地区ID
	private int				m_nIndexChoosed;//当前选中地区的索引
	/**
	 * 1 returns through gotoRegister and 2 through gotoHomeSetting; any other value makes the
	 * title-bar button and row taps do nothing and leaves the back key to the default handling.
	 */
	private int m_typeid;//区分注册和资料页面的不同

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooseregion);
		m_nIndexChoosed = 0;
		setUmengStatistic(getClass().getSimpleName());

		// Must run before the empty-array check below, since it fills m_arrProvince and
		// m_arrAreaID from the intent extras.
		initListView();

		this.initTitleBar(R.string.solnevik_titlebar_chooseregion,R.drawable.select_title_return);

		m_buttonLeft = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		if (m_buttonLeft != null){
			m_buttonLeft.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if (!Utility.isFastDoubleClick()){
						// Clamps a negative ID to 0 before it is sent back.
						if (m_nProvinceChoosed < 0){
							m_nProvinceChoosed = 0;
						}
						if(m_typeid==1){
							gotoRegister();
						}else if(m_typeid==2){
							gotoHomeSetting();
						}
					}
				}
			});
		}

		// Missing extras or empty arrays leave an empty list; the screen stays open and only this
		// toast reports it.
		if ((m_arrProvince == null) || (m_arrProvince.length == 0) ||
				(m_arrAreaID == null) || (m_arrAreaID.length == 0)){
			Toast.makeText(this.getApplicationContext(),
					this.getResources().getString(R.string.solnevik_dialog_failtogetarea),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (m_nProvinceChoosed < 0){
				m_nProvinceChoosed = 0;
			}

			if(m_typeid==1){
				gotoRegister();
			}else if(m_typeid==2){
				gotoHomeSetting();
			}
			
			break;

		default:
			break;
		}

		// Returning the super result keeps the default handling of every key, back included, after
		// the result has been set.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 省的列表
	 */
	private void initListView()
	{
		m_listView = (ListView)this.findViewById(R.id.listView_Country);

		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		if (extra != null){
			m_arrProvince = extra.getStringArray("areaname");
			m_arrAreaID = extra.getIntArray("areaid");
			// A missing "areachoosed" extra reads as 0.
			m_nProvinceChoosed = extra.getInt("areachoosed");
			if (m_nProvinceChoosed < 0){
				m_nProvinceChoosed = 0;
			}
			m_typeid=extra.getInt("typeid");
			
			// Maps the chosen ID to its row: with IDs {11, 12, 13} and 12 chosen, row 1 is
			// checked; an ID not in the array leaves row 0 checked.
			if (m_arrAreaID != null){
				for (int i=0; i<m_arrAreaID.length; ++i){
					if (m_arrAreaID[i] == m_nProvinceChoosed){
						m_nIndexChoosed = i;
						break;
					}
				}
			}
		}
		m_listView.setAdapter(new ChooseRegionAdapter(this,m_arrProvince,this));
		m_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);         //单选
		m_listView.setItemChecked(m_nIndexChoosed,true); 
		m_listView.setItemsCanFocus(true);  
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unchecks the previous row by hand before checking the tapped one, then returns
				// at once with that row's area ID.
				m_listView.setItemChecked(m_nIndexChoosed,false);
				m_nIndexChoosed = position;
				m_nProvinceChoosed = m_arrAreaID[m_nIndexChoosed];
				m_listView.setItemChecked(m_nIndexChoosed,true); 
				if(m_typeid==1){
				gotoRegister();
				}else if(m_typeid==2){
					gotoHomeSetting();
				}
			}

		});
	}

	/**
	 * 返回注册页面
	 */
	private void gotoRegister()
	{
		// 准备返回数据
		Intent intent = new Intent(ChooseRegionActivity.this, RegisterEmailActivity.class);
		intent.putExtra("province", m_nProvinceChoosed);
		
		setResult(RESULT_OK, intent);

		// 结束该Activity
		finish();
	}
	/**
	 * 返回资料页面
	 */
	private void gotoHomeSetting()
	{
		// 准备返回数据
		Intent intent = new Intent(ChooseRegionActivity.this, HomeSettingActivity.class);
		intent.putExtra("province", m_nProvinceChoosed);
		
		setResult(RESULT_OK, intent);

		// 结束该Activity
		finish();
	}

	@Override
	public void beforeGoToOtherPage()
	{
		// Always returns through the register path, whatever m_typeid holds.
		gotoRegister();
	}
}

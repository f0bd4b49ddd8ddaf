/*
 * Lets the user pick a province and then one of its cities, and dispatches the pair as a
 * DialogProvinceEvent. initUI fills a radio group with provinces from DBHelper. Checking a
 * province swaps the group's contents for that province's cities, and checking a city records it.
 * Finish is refused until a city is chosen; then it closes the dialog and sends the address and
 * the city's region id.
 */
package com.zentalor.expertmeet.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseDialogManager;
import com.zentalor.expertmeet.helper.DBHelper;
import com.zentalor.expertmeet.model.DBRegion;
import com.zentalor.expertmeet.util.Util;

import java.util.List;

import org.obvazo.utils.CoreUtils;

public class DialogProvince extends BaseDialogManager {
    protected LinearLayout llFinish;
    protected TextView tvTitle;
    protected RadioGroup rgProvince;
    protected ScrollView sv;
    protected int mode = MODE_PROVINCE;
    protected final static int MODE_PROVINCE = 0;
    protected final static int MODE_CITIES = 1;
    protected String title, province, city;
    /**
     * -1 means no city has been checked in the current showing; Finish tests for it.
     */
    protected int cityRegionId = -1;

    public DialogProvince(Context c, String title) {
        super(c);
        this.title = title;
    }

    @Override
    public void ShowDialog() {
        super.ShowDialog();
        initUI();
    }

    protected void initUI() {
    	// Each showing starts again from the provinces.
    	mode = MODE_PROVINCE;
    	cityRegionId = -1;
    	setContentView();
    	rgProvince = (RadioGroup) this.window.findViewById(R.id.rgProvince);
    	rgProvince.setOnCheckedChangeListener(onCheckedChangeListener);
        tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        sv = (ScrollView)window.findViewById(R.id.sv);
        tvTitle.setText(title + "：选择省");

        LayoutInflater inflater = LayoutInflater.from(context);
        List<DBRegion> regions = DBHelper.getProvince();
        // Multiplier 1 gives the province buttons ids 1, 2, 3 and so on.
        setRegionDatas(regions, inflater, 1);

        llFinish = (LinearLayout) window.findViewById(R.id.llFinish);
        llFinish.setOnClickListener(onFinishClick);
    }
    
    /** override me.*/
	protected void setContentView(){
		window.setContentView(R.layout.dialog_select_province);
	}
    
    protected void setRegionDatas( List<DBRegion> regions, LayoutInflater inflater, int idMultiplyBy ){
    	for (int i = 0; i < regions.size(); i++) {
	        DBRegion db = regions.get(i);
	        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.component, null);
	        RadioButton rb = (RadioButton) view.findViewById(R.id.rb);
	        Util.SetFont(rb);
	        // Ids are the 1-based position times the multiplier, so the third province gets 3 and
	        // the second city gets 20. The listener finds the checked button by this id through
	        // the window.
	        rb.setId((i + 1) * idMultiplyBy);
	        rb.setText(db.getRegionName());
	        // The tag holds the region id and must be an Integer, since the listener casts it
	        // back.
	        rb.setTag(db.getRegionId());
	        // Detached from its inflated parent, because a view that still has a parent cannot be
	        // added to the radio group.
	        view.removeView(rb);
	        rb.setPadding(30, 30, 30, 30);
	        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
	        layoutParams.leftMargin = 50;
	        rgProvince.addView(rb, layoutParams);
	    }
    }

    protected View.OnClickListener onFinishClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No city yet: a message is shown and the dialog stays open.
            if (cityRegionId == -1) {
                CoreUtils.ShowMessage("请选择城市");
                return;
            }
            DismissDialog();

            DialogProvinceEvent evt = new DialogProvinceEvent(DialogProvinceEvent.SELECT_COMPLETE);
            // province and city keep values from earlier showings. In this showing a city can only
            // be checked after a province, so both are fresh here.
            evt.address = province + " " + city;
            evt.regionId = cityRegionId;

            DispatchEvent(evt);
        }
    };

    protected RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
        	RadioButton rb = (RadioButton) window.findViewById(checkedId);
            int regionId = (Integer)rb.getTag();

            if(mode == MODE_PROVINCE){
                tvTitle.setText(title + "：选择市");
                province = rb.getText().toString();
                mode = MODE_CITIES;
                rgProvince.removeAllViews();

                //get region
                LayoutInflater inflater = LayoutInflater.from(context);
                List<DBRegion> regions = DBHelper.getCitiesByRegionId(regionId);
                setRegionDatas(regions, inflater, 10);

                // Returns the scroll view to the top for the new city list.
                sv.scrollTo(0, 0);
            }else if(mode == MODE_CITIES){
                city = rb.getText().toString();
                cityRegionId = regionId;
            }
        }
    };
}

/*
 * Shows a date and hour picker dialog and reports the choice as a DialogBirthdayEvent.
 * ShowDialog(time) opens the base dialog, then initUI sets the layout and starts the pickers. They
 * start at the given time, or at the same hour tomorrow when none is given. Finish closes the
 * dialog, reads the pickers and dispatches the fields plus epoch seconds.
 */
package com.zentalor.expertmeet.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseDialogManager;
import com.zentalor.expertmeet.util.Util;

import java.util.Calendar;
import java.util.Date;

public class DialogBirthday extends BaseDialogManager {
    protected CustomDatePicker customDatePicker;
    protected CustomTimePicker customTimePicker;
    protected LinearLayout llFinish;
    protected int pYear,pMonth,pDay,pHour;

    public DialogBirthday(Context c) {
        super(c);
    }

    @Override
    public void ShowDialog() {
        // A null time takes the empty-string branch in initUI.
        this.ShowDialog(null);
    }
    
    public void ShowDialog(String time){
    		super.ShowDialog();
    		initUI(time);
    }
    
    protected void initUI(String time){
    	window.setContentView(R.layout.dialog_select_time);
    	customDatePicker = (CustomDatePicker)window.findViewById(R.id.dpDate);
    	customTimePicker = (CustomTimePicker)window.findViewById(R.id.tpTime);
    	llFinish = (LinearLayout)window.findViewById(R.id.llFinish);
    	llFinish.setOnClickListener(onFinishClick);
    	
    	if (TextUtils.isEmpty(time)){
    		Date date = new Date();
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTime(date);
    		// Adding one day rolls over month and year as needed, so on the last day of a month
    		// the picker starts on the first of the next month.
    		calendar.add(Calendar.DATE, 1);
    		// Calendar months are 0-based, the same as DatePicker.init, so no offset is applied.
    		customDatePicker.init(calendar.get(Calendar.YEAR), 
    				calendar.get(Calendar.MONTH), 
    				calendar.get(Calendar.DAY_OF_MONTH), 
    				null);
    		customTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
    	}else{
    		Date date = Util.StringToDate(time);
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTime(date);
    		customDatePicker.init(calendar.get(Calendar.YEAR), 
    				calendar.get(Calendar.MONTH), 
    				calendar.get(Calendar.DAY_OF_MONTH), 
    				null);
    		customTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
    	}
    }

    protected View.OnClickListener onFinishClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DismissDialog();
			
			pYear = customDatePicker.getYear();
			pMonth = customDatePicker.getMonth();
			pDay = customDatePicker.getDayOfMonth();
			pHour = customTimePicker.getCurrentHour();
			
			DialogBirthdayEvent evt = new DialogBirthdayEvent(DialogBirthdayEvent.SELECT_COMPLETE);
			evt.year = pYear;
			evt.month = pMonth;
			evt.day = pDay;
			evt.hour = pHour;

			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, pYear);
			calendar.set(Calendar.MONTH, pMonth);
			calendar.set(Calendar.DAY_OF_MONTH, pDay);
			calendar.set(Calendar.HOUR_OF_DAY, pHour);
			// This call sets all six fields and zeroes minute and second. Milliseconds keep their
			// current value, and the division by 1000 drops them. Hour 14 yields 14:00:00 local
			// time in whole epoch seconds.
			calendar.set(pYear, pMonth, pDay, pHour, 0, 0);
			evt.seconds = calendar.getTimeInMillis() / 1000;

			DispatchEvent(evt);
		}
    };
}

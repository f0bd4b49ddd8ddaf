/*
 * Wraps one time string as a picker item, and the picker shows that string unchanged as its label.
 */
package com.lorraro.providence.model;

import com.contrarywind.interfaces.IPickerViewData;

public class AppointmentTime implements IPickerViewData {
    public String time;

    public AppointmentTime(String time) {
        this.time = time;
    }

    @Override
    public String getPickerViewText() {
        return time;
    }
}

/*
 * Lets code obtain an activity's Header component without knowing the concrete activity class.
 */
package com.zentalor.expertmeet.zinterface;

import com.zentalor.expertmeet.component.Header;

public interface IHeaderActivity {
	public Header getHeader();
}

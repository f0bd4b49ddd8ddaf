/*
 * Holds integer error-code constants for the HTTP layer.
 */
package com.lorraro.providence.http;

public class ErrorCode {
	
	// tocken验证不通过
	public static final int INVALID_TOKENN = 3004;
}

// Stand-in for the Tencent QQ SDK's UiError: the error a QQ call reports to its IUiListener.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}

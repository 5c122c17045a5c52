/*
 * Holds the integer codes compared against parsed ret values and HTTP outcomes, and maps two of
 * them to user-facing string resources.
 */
package com.lorlenia.ipcenter.http;

import com.lorlenia.ipcenter.R;

/**
 * Description: 所有关于请求json报文结果中的ret、code的错误码
 */

public final class ErrorCode {

    public static final int RET_ERROR = 0;
    /**
     * Only this ret value counts as success in CloudDeriveRestClient.handSuccess.
     */
    public static final int RET_OK = 1;
    public static final int UNKNOWN = -1;
    public static final int HTTP_OK = 200;
    public static final int NO_NETWORK = 100;

	/**
	 * Returns -1 for every code except UNKNOWN and NO_NETWORK, including RET_OK and HTTP_OK, so
	 * callers must check the result before using it as a resource id.
	 */
	public static int getErrorStrResId(int errorCode) {
		int errorStrResId = -1;
		switch (errorCode) {
			case UNKNOWN:
				errorStrResId = R.string.error_unknow;
				break;
			case NO_NETWORK:
				errorStrResId = R.string.error_no_network;
				break;
		}
		return errorStrResId;
	}
}

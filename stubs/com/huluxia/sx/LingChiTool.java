// Stand-in for a third-party hook that this build cannot get: Logo_activity calls it first thing
// in onCreate and reads nothing back, so it does nothing.
package com.huluxia.sx;

import android.content.Context;

public class LingChiTool {
	public static void readZipFile(Context context) {
	}

	public static void huluxia(Context context) {
	}
}

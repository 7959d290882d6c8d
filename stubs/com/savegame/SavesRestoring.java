// Stand-in for a third-party hook that this build cannot get: Logo_activity calls it first thing
// in onCreate and reads nothing back, so it does nothing.
package com.savegame;

import android.content.Context;

public class SavesRestoring {
	public static void DoSmth(Context context) {
	}
}

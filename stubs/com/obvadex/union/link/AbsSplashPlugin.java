// Stand-in for the union SDK's splash plug-in base class; the union host program is not rebuilt.
package com.obvadex.union.link;

import android.content.Context;

public abstract class AbsSplashPlugin {
	protected Context mContext;

	public AbsSplashPlugin(Context context) {
		mContext = context;
	}
}

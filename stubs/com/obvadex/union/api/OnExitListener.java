// Stand-in for the union SDK's exit callback.
package com.obvadex.union.api;

public interface OnExitListener {
	/** The game may exit now. */
	void onExit();
}

/*
 * Declares a contract for a component that manages text focus and the on-screen keyboard, and
 * attaches CsDrawable items on its start, top, end and bottom sides with click callbacks.
 */
package com.app.toothfairy.ui.util.clickable;

public interface ClickableDrawable {
	
	void openKeyboard();
	void closeKeyboard();
	void enableFocusOnText(boolean openKeyboard);
	void disableFocusOnText(boolean closeKeyboard, boolean hideKeyboard);

	/**
	 * Each side has a matching pair of methods: one adds a CsDrawable and the other toggles that
	 * side's visibility.
	 */
	void showStartCsDrawable(boolean show);
	void addStartCsDrawable(CsDrawable csDrawable);

	void showTopCsDrawable(boolean show);
	void addTopCsDrawable(CsDrawable csDrawable);

	void showEndCsDrawable(boolean show);
	void addEndCsDrawable(CsDrawable csDrawable);

	void showBottomCsDrawable(boolean show);
	void addBottomCsDrawable(CsDrawable csDrawable);

	void removeAllCsDrawables();

	/**
	 * removeOnDrawableClickListener is the counterpart that detaches the listener.
	 */
	void setOnDrawableClickListener(OnDrawableClickListener listener);
	void removeOnDrawableClickListener();

}

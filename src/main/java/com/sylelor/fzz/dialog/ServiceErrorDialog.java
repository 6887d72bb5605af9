/*
 * Shows a server message in an AlertDialog pinned to the bottom of the window. The ok button
 * reports through OnActionSheetSelected. Cancelling with the back key or an outside tap goes to
 * cancelListener instead.
 */
package com.sylelor.fzz.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

/**
 * A sheet at the bottom of the screen that shows the server's message.
 */
public class ServiceErrorDialog {

	public interface OnActionSheetSelected {
		void onClick(int which);
	}

	/**
	 * Shows info; its button closes the sheet and hands which = 0 to actionSheetSelected.
	 */
	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener, String info) {
		Dialog dialog = new AlertDialog.Builder(context).setMessage(info)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Always passes 0 whatever which the dialog gives; actionSheetSelected
						// must not be null, or this tap throws.
						actionSheetSelected.onClick(0);
					}
				}).setOnCancelListener(cancelListener).create();
		// The window exists once create() returns, so gravity can be set before show().
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		return dialog;
	}
}

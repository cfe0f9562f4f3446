/*
 * A fluent wrapper in which each setter configures one shared AlertDialog.Builder and returns
 * this. show() then builds and displays the dialog, and setCancelable(false) is fixed in the
 * constructor.
 */
package com.gd.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A two-button dialog that cannot be dismissed without choosing one of them.
 */
public class GDTip {
    private AlertDialog.Builder mBuilder;

    public GDTip(Context context) {
        mBuilder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public GDTip setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public GDTip setMessage(String message) {
        mBuilder.setMessage(message);
        return this;
    }

    /**
     * The listener is dereferenced only when a button is tapped, so a null listener fails at click
     * time rather than here.
     */
    public GDTip setOnDoubleListener(String negative, String positive, final DoubleListener listener) {
        mBuilder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegative();
            }
        });
        mBuilder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive();
            }
        });
        return this;
    }

    public void show() {
        // The Builder creates a new dialog on each call, so calling show() twice puts up two
        // dialogs.
        mBuilder.show();
    }

    /**
     * onPositive is tied to the positive button and onNegative to the negative one, as set in
     * setOnDoubleListener.
     */
    public interface DoubleListener {
        void onPositive();

        void onNegative();
    }
}

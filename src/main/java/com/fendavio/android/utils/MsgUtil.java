/*
 * Shows user messages either as toasts or as alert dialogs. Every dialog variant builds the same
 * body: a TextView with 18 px padding, scrolling enabled, and msg rendered from HTML, so msg may
 * carry markup. The variants differ only in title and buttons. Buttons with empty listeners just
 * close the dialog, and the callback buttons call exec(null) when their callback is non-null.
 */
package com.fendavio.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import hoq.core.Callback;

public class MsgUtil {
    /**
     * Uses the short toast duration; show below is the same but uses the long duration.
     */
    public static void info(Context context,String msg) {
        Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
    }
    public static void show(Context context,String msg) {
        Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
    }
    /**
     * Delegates to the three-argument prompt with a fixed default title.
     */
    public static void prompt(Context context,String msg) {
        MsgUtil.prompt(context,"提示",msg);
    }
    public static void prompt(Context context,String title,String msg) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setTitle(title);
        TextView textView = new TextView(context);
        int padding = 18;
        textView.setPadding(padding, padding, padding, padding);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Html.fromHtml turns markup in msg into styled text. HTML rendering treats plain line
        // breaks as spaces, so a line break needs a br tag.
        textView.setText(Html.fromHtml(msg));
        normalDialog.setView(textView);
        // The only button has no action; clicking it just dismisses the dialog.
        normalDialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        normalDialog.show();
    }
    public static void prompt(Context context,String title,String msg,Callback<Void,Void> callback) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setTitle(title);
        TextView textView = new TextView(context);
        int padding = 18;
        textView.setPadding(padding, padding, padding, padding);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(Html.fromHtml(msg));
        normalDialog.setView(textView);
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null callback is allowed; the confirm button then only closes the dialog.
                if(callback!=null) callback.exec(null);
            }
        });
        normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        normalDialog.show();
    }
    /**
     * Works like the previous overload, except that the cancel button also runs its own callback
     * when that callback is non-null.
     */
    public static void prompt(Context context,String title,String msg,Callback<Void,Void> callbackOK,Callback<Void,Void> callbackCancel) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setTitle(title);
        TextView textView = new TextView(context);
        int padding = 18;
        textView.setPadding(padding, padding, padding, padding);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(Html.fromHtml(msg));
        normalDialog.setView(textView);
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(callbackOK!=null) callbackOK.exec(null);
            }
        });
        normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(callbackCancel!=null) callbackCancel.exec(null);
            }
        });
        normalDialog.show();
    }

    /**
     * The dialog counterpart of the toast info: it has one confirm button that runs the callback,
     * if one is given.
     */
    public static void info(Context context,String title,String msg,Callback<Void,Void> callback) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setTitle(title);
        TextView textView = new TextView(context);
        int padding = 18;
        textView.setPadding(padding, padding, padding, padding);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(Html.fromHtml(msg));
        normalDialog.setView(textView);
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(callback!=null) callback.exec(null);
            }
        });
        normalDialog.show();
    }
}

/*
 * Stand-in for the BottomDialog library (not served by any registry we reach): a dialog at the
 * bottom of the screen that lists a menu resource's items by title.
 */
package rebus.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomDialog {
    private final Context context;
    private final Dialog dialog;
    private final LinearLayout list;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        /** Returns true when the item was handled; the dialog then closes. */
        boolean onItemSelected(int id);
    }

    public BottomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(list);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void canceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void cancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void inflateMenu(int menuRes) {
        MenuBuilder menu = new MenuBuilder(context);
        new MenuInflater(context).inflate(menuRes, menu);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener.onItemSelected(item.getItemId())) dialog.dismiss();
                }
            });
            list.addView(row);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}

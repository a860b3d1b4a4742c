/*
 * Small view helpers: setupToolbar (also reached through setup) makes an EchoToolbar's inner
 * toolbar the activity's action bar, setVisible switches between visible and gone, and
 * moveCursorToEnd puts the caret after the text.
 */
package com.valmelia.booking.lib.utils.view;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valmelia.booking.lib.ui.view.EchoToolbar;

public class ToolbarUtils {

    /**
     * Makes the toolbar the activity's action bar with the given title and a back arrow that
     * acts as the back button.
     */
    public static void setupToolbar(AppCompatActivity activity, EchoToolbar toolbar, int titleRes) {
        toolbar.setTitle(titleRes);
        activity.setSupportActionBar(toolbar.getToolbar());
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // The title is set on the EchoToolbar above; the action bar's own title stays hidden.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Set after setSupportActionBar, this listener sends the back arrow straight to
        // onBackPressed.
        toolbar.getToolbar().setNavigationOnClickListener(v -> activity.onBackPressed());
    }

    public static void setup(AppCompatActivity activity, EchoToolbar toolbar, int titleRes) {
        setupToolbar(activity, toolbar, titleRes);
    }

    public static void setVisible(View view, boolean visible) {
        // GONE, not INVISIBLE, so a hidden view takes no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}

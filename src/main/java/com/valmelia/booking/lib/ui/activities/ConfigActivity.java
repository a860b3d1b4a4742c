package com.valmelia.booking.lib.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valmelia.booking.ids.AppConfig;

/**
 * Hidden config screen: edits the server link. The app reads it when it starts, so a new link
 * takes effect on the next start.
 */
public class ConfigActivity extends AppCompatActivity {

    private EditText serverLink;

    public static Intent intent(Context context) {
        return new Intent(context, ConfigActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverLink = new EditText(this);
        serverLink.setText(AppConfig.getInstance().getServerLink());
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> onSaveClicked());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(serverLink);
        layout.addView(save);
        setContentView(layout);
    }

    private void onSaveClicked() {
        String link = serverLink.getText().toString().trim();
        // Request paths are relative to the link, so it must end with '/'.
        AppConfig.getInstance().setString(AppConfig.SERVER_LINK, link.endsWith("/") ? link : link + "/");
        finish();
    }
}

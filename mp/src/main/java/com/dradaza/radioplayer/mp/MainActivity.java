package com.dradaza.radioplayer.mp;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;

public class MainActivity extends Activity {

    /** The running main screen, which AdActivity calls back into. */
    static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        instance = this;
        startActivity(new Intent(this, AdActivity.class));
    }

    public void Connection_Type_Menu(View view) {
        PopupMenu popup = new PopupMenu(this, findViewById(R.id.rlmain));
        // Creates the popup anchored on rlmain, which exists only after setContentView has run,
        // and inflates the connection items into it.
        popup.getMenuInflater().inflate(R.layout.menu_connection_type, popup.getMenu());
        popup.show();
    }
}

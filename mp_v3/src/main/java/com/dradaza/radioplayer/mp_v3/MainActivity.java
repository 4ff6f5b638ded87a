package com.dradaza.radioplayer.mp_v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;

/** The main screen; its file button runs File_Manager's browser. */
public class MainActivity extends File_Manager
{
    /** The running main screen, which AdActivity calls back into. */
    static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        instance=this;
        startActivity(new Intent(this, AdActivity.class));
    }

    public void Connection_Type_Menu(View v)
    {
        PopupMenu popup = new PopupMenu(this, findViewById(R.id.rlmain));
        popup.getMenuInflater().inflate(R.layout.menu_connection_type, popup.getMenu());
        popup.show();
    }
}

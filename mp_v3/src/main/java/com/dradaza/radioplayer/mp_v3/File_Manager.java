/*
 * A popup-menu browser over external storage that plays .mp3 or .wav files. System_File_Menu calls
 * SysFile_Gather to list the folder for the current depth and shows each entry with a folder or
 * file icon. ItemClickListener then descends into a folder, goes up, or plays the chosen file.
 * strNoteList is the stack of visited folders and intdir its top index: choosing a folder pushes
 * it and reopens the menu through Next_Dir, and "Up" pops it. Playback keeps one MediaPlayer in
 * mediaplayer, with speed and pitch taken from the flags on API 23 and above.
 */
package com.dradaza.radioplayer.mp_v3;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class File_Manager extends Activity
{
    MainActivity mainAC;
    MediaPlayer mp1=null;
    /**
     * Set to 1 when a file starts playing and back to 0 by Stop_Music_File.
     */
    int intPlay_File_State=0;
    String strMusic_Path="";
    /**
     * Duration in milliseconds of the file now playing, or 0 after a stop.
     */
    int mp3_Len=0;
    boolean blnLoop=false;
    boolean blnSpeed=false;
    boolean blnPitch=false;
    float flmp3_Speed=1.00f;
    float flmp3_Pitch=1.00f;
    MediaPlayer mediaplayer=null;

    /**
     * Full paths of the current folder's entries, sorted case-insensitively; popup item ids are
     * indices into this array.
     */
    String[] sysNotePaths=new String[]{};
    /**
     * Last path segments of the same entries, sorted on their own.
     */
    String[] sysNoteFileName=new String[]{};
    /**
     * "none" marks a folder whose listing returned null; System_File_Menu clears it after showing
     * "Empty".
     */
    String sysNoteFolder="";
    /**
     * Depth below the storage root; strNoteList then holds intdir+1 folders, with the root first.
     */
    int intdir=0;
    List<String> strNoteList=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        mainAC=new MainActivity();
    }

    public void System_File_Menu(View targetView)
    {
        setTheme(R.style.MyMenuTheme);
        SysFile_Gather(targetView);
        if(!sysNoteFolder.equals("none"))
        {
            // The popup is anchored to the play button.
            Button button = findViewById(R.id.btn_playfile);
            PopupMenu popup = new PopupMenu(this, button);
            popup.getMenuInflater().inflate(R.layout.sysfile_menu, popup.getMenu());
            popup.show();

            // Each item id is its index into sysNotePaths, which the click listener matches on.
            for (int i = 0; i < sysNotePaths.length; i++)
            {
                if(!sysNotePaths[i].equals(""))
                {
                    if(!sysNoteFileName[i].contains("."))
                        popup.getMenu().add(Menu.NONE, i, Menu.NONE, menuIconWithText(getResources().getDrawable(R.drawable.dir_icon), sysNoteFileName[i]));
                    else
                        popup.getMenu().add(Menu.NONE, i, Menu.NONE, menuIconWithText(getResources().getDrawable(R.drawable.file_icon), sysNoteFileName[i]));
                }
            }

            // itemNf2 from the inflated layout is the "Up" entry and gets its own icon.
            MenuItem upItem = popup.getMenu().findItem(R.id.itemNf2);
            upItem.setTitle(menuIconWithText(getResources().getDrawable(R.drawable.dir_up), "Up"));
            setTheme(R.style.MyTheme);
            popup.setOnMenuItemClickListener(new ItemClickListener());
        }
        else
        {
            Toast.makeText(getBaseContext(), "Empty ", Toast.LENGTH_SHORT).show();
            // Reset so the next call can list again, from the storage root; SysFile_Gather never
            // clears "none" itself.
            sysNoteFolder="";
            intdir=0;
        }
    }

    /**
     * Four spaces are put in front of the title and the ImageSpan covers the first one, so the
     * icon is drawn ahead of the text with a gap after it.
     */
    private CharSequence menuIconWithText(Drawable r, String title)
    {
        r.setBounds(0, 0, r.getIntrinsicWidth(), r.getIntrinsicHeight());
        String strSpace="    ";
        String strTitle=strSpace+title;
        SpannableString sb = new SpannableString(strTitle);
        ImageSpan imageSpan = new ImageSpan(r, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    class ItemClickListener implements PopupMenu.OnMenuItemClickListener
    {
        public boolean onMenuItemClick(MenuItem item)
        {
            View v=null;
            // itemNf1 is consumed without any action.
            if (item.getItemId()==R.id.itemNf1)
            {
                return true;
            }

            if (item.getItemId()==R.id.itemNf2)
            {
                if(intdir>0)
                {
                    // With intdir+1 entries, index intdir is the last one, so this pops the
                    // current folder. For example, [root, root/Music] at intdir 1 becomes [root]
                    // at 0, and the menu lists root again.
                    strNoteList.remove(intdir);
                    intdir--;
                    Next_Dir(v);
                }
                return true;
            }


            for (int i = 0; i < sysNotePaths.length; i++)
            {
                if (item.getItemId() == i)
                {

                    // Any path whose text contains .mp3 or .wav is played; every other path is
                    // checked on disk.
                    if (!(sysNotePaths[i].contains(".mp3")||sysNotePaths[i].contains(".wav")))
                    {
                        File file2=new File(sysNotePaths[i]) ;
                        if(file2.isDirectory())
                        {
                            intdir++;
                            strNoteList.add(sysNotePaths[i]);
                            Next_Dir(v);
                        }
                        else
                        {
                            Toast.makeText(getBaseContext(), "Please ensure this is a media file.", Toast.LENGTH_SHORT).show();
                            // The next menu starts again from the storage root.
                            intdir=0;
                            Stop_Music_File();
                        }
                    }
                    else
                    {
                        strMusic_Path=sysNotePaths[i];
                        Toast.makeText(getApplicationContext(), strMusic_Path, Toast.LENGTH_LONG).show();
                        Play_Music_File(strMusic_Path);
                        // After playback starts, the next menu opens at the storage root.
                        intdir=0;
                    }
                    return true;
                }
            }

            return false;
        }

    }

    public void SysFile_Gather(View v)
    {
        String path=Environment.getExternalStorageDirectory().getAbsolutePath();
        File file=null;
        // At depth 0 the stack restarts with the storage root alone.
        if(intdir==0)
        {
            strNoteList.clear();
            strNoteList.add(path);
            path=strNoteList.get(0);
            file=new File(path);
        }

        if(intdir>0)
        {
            // Each pass overwrites path, so only the last value, strNoteList.get(intdir) plus "/",
            // is kept. For example, intdir 2 over [root, root/Music, root/Music/Rock] lists
            // root/Music/Rock/.
            for(int i=0;i< intdir +1;i++)
            {
                path = strNoteList.get(i) + "/";
                file=new File(path);
            }
        }


        if(file.isDirectory()||file.getPath().contains(".mp3"))
        {
            // list() returns null when the folder cannot be read, and that sets "none".
            if(file.list()!=null)
            {
                sysNotePaths = file.list();
                sysNoteFileName = file.list();
                for (int i = 0; i < sysNotePaths.length; i++)
                {
                    // Each bare name is joined to the folder to form a full path, and the name
                    // array keeps only the last segment of it.
                    sysNotePaths[i] = new File(file, sysNotePaths[i]).getPath();
                    sysNoteFileName[i] = new File(file, sysNotePaths[i]).getName();
                }
                Arrays.sort(sysNotePaths, String.CASE_INSENSITIVE_ORDER);
                Arrays.sort(sysNoteFileName, String.CASE_INSENSITIVE_ORDER);
            }
            else
                sysNoteFolder="none";
        }
    }

    public void Next_Dir(View v) {System_File_Menu(v);}

    /**Play Music*/
    public void Play_Music_File(String path)
    {
        // A player that is still playing is moved to its end so it stops sounding, and is
        // released before a new player replaces it.
        if(mediaplayer!=null)
        {
            if(mediaplayer.isPlaying())
                mediaplayer.seekTo(mediaplayer.getDuration());
            mediaplayer.release();
        }

        mediaplayer= new MediaPlayer();
        File music = new File(path);

        if(music.exists())
        {
            Button btn=findViewById(R.id.btn_playfile);
            btn.setBackgroundResource(R.drawable.circle_on);
            intPlay_File_State =1;
            // The placeholder player is released and replaced by one from create, which also
            // prepares it.
            mediaplayer.release();
            mediaplayer= MediaPlayer.create(this, Uri.fromFile(music));
            // create returns null for a file that cannot be decoded.
            if(mediaplayer==null)
            {
                Stop_Music_File();
                return;
            }
            // PlaybackParams needs API 23, the first version above LOLLIPOP_MR1.
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                // Speed and pitch are each applied only when their flag is set, using flmp3_Speed
                // and flmp3_Pitch, which both start at 1.00.
                if(blnSpeed)
                    mediaplayer.setPlaybackParams(new PlaybackParams().setSpeed(flmp3_Speed));

                if(blnPitch)
                    mediaplayer.setPlaybackParams(new PlaybackParams().setPitch(flmp3_Pitch));
            }

            mediaplayer.start();
            // Read after start so it holds the prepared file's length in milliseconds.
            mp3_Len=mediaplayer.getDuration();

        }
    }

    public void Stop_Music_File()
    {
        // Playback is halted by seeking to the end; the player is not released here.
        if(mediaplayer!=null)
            if(mediaplayer.isPlaying())
                mediaplayer.seekTo(mediaplayer.getDuration());

        Button btn=findViewById(R.id.btn_playfile);
        btn.setBackgroundResource(R.drawable.circle_off);
        intPlay_File_State=0;
        mp3_Len=0;
        // Besides the button and state, a stop also clears the loop flag.
        blnLoop=false;
    }
}

/*
 * Robolectric tests of the mp_v3 main screen's file button, which opens a popup browser of
 * external storage and plays a chosen file. setUp writes a small tree of three-byte files under
 * the external storage root and gives media info, a 4200 ms duration, to alpha.mp3 alone. It then
 * launches the app through AppStart. Tests click the button and pick items by trimmed title
 * through choose, which calls the popup's click listener directly. They read titles, icon resource
 * ids and the button's background through Robolectric shadows.
 */
package com.dradaza.radioplayer.mp_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import host.AppStart;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class File_ManagerTest {

    private File root;
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        // Files created under this directory are what the file button lists.
        root = Environment.getExternalStorageDirectory();
        for (String path : new String[] {"Music/b.txt", "alpha.mp3", "broken.wav", "notes.txt",
                "Beta/B/in_b.txt", "Beta/C/in_c.txt"}) {
            File file = new File(root, path);
            // Creates the Music, Beta/B and Beta/C folders, so the root holds three files and two
            // folders.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[] {1, 2, 3});
        }
        // The device's media engine (here Robolectric's) knows alpha.mp3 as 4.2 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(new File(root, "alpha.mp3"))), new ShadowMediaPlayer.MediaInfo(4200, 0));
        // Only the main activity is kept; the ad screen started by launch keeps its delayed tasks,
        // which these tests never run to completion.
        main = (MainActivity) AppStart.launch()[0];
    }

    @Test
    public void fileButtonListsStorageRootSortedWithIcons() {
        main.findViewById(R.id.btn_playfile).performClick();

        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        Menu menu = popup.getMenu();
        // Close and Up come first and are checked by id.
        assertEquals(R.id.itemNf1, menu.getItem(0).getItemId());
        assertEquals(R.id.itemNf2, menu.getItem(1).getItemId());
        // The expected order ignores case and mixes folders with files: Beta sorts between
        // alpha.mp3 and broken.wav. A case-sensitive sort would give Beta, Music, alpha.mp3,
        // broken.wav, notes.txt.
        assertEquals(List.of("Close", "Up", "alpha.mp3", "Beta", "broken.wav", "Music", "notes.txt"), titles());
        // Up uses dir_up, files use file_icon and folders use dir_icon.
        assertEquals(R.drawable.dir_up, icon(menu.getItem(1)));
        assertEquals(R.drawable.file_icon, icon(menu.getItem(2)));
        assertEquals(R.drawable.dir_icon, icon(menu.getItem(3)));
        assertEquals(R.drawable.dir_icon, icon(menu.getItem(5)));
        assertEquals(R.drawable.file_icon, icon(menu.getItem(6)));
    }

    @Test
    public void foldersOpenAndUpGoesBackOneLevel() {
        main.findViewById(R.id.btn_playfile).performClick();

        choose("Beta");
        // Opening Beta lists only its B and C folders after Close and Up.
        assertEquals(List.of("Close", "Up", "B", "C"), titles());
        choose("B");
        assertEquals(List.of("Close", "Up", "in_b.txt"), titles());
        // Up from B goes back one level to Beta, not to the root.
        choose("Up");
        assertEquals(List.of("Close", "Up", "B", "C"), titles());
        choose("C");
        assertEquals(List.of("Close", "Up", "in_c.txt"), titles());
        choose("Up");
        // From C, the first Up reaches Beta and the second reaches the root.
        choose("Up");
        assertEquals(List.of("Close", "Up", "alpha.mp3", "Beta", "broken.wav", "Music", "notes.txt"), titles());
    }

    @Test
    public void choosingMediaPlaysIt() {
        File song = new File(root, "alpha.mp3");
        main.findViewById(R.id.btn_playfile).performClick();

        choose("alpha.mp3");

        // The toast shows the chosen file's full path.
        assertEquals(song.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(main.mediaplayer.isPlaying());
        // The length equals the 4200 ms registered for alpha.mp3 in setUp.
        assertEquals(4200, main.mp3_Len);
        assertEquals(R.drawable.circle_on, buttonBackground());

        MediaPlayer first = main.mediaplayer;
        main.findViewById(R.id.btn_playfile).performClick();
        choose("alpha.mp3");
        // END is the state a MediaPlayer enters after release(), so choosing again must release
        // the earlier player before a new one plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(main.mediaplayer.isPlaying());
    }

    @Test
    public void choosingMediaThatCannotBeDecodedTurnsButtonOff() {
        main.findViewById(R.id.btn_playfile).performClick();

        choose("broken.wav");

        // broken.wav has no registered media info, and the test expects the play state to return
        // to 0.
        assertEquals(0, main.intPlay_File_State);
        assertEquals(R.drawable.circle_off, buttonBackground());
    }

    @Test
    public void choosingFileThatIsNotMediaStopsPlayback() {
        main.findViewById(R.id.btn_playfile).performClick();
        choose("alpha.mp3");
        main.findViewById(R.id.btn_playfile).performClick();

        choose("notes.txt");
        // Runs the tasks already due on the main looper, so any work posted by the choice has run
        // before the asserts.
        ShadowLooper.idleMainLooper();

        assertEquals("Please ensure this is a media file.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.mediaplayer.isPlaying());
        // The stored length is reset to 0, from the 4200 ms of the earlier song.
        assertEquals(0, main.mp3_Len);
        assertEquals(R.drawable.circle_off, buttonBackground());
    }

    @Test
    public void folderThatCannotBeListedShowsEmpty() {
        // A folder's mode does not stop root (CI runs as root) from listing it, but storage that
        // is gone cannot be listed by anyone. Its name lets SysFile_Gather reach list().
        ShadowEnvironment.setExternalStorageDirectory(new File(root, "gone.mp3").toPath());
        // Kept so the test can show that no new popup opened.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();

        main.findViewById(R.id.btn_playfile).performClick();

        // The expected text includes a trailing space and must match exactly.
        assertEquals("Empty ", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowPopupMenu.getLatestPopupMenu());
    }

    /**
     * Compares trimmed titles because titles carry padding before their icon. The first match is
     * clicked through the listener, without a real tap, and no match throws an AssertionError that
     * lists the current titles.
     */
    private void choose(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().trim().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title + " in " + titles());
    }

    private static List<String> titles() {
        return AppStart.titles(ShadowPopupMenu.getLatestPopupMenu());
    }

    private static int icon(MenuItem item) {
        // Only spans that cover the first character are read. The cast fails if the title is not a
        // SpannableString, and spans[0] fails if the title has no icon.
        ImageSpan[] spans = ((SpannableString) item.getTitle()).getSpans(0, 1, ImageSpan.class);
        return shadowOf(spans[0].getDrawable()).getCreatedFromResId();
    }

    private int buttonBackground() {
        // getCreatedFromResId returns the drawable resource the background was created from, such
        // as circle_on or circle_off.
        return shadowOf(main.findViewById(R.id.btn_playfile).getBackground()).getCreatedFromResId();
    }
}

/*
 * Robolectric tests of the vault's local database. It is created as "sys" inside the vault folder
 * named in preferences and holds the media and passkey tables. After a close it follows a changed
 * vault location, and it keeps an upload queue whose rows can be added, updated and deleted. The
 * share box grid must list the queued titles in order. The database is closed after each test, so
 * the next getDatabase opens it fresh.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro;

import static com.alvatra.secretvault.hidealltypesoffiles.pro.LaunchTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alvatra.secretvault.hidealltypesoffiles.pro.sharebox.UploadLocalDatabase;
import com.alvatra.secretvault.hidealltypesoffiles.pro.sharebox.ViewShareBoxGrid;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    Context app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        // Closing here lets the next getDatabase reopen at whatever location preferences hold.
        UploadLocalDatabase.closeDatabase();
    }

    File file(String name, int size) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // Writes size zero bytes, so the file's length equals size for the size checks.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    @Test
    public void databaseOpensInTheVaultAndFollowsAChangedVault() {
        UploadLocalDatabase.getDatabase(app).getWritableDatabase();
        // The default vault is files/vault, as in PrefrenceManagerActivity, and the database file
        // is named sys.
        assertTrue(new File(app.getFilesDir(), "vault/sys").isFile());
        assertEquals(2, DatabaseUtils.longForQuery(UploadLocalDatabase.getDatabase(app).getReadableDatabase(),
                "SELECT count(*) FROM sqlite_master WHERE name IN ('media', 'passkey')", null));

        File moved = new File(app.getFilesDir(), "moved");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("vaultLoc", moved.getPath()).commit();
        // Closing before reopening makes getDatabase pick up the new vaultLoc.
        UploadLocalDatabase.closeDatabase();
        UploadLocalDatabase.getDatabase(app).getWritableDatabase();
        assertTrue(new File(moved, "sys").isFile());
    }

    @Test
    public void uploadQueueAddsUpdatesAndDeletesRows() throws Exception {
        UploadLocalDatabase database = UploadLocalDatabase.getDatabase(app);
        File photo = file("photo.jpg", 3);
        database.addFileToUploadQueue(photo, "Holiday");
        // The row is read by column index: 1 title, 2 filename, 3 originalPath, 4 size, 5 added.
        Cursor row = database.getReadableDatabase().rawQuery("SELECT id, title, filename, originalPath, size, added FROM media", null);
        assertTrue(row.moveToFirst());
        assertEquals(Arrays.asList("Holiday", "photo.jpg", photo.getPath(), "3"),
                Arrays.asList(row.getString(1), row.getString(2), row.getString(3), row.getString(4)));
        // added holds a positive timestamp.
        assertTrue(row.getLong(5) > 0);

        // The update by id takes the new file's name and size: photo.enc and 5.
        database.updateFileStatus(row.getInt(0), file("photo.enc", 5));
        row = database.getReadableDatabase().rawQuery("SELECT filename, size FROM media", null);
        assertTrue(row.moveToFirst());
        assertEquals(Arrays.asList("photo.enc", "5"), Arrays.asList(row.getString(0), row.getString(1)));

        // A file named photo.enc in another folder still removes the row, leaving the queue empty.
        database.deleteFile(new File("elsewhere/photo.enc"));
        assertEquals(0, database.getUploadQueue().size());
    }

    @Test
    public void shareBoxGridShowsTheQueuedNames() throws Exception {
        // Runs the grid's background loading inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UploadLocalDatabase.getDatabase(app).addFileToUploadQueue(file("a.jpg", 1), "Beach");
        UploadLocalDatabase.getDatabase(app).addFileToUploadQueue(file("b.jpg", 1), "Party");
        Activity grid = start(ViewShareBoxGrid.class);
        GridView view = (GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        // Two queued rows give two cells, each showing the title given when it was queued, in the
        // order added.
        assertEquals(2, view.getAdapter().getCount());
        assertEquals("Beach", ((TextView) view.getAdapter().getView(0, null, view)).getText().toString());
        assertEquals("Party", ((TextView) view.getAdapter().getView(1, null, view)).getText().toString());
    }
}

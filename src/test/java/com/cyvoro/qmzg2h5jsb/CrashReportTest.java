/*
 * Checks that AppActivity's two crash-report calls reach Bugly's on-disk store. The test launches
 * the activity, posts each report and then polls the store until a row mentions that report's
 * message.
 */
package com.cyvoro.qmzg2h5jsb;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Bugly keeps the context of its first start for the rest of the JVM, so these run in a JVM of
 * their own (surefire's reuseForks is false).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /** Bugly files reports on threads of its own: waits up to 5 s for one in its store, table t_cr. */
    private int crashesMentioning(String text) throws InterruptedException {
        // Bugly's database lives in the app's usual databases folder, under the name bugly_db_.
        File store = RuntimeEnvironment.getApplication().getDatabasePath("bugly_db_");
        // 50 tries at 100 ms each make up the 5 s limit.
        for (int wait = 0; wait < 50; wait++) {
            if (store.exists()) {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(store.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                int count = 0;
                try (Cursor rows = db.rawQuery("SELECT _dt FROM t_cr", null)) {
                    while (rows.moveToNext()) {
                        // ISO-8859-1 maps every byte to exactly one character, so ASCII message
                        // text can be found in the blob whatever bytes surround it.
                        if (new String(rows.getBlob(0), StandardCharsets.ISO_8859_1).contains(text)) {
                            count++;
                        }
                    }
                }
                db.close();
                // If the store is missing or nothing matches yet, the loop sleeps and tries again.
                if (count > 0) {
                    return count;
                }
            }
            Thread.sleep(100);
        }
        // After the time runs out, 0 is returned and the caller's assertEquals(1, ...) fails.
        return 0;
    }

    @Test
    public void crashReportsReachBuglyStore() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.postException(4, "GameScriptError", "from postException", "at game.js:1");
        assertEquals(1, crashesMentioning("from postException"));
        AppActivity.postCatchedException("from postCatchedException");
        assertEquals(1, crashesMentioning("from postCatchedException"));
    }
}

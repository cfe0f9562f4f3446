/*
 * Checks three storage classes of the SDK's db package against the Robolectric application
 * context: the saved login, the settings record and the per-path download records. Robolectric
 * gives each test a fresh application, so each test starts with empty storage, and the first query
 * in the two record tests is expected to be null.
 */
package com.gd.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.util.dto.GDResInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's saved login, settings and download records. */
@RunWith(RobolectricTestRunner.class)
public class SdkStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a user whose session and token come from the id; for example, id u2 gives session-u2
     * and token-u2. This lets the test tell which record's fields survived an update.
     */
    private static GDInfoUser user(String id, int loginType, String name) {
        GDInfoUser user = new GDInfoUser();
        user.setUserid(id);
        user.setLoginType(loginType);
        user.setSessionid("session-" + id);
        user.setToken("token-" + id);
        user.setShowname(name);
        user.setThirdType(3);
        return user;
    }

    @Test
    public void savedLoginKeepsOnlyTheLastAndUpdatesTypeAndName() {
        GDInfoUserDB db = new GDInfoUserDB(context, true);
        assertNull(db.query());
        db.save(user("u1", 1, "Ann"));
        db.save(user("u2", 1, "Bea"));
        // The update is keyed by u2. The expected result shows that it takes only the login type
        // and show name from the passed user, and keeps u2's id, session, token and third type of
        // 3.
        db.update("u2", user("other", 2, "Cid"));

        GDInfoUser saved = db.query();
        assertEquals("u2", saved.getUserid());
        assertEquals(2, saved.getLoginType());
        assertEquals("Cid", saved.getShowname());
        assertEquals("session-u2", saved.getSessionid());
        assertEquals("token-u2", saved.getToken());
        assertEquals(3, saved.getThirdType());
    }

    @Test
    public void settingsSaveReplacesTheSet() {
        GDResDB db = new GDResDB(context, false);
        assertNull(db.query());
        GDResInfo info = new GDResInfo();
        info.setPluginPackageName("com.gd.first");
        // The same object is saved twice. The second save is expected to replace the stored set
        // rather than add to it, so every field read back comes from the later values.
        db.save(info);
        info.setPluginPackageName("com.gd.plugin");
        info.setPluginVersionCode("12");
        info.setGameCode("girlgz");
        info.setOrientationPay(1);
        info.setGdOk("OK");
        db.save(info);

        GDResInfo saved = db.query();
        assertEquals("com.gd.plugin", saved.getPluginPackageName());
        assertEquals("12", saved.getPluginVersionCode());
        assertEquals("girlgz", saved.getGameCode());
        assertEquals(1, saved.getOrientationPay());
        assertEquals("OK", saved.getGdOk());
    }

    @Test
    public void downloadRecordsArePerPath() {
        GDDownloadDB db = new GDDownloadDB(context);
        db.save("a.apk", 10);
        db.save("b.apk", 20);
        // The update replaces path a's stored 10 with 15 and leaves other paths alone.
        db.update("a.apk", 15);
        db.delete("b.apk");

        // query gives -1 both for a deleted path and for one never saved, so -1 stands for no
        // record.
        assertEquals(15, db.query("a.apk"));
        assertEquals(-1, db.query("b.apk"));
        assertEquals(-1, db.query("c.apk"));
    }
}

/*
 * Covers two SDKUtils reads. The unique id must survive losing its SettingSp copy by being read
 * back from the external guid file, and a missing activity meta-data key must give empty text.
 */
package com.dalnezo.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilsTest {

    @Test
    public void uidReadBackFromTheGuidFileIsTheOneWritten() {
        Application app = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted so getUid can use its file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingSp.getInstance().init(app);
        String id = SDKUtils.getUid(app);
        // App data cleared: the stored id is gone, the file on external storage stays.
        SettingSp.getInstance().setStringValue("user_unique_id", "");
        // The id has 32 characters, and the second call, made with the stored value blanked, must
        // return the same id from the file.
        assertEquals(32, id.length());
        assertEquals(id, SDKUtils.getUid(app));
    }

    @Test
    public void activityWithoutMetaDataGivesEmptyText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An activity with no meta-data gives an empty string, not null.
        assertEquals("", SDKUtils.getActivityMetaData(activity, "jump"));
    }
}

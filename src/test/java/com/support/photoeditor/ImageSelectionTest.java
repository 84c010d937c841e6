package com.support.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectionTest {

    @Test
    public void launcherIntentStartsHomeWithItsMenu() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ImageSelection.class.getName(), launch.getComponent().getClassName());
        ImageSelection home = Robolectric.buildActivity(ImageSelection.class, launch).setup().get();
        assertTrue(home.findViewById(com.photo.frame.street.poster.night.R.id.txt_start).getVisibility() == View.VISIBLE);
    }
}

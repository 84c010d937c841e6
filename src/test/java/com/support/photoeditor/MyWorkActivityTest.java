/*
 * Checks the saved-work screens: MyWorkActivity shows the images in a Street folder under external
 * storage as a grid, and MyWorkViewActivity pages through them. Storage is granted before each
 * test, images are written straight into the folder, and the grid is expected to read the folder
 * again on resume. A tap passes every path and the tapped position to the viewer, and each page is
 * identified by matching the width of the shown bitmap to the width of the file.
 */
package com.support.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.photo.frame.street.poster.night.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import views.CustomViewPager;

@RunWith(RobolectricTestRunner.class)
public class MyWorkActivityTest {
    /**
     * The files written here are the ones the grid is expected to list.
     */
    private final File street = new File(Environment.getExternalStorageDirectory(), "Street");

    @Before
    public void grant() {
        TestSupport.grantStorage();
    }

    @Test
    public void gridListsTheStreetFolderAndFollowsItOnResume() throws Exception {
        ActivityController<MyWorkActivity> controller = Robolectric.buildActivity(MyWorkActivity.class).setup();
        MyWorkActivity myWork = controller.get();
        GridView grid = myWork.findViewById(R.id.listView);
        // With no images, the grid is hidden and txt_no_item shows instead.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, myWork.findViewById(R.id.txt_no_item).getVisibility());

        TestSupport.writeImage(new File(street, "a.png"), 10, 10, Color.RED);
        TestSupport.writeImage(new File(street, "b.png"), 10, 10, Color.BLUE);
        // Pausing and then resuming makes the activity read the folder again, so the two new files
        // appear without building a new activity.
        controller.pause().resume();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, myWork.findViewById(R.id.txt_no_item).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void tapOpensTheViewerAtThatImage() throws Exception {
        TestSupport.writeImage(new File(street, "a.png"), 10, 10, Color.RED);
        // The widths 10 and 20 let shownWidth tell the two pages apart.
        TestSupport.writeImage(new File(street, "b.png"), 20, 20, Color.BLUE);
        MyWorkActivity myWork = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        GridView grid = myWork.findViewById(R.id.listView);
        // Each cell is the row layout's 120dp, whatever its image's size.
        for (int i = 0; i < 2; i++) assertEquals(TestSupport.dp(120), grid.getChildAt(i).getHeight());
        // Position 1 and id 1 pick the second cell.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        Intent viewerIntent = shadowOf(myWork).getNextStartedActivity();
        assertEquals(MyWorkViewActivity.class.getName(), viewerIntent.getComponent().getClassName());
        String[] paths = viewerIntent.getStringArrayExtra("img_path");
        // The extra carries every path in the adapter's order, not only the tapped one.
        assertArrayEquals(new String[]{(String) grid.getAdapter().getItem(0), (String) grid.getAdapter().getItem(1)}, paths);
        assertEquals(1, viewerIntent.getIntExtra("position", -1));

        MyWorkViewActivity viewer = Robolectric.buildActivity(MyWorkViewActivity.class, viewerIntent).setup().get();
        CustomViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // The viewer opens on the tapped position; switching to page 0 without animation must show
        // the other file.
        assertEquals(width(paths[1]), shownWidth(pager));
        pager.setCurrentItem(0, false);
        assertEquals(width(paths[0]), shownWidth(pager));
    }

    private static int width(String path) {
        return android.graphics.BitmapFactory.decodeFile(path).getWidth();
    }

    /** The width of the bitmap on the pager's current page. */
    private static int shownWidth(CustomViewPager pager) {
        // The current page is the child whose left edge, less the pager's scroll, is at 0; -1
        // means no child lines up.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            int left = page.getLeft() - pager.getScrollX();
            if (left == 0) {
                Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
                return shown.getWidth();
            }
        }
        return -1;
    }
}

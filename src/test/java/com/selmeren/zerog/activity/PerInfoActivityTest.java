/*
 * Tests the personal centre (PerInfoActivity), reaching it through MyActivityTest's
 * openPersonalCentre or loginFromPersonalCentre helpers, which leave the server's user and the
 * centre ready. After the tests change server state, leaveAndReturn takes the centre through
 * pause, stop, restart and resume, so it reloads. The test plays the camera, crop and gallery apps
 * itself: it reads each intent the centre started for a result and answers with receiveResult.
 * MediaScanner is registered under the MediaStore authority for the camera path, and native
 * graphics give real pixels to the bitmaps that are compressed and scaled.
 */
package com.selmeren.zerog.activity;

import static com.selmeren.zerog.activity.MyActivityTest.leaveAndReturn;
import static com.selmeren.zerog.activity.MyActivityTest.loginFromPersonalCentre;
import static com.selmeren.zerog.activity.MyActivityTest.openPersonalCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import server.FansServer;

/** The personal centre, logout, the avatar and the collect chooser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerInfoActivityTest extends AppTestBase {

    /** The media scanner Android asks about a camera's file:// output; it keeps the file's own URI. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Reads arg as a file path and answers any method name with the same bundle.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // True marks the provider as created, so Robolectric can use it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // This method and the remaining provider methods below store nothing and answer only
            // null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    static String row(LinearLayout layout) {
        // Throws ClassCastException if the row's contentTextView is not a TextView, and
        // NullPointerException if the layout has no such view.
        return ((TextView) layout.findViewById(R.id.contentTextView)).getText().toString();
    }

    @Test
    public void guestSeesDataAndRowsAskForLogin() {
        final PerInfoActivity per = openPersonalCentre().get();
        // For a guest the nick row shows the session's user ID itself, and the login button is
        // visible.
        assertEquals(FansApplication.usrId, row(per.nickLayout));
        assertEquals(per.getString(R.string.secret_sex), row(per.sexLayout));
        assertEquals("100", per.diamondNumText.getText().toString());
        assertEquals(View.VISIBLE, per.loginBtn.getVisibility());
        final File mine = new File(app().getFilesDir(), "fans/" + FansApplication.usrId + "/mine");
        // Waits until the user's mine directory under the app's files holds exactly one entry.
        waitFor(() -> mine.list().length == 1);

        per.sexLayout.performClick();
        // For a guest, tapping a data row starts the login screen and no editor.
        assertEquals(MyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void idIsMaskedAndLogoutGivesGuestSession() {
        ActivityController<PerInfoActivity> centre = loginFromPersonalCentre();
        final PerInfoActivity p = centre.get();
        // the ID row keeps the first 6 and last 5 characters of an 18-character ID
        FansServer.state().userByPhone(MyActivityTest.PHONE).identification = "110101199003071234";
        // The centre keeps what it loaded, so it must leave and return to fetch the changed ID.
        // The mask in the check below is 18 - 6 - 5 = 7 stars long.
        leaveAndReturn(centre);
        waitFor(() -> row(p.identificationLayout).equals("110101*******71234"));

        // Logout replaces the session with a guest one: guest-prefixed ID, empty phone, login
        // button shown again, nick row showing the new ID.
        p.logoutBtn.performClick();
        waitFor(() -> p.loginBtn.isShown());
        assertTrue(FansApplication.usrId.startsWith("游客"));
        assertEquals("", FansApplication.phone);
        waitFor(() -> row(p.nickLayout).equals(FansApplication.usrId));
    }

    @Test
    public void avatarFromCameraIsCroppedUploadedAndShown() throws Exception {
        final ActivityController<PerInfoActivity> centre = loginFromPersonalCentre();
        PerInfoActivity per = centre.get();
        // Empties the queue of intents started for a result, so each later
        // getNextStartedActivityForResult returns the camera, crop and gallery intents in turn.
        while (shadowOf(per).getNextStartedActivityForResult() != null) {
            // the login screen was started for a result before
        }
        per.headerImageView.performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_photo).performClick();
        // With external storage not mounted, the take-photo option only shows a toast and starts
        // no camera.
        assertEquals("请插入sd卡", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        per.headerImageView.performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_photo).performClick();

        // the camera app: writes its photo where the app asked, then answers OK
        Intent camera = shadowOf(per).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 400x300 solid-colour photo, saved as JPEG at the path the centre passed in
        // EXTRA_OUTPUT.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream os = new FileOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // Answers OK with no data intent, since the photo is already in the file, and the centre
        // answers by starting the crop step.
        shadowOf(per).receiveResult(camera, Activity.RESULT_OK, null);

        // the crop app: hands back the 150x150 square as "data"
        Intent crop = shadowOf(per).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop is asked for 150-pixel output, so the test answers with a 150x150 scaled copy
        // of the photo under "data".
        assertEquals(150, crop.getIntExtra("outputX", 0));
        Intent cropped = new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 150, 150, true));
        shadowOf(per).receiveResult(crop, Activity.RESULT_OK, cropped);
        // Upload finishes when the server's picture for the user points into its upload path.
        waitFor(() -> FansServer.state().userByPhone(MyActivityTest.PHONE).picture.contains("/upload/"));

        // the gallery app: hands back the picked picture's URI, which goes to the crop app
        per.headerImageView.performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(per).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(per).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        // The picked URI goes unchanged to the crop step as that intent's data.
        assertEquals(Uri.fromFile(out), shadowOf(per).getNextStartedActivityForResult().intent.getData());

        // back on the personal centre, the new avatar is shown (Picasso hands its results over in timed batches)
        leaveAndReturn(centre);
        // Each pass runs 200 ms of the clock so Picasso's batched results can land; a drawable 150
        // pixels wide shows the cropped avatar.
        waitFor(() -> {
            idleFor(200);
            return per.headerImageView.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) per.headerImageView.getDrawable()).getBitmap().getWidth() == 150;
        });
    }

    @Test
    public void collectOpensFollowsPageOrMall() {
        ActivityController<PerInfoActivity> centre = loginFromPersonalCentre();
        PerInfoActivity per = centre.get();
        // The MainActivity that openPersonalCentre launched and saved in MyActivityTest's static
        // field.
        MainActivity main = MyActivityTest.main;
        per.collectImageView.performClick();
        per.dialogView.getContentView().findViewById(R.id.dialog_information_image).performClick();
        Intent info = nextStarted();
        // Choosing the information page finishes the centre as it starts the next screen.
        assertTrue(per.isFinishing());
        // Robolectric does not hand the new intent to the MainActivity that is already running, so
        // the test calls its protected onNewIntent by reflection and then runs the looper.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, info));
        idleFor(0);
        ViewPager pages = (ViewPager) main.findViewById(R.id.information_viewpager);
        // The information pager must land on page index 7.
        assertEquals(7, pages.getCurrentItem());

        per.collectImageView.performClick();
        per.dialogView.getContentView().findViewById(R.id.dialog_mall_image).performClick();
        // The mall choice goes through the same onNewIntent route and should leave the Mall tab
        // checked.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, nextStarted()));
        idleFor(0);
        assertTrue(main.mallsTab.isChecked());
    }
}

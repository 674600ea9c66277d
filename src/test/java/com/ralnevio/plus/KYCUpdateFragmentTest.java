/*
 * A Robolectric test of the KYC update screen. Four images are given through the screen's Camera
 * or Gallery choice dialog, and the Aadhaar, PAN and store-image checks are each shown to block
 * the upload in turn. After one offline attempt, a real upload is checked against the record the
 * standIn server stored and against a form reset to empty fields and placeholder images. givePhoto
 * plays the device's part, answering the intent the screen starts with either a bitmap or a
 * content URI.
 */
package com.ralnevio.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.RuntimeEnvironment.getApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class KYCUpdateFragmentTest extends AppTest {

    private AppCompatActivity screen;

    /** Taps the image, picks Camera or Gallery, and has the device answer with a photo. */
    private void givePhoto(int image, boolean camera, Bitmap photo) {
        click(screen.findViewById(android.R.id.content), image);
        // A camera value of true presses the positive button and false the negative one; this test
        // treats them as Camera and Gallery.
        ShadowAlertDialog.getLatestAlertDialog().getButton(camera ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // receiveResult needs the intent the screen started to find which request the result
        // answers.
        Intent request = nextStarted().intent;
        Intent result = new Intent();
        if (camera) {
            // A camera reply carries the bitmap itself under the data extra.
            result.putExtra("data", photo);
        } else {
            // The view id is part of the URI only so that each image gets its own address; the
            // content comes from the supplier registered below.
            Uri uri = Uri.parse("content://com.example.gallery/images/" + image);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the solid colour survives. The supplier builds a new stream over
            // the same bytes on each call, so the screen can open the URI more than once.
            photo.compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
            result.setData(uri);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
    }

    private static Bitmap photo(int color) {
        // A tiny solid bitmap is enough, because the checks look only at whether the drawable
        // changes, not at what it shows.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private void type(String aadhaar, String pan) {
        ((EditText) screen.findViewById(R.id.et_aadhaar_no)).setText(aadhaar);
        ((EditText) screen.findViewById(R.id.edit_text_pan_no)).setText(pan);
    }

    @Test
    public void fourPhotosFromCameraAndGalleryAreStored() throws Exception {
        // Both permissions are granted first, and a camera activity is registered so the
        // image-capture intent has something to resolve to.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        startHome();
        screen = open(R.id.home_update_kyc);
        ImageView front = screen.findViewById(R.id.iv_aadhaar_card);
        // The starting drawable's constant state stands for the placeholder; it shows when a photo
        // has replaced it and when the reset brings it back.
        Object placeholder = front.getDrawable().getConstantState();

        givePhoto(R.id.iv_aadhaar_card, true, photo(Color.RED));
        assertNotEquals(placeholder, front.getDrawable().getConstantState());
        givePhoto(R.id.iv_aadhaar_card_back, true, photo(Color.GREEN));
        givePhoto(R.id.iv_profile_picture, false, photo(Color.BLUE));

        // Eleven digits are refused, while the twelve used below pass; the PAN is valid here, so
        // only the Aadhaar check can fail.
        type("12345678901", "ABCDE1234F");
        assertRefused(screen.getString(R.string.enter_valid_aadhaar_no), "updatekyc", () -> click(screen.findViewById(android.R.id.content), R.id.tv_upload));
        // Nine characters, one short of the ten in the valid PAN, so now only the PAN check can
        // fail.
        type("123456789012", "ABCDE1234");
        assertRefused(screen.getString(R.string.enter_valid_pan_no), "updatekyc", () -> click(screen.findViewById(android.R.id.content), R.id.tv_upload));
        type("123456789012", "ABCDE1234F");
        // Three of the four images are set and both numbers are valid, so the missing outlet front
        // photo is what blocks the upload.
        assertRefused(screen.getString(R.string.upload_store_image), "updatekyc", () -> click(screen.findViewById(android.R.id.content), R.id.tv_upload));

        givePhoto(R.id.iv_outlet_front, false, photo(Color.YELLOW));
        // The first complete upload goes out offline and must end with the timeout toast; the next
        // click sends it for real.
        offline(() -> click(screen.findViewById(android.R.id.content), R.id.tv_upload));
        click(screen.findViewById(android.R.id.content), R.id.tv_upload);
        waitFor(() -> "KYC updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The record the server stored for standIn.me must hold exactly the numbers typed.
        JsonObject record = standIn.kyc(standIn.me);
        assertEquals("ABCDE1234F", record.get("pancard").getAsString());
        assertEquals("123456789012", record.get("aadhaarnumber").getAsString());
        // A successful upload clears the form: the PAN field is emptied and the Aadhaar front
        // image goes back to its placeholder.
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_text_pan_no)).getText().toString());
        assertEquals(placeholder, front.getDrawable().getConstantState());
    }
}

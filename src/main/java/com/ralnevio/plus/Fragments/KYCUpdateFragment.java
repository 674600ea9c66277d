/*
 * Collects KYC details for upload: an Aadhaar number, a PAN, and four images (Aadhaar front and
 * back, profile, shop front) that the user takes with the camera or picks from the gallery.
 * Tapping an image stores its slot in type and opens a Camera/Gallery chooser. The chosen path
 * checks or requests a runtime permission, then launches an activity. onActivityResult shows the
 * returned image in that slot's view and stores it as a Base64 PNG in the matching field. The
 * upload button runs isDataValid, which also copies the typed numbers into aadhaarNo and panNo,
 * and only then updateKyc posts everything as form parameters; a success reply resets the form.
 */
package com.ralnevio.plus.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralnevio.plus.R;
import com.ralnevio.plus.activity.MyApplication;
import com.ralnevio.plus.container.Container_Activity;
import com.ralnevio.plus.utils.Apiclass;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class KYCUpdateFragment extends Fragment {
    private View view;
    private ImageView image_back_kyc, iv_aadhaar_card, iv_profile_picture, iv_outlet_front, iv_aadhaar_card_back;
    private TextView tv_upload;
    private EditText et_aadhaar_no, edit_text_pan_no;
    private String aadhaarNo, panNo;
    private ProgressDialog dialog;
    private MyApplication myApplication;
    /**
     * One Base64 string per image slot. An empty string means no image yet: isDataValid treats it
     * as missing, and a successful upload sets it back to empty.
     */
    private String baseSixtyFourImageAAdhaar = "", baseSixtyFourImageAAdhaarBack = "",
            baseSixtyFourImageProfile = "", baseSixtyFourImageOutlet = "";

    /**
     * Last results of checkSelfPermission for CAMERA and READ_EXTERNAL_STORAGE. The request
     * methods read these, so the matching check method has to run before each request.
     */
    private int hasExtCameraPermission, hasExtGalleryPermission;
    /**
     * Reused list for a permission request, cleared before each request, so it holds at most one
     * permission name.
     */
    private List<String> permissions = new ArrayList<>();

    private int type = 0; // 1-Aadhaar front, 2-Aadhaar back, 3-profile, 4-outlet


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Asks for the soft keyboard to stay hidden when the window gains focus, so it does not
        // cover the image tiles on entry.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_kyc_update, container, false);
        // Casts the host to Container_Activity to set the action bar title, so this fragment must
        // be hosted there with an action bar present, or the cast or requireNonNull throws.
        Objects.requireNonNull(((Container_Activity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle(getString(R.string.update_kyc));
        myApplication = MyApplication.getInstance();
        // A single progress dialog is created here and reused for every upload; updateKyc shows it
        // and both response callbacks dismiss it.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.please_wait));
        // initViews must run before onClick, because the listeners are attached to the views it
        // looks up.
        initViews();
        onClick();

        return view;
    }

    /**
     * Each image tap records its slot in type before opening the chooser. That value must survive
     * until onActivityResult, which uses it to pick the preview and the Base64 field that receive
     * the picture.
     */
    private void onClick() {
        image_back_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Objects.requireNonNull(getActivity()).onBackPressed();
            }
        });
        iv_aadhaar_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                showDialog();
            }
        });

        iv_aadhaar_card_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                showDialog();
            }
        });

        iv_profile_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                showDialog();

            }
        });
        iv_outlet_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 4;
                showDialog();
            }
        });
        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateKyc is reached only after every input passes validation, which also fills
                // aadhaarNo and panNo for getParams.
                if (isDataValid()) {
                    updateKyc();
                }
            }
        });

    }

    /**
     * Posts the KYC form to Apiclass.UPDATE_KYC through Volley and reports the outcome with
     * toasts. The progress dialog stays up for the whole request.
     */
    private void updateKyc() {
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Apiclass.UPDATE_KYC, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_login", response);
                if (dialog.isShowing()) dialog.dismiss();
                // A null body shows the no-data message instead of being parsed.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a case-insensitive "SUCCESS" clears the inputs, the images and the
                        // previews. Any other status leaves the form as it was and shows nothing.
                        if (jsonObject.optString("statuscode").equalsIgnoreCase("SUCCESS")) {
                            myApplication.showToast(jsonObject.optString("status"));
                            edit_text_pan_no.setText("");
                            et_aadhaar_no.setText("");
                            iv_aadhaar_card.setImageResource(R.drawable.adhaar_upload);
                            iv_aadhaar_card_back.setImageResource(R.drawable.adhaar_back_upload);
                            iv_profile_picture.setImageResource(R.drawable.profile_picture_upload);
                            iv_outlet_front.setImageResource(R.drawable.shop_front_upload);
                            baseSixtyFourImageAAdhaar = baseSixtyFourImageAAdhaarBack = baseSixtyFourImageProfile = baseSixtyFourImageOutlet = "";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myApplication.showToast(myApplication.getString(R.string.error_server_error));
                    }
                } else {
                    myApplication.showToast(getString(R.string.no_data_found));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("err_login", String.valueOf(error));
                if (dialog.isShowing()) dialog.dismiss();
                // A ServerError, where the server answered with an error status, shows the
                // server-error text. Every other Volley failure, such as a timeout or no
                // connection, shows the network-timeout text.
                myApplication.showToast(myApplication.getString(error instanceof ServerError ? R.string.error_server_error : R.string.error_network_timeout));
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("apiToken", myApplication.getFromPrefs("apiToken"));
                params.put("format", "json");
                params.put("aadhaarnumber", aadhaarNo);
                params.put("aadhaarcopyfront", baseSixtyFourImageAAdhaar);
                params.put("aadhaarcopyback", baseSixtyFourImageAAdhaarBack);
                params.put("profileimage", baseSixtyFourImageProfile);
                params.put("shopimage", baseSixtyFourImageOutlet);
                params.put("pancard", panNo);
                params.put("pancopy", "");
                // Only the keys are logged; the values hold the token and personal data
                Log.d("params_login", String.valueOf(params.keySet()));
                return params;
            }
        };
        // Uses a 20000 ms timeout with 0 retries, so a slow server yields one error after 20
        // seconds instead of resending the large image payload.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Creates a new request queue for each upload, bound to the current activity.
        RequestQueue requestQueue = Volley.newRequestQueue(Objects.requireNonNull(getActivity()));
        requestQueue.add(stringRequest);
    }


    /**
     * Replaces the PAN field's filters with a length cap and upper-casing, so typed letters arrive
     * as capitals that the [A-Z] parts of isPanNoValid can match. setFilters drops any filters set
     * before.
     */
    public void setEditTextMaxLength(int length) {
        edit_text_pan_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length), new InputFilter.AllCaps()});
    }

    private void initViews() {
        image_back_kyc = view.findViewById(R.id.image_back_kyc);
        iv_aadhaar_card = view.findViewById(R.id.iv_aadhaar_card);
        iv_aadhaar_card_back = view.findViewById(R.id.iv_aadhaar_card_back);
        iv_profile_picture = view.findViewById(R.id.iv_profile_picture);
        iv_outlet_front = view.findViewById(R.id.iv_outlet_front);
        tv_upload = view.findViewById(R.id.tv_upload);
        et_aadhaar_no = view.findViewById(R.id.et_aadhaar_no);
        edit_text_pan_no = view.findViewById(R.id.edit_text_pan_no);
        // Ten is the length of a PAN in the pattern that isPanNoValid checks: 5 letters, 4 digits
        // and 1 letter.
        setEditTextMaxLength(10);
    }

    /**
     * Shows a cancelable Camera/Gallery chooser for the slot already stored in type. Cancelling
     * leaves type set but changes no image.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Choose Your Action");
        builder.setCancelable(true);
        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myApplication = MyApplication.getInstance();
                try {
                    // Runtime permissions exist only from API 23, so below that the camera opens
                    // directly. When the permission is missing, the answer arrives in
                    // onRequestPermissionsResult with code 55, which opens the camera once the
                    // permission is granted.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkPermissions()) {
                            openCamera();
                        } else {
                            requestPermissions();
                        }
                    } else {
                        openCamera();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        builder.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Follows the camera button's flow, but with READ_EXTERNAL_STORAGE and request
                    // code 56, which leads to openGallery.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkGalleryPermissions()) {
                            openGallery();
                        } else {
                            requestGalleryPermissions();
                        }
                    } else {
                        openGallery();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        builder.create().show();
    }

    /**
     * Launches the camera app with request code 53 only if some activity can handle the capture
     * intent; otherwise the tap does nothing. No output file is given, so the result carries only
     * a small bitmap in the data extra.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(Objects.requireNonNull(getActivity()).getPackageManager()) != null) {
            startActivityForResult(cameraIntent, 53);
        }

    }

    /**
     * Stores the raw check result in hasExtCameraPermission for requestPermissions to read, and
     * returns whether the permission is granted.
     */
    private boolean checkPermissions() {
        hasExtCameraPermission = ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()),
                Manifest.permission.CAMERA);
        return hasExtCameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissions() {
        permissions.clear();
        if (hasExtCameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), 55);
        }
    }

    /**
     * Caches the storage-read check in hasExtGalleryPermission for requestGalleryPermissions, and
     * returns whether it is granted.
     */
    private boolean checkGalleryPermissions() {
        hasExtGalleryPermission = ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return hasExtGalleryPermission == PackageManager.PERMISSION_GRANTED;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestGalleryPermissions() {
        permissions.clear();
        if (hasExtGalleryPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), 56);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 55:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                    }
                }
                break;

            case 56:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 53:
                if (resultCode == Activity.RESULT_OK) { // Photo successfully captured
                    Bitmap thumbnail = (Bitmap) Objects.requireNonNull(intent.getExtras()).get("data"); // This is the bitmap
                    if (type == 1) {
                        iv_aadhaar_card.setImageBitmap(thumbnail);

                    } else if (type == 2) {
                        iv_aadhaar_card_back.setImageBitmap(thumbnail);

                    } else if (type == 3) {
                        iv_profile_picture.setImageBitmap(thumbnail);

                    } else if (type == 4) {
                        iv_outlet_front.setImageBitmap(thumbnail);

                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // PNG is lossless, so Android ignores the quality hint of 30. The output size
                    // depends on the bitmap itself, here the camera's small thumbnail.
                    Objects.requireNonNull(thumbnail).compress(Bitmap.CompressFormat.PNG, 30, bytes);
                    byte[] byteImage_photo = bytes.toByteArray();
                    if (type == 1) {
                        baseSixtyFourImageAAdhaar = Base64.encodeToString(byteImage_photo, Base64.DEFAULT);
                    } else if (type == 2) {
                        baseSixtyFourImageAAdhaarBack = Base64.encodeToString(byteImage_photo, Base64.DEFAULT);

                    } else if (type == 3) {
                        baseSixtyFourImageProfile = Base64.encodeToString(byteImage_photo, Base64.DEFAULT);

                    } else if (type == 4) {
                        baseSixtyFourImageOutlet = Base64.encodeToString(byteImage_photo, Base64.DEFAULT);
                    }
                }

                break;
            case 54:
                if (resultCode == Activity.RESULT_OK) { // Image picked from the gallery
                    // The gallery returns a content URI, which is shown at once and then decoded
                    // below.
                    Uri uri = intent.getData();
                    if (type == 1) {
                        iv_aadhaar_card.setImageURI(uri);
                    } else if (type == 2) {
                        iv_aadhaar_card_back.setImageURI(uri);
                    } else if (type == 3) {
                        iv_profile_picture.setImageURI(uri);
                    } else if (type == 4) {
                        iv_outlet_front.setImageURI(uri);
                    }


                    try {
                        // Reads the URI through the content resolver to get a full bitmap. That
                        // bitmap replaces the URI preview and is then encoded the same way as a
                        // camera image.
                        InputStream stream = Objects.requireNonNull(getActivity()).getContentResolver().openInputStream(Objects.requireNonNull(uri));
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        Objects.requireNonNull(stream).close();
                        if (type == 1) {
                            iv_aadhaar_card.setImageBitmap(bitmap);
                        } else if (type == 2) {
                            iv_aadhaar_card_back.setImageBitmap(bitmap);
                        } else if (type == 3) {
                            iv_profile_picture.setImageBitmap(bitmap);
                        } else if (type == 4) {
                            iv_outlet_front.setImageBitmap(bitmap);
                        }
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        Objects.requireNonNull(bitmap).compress(Bitmap.CompressFormat.PNG, 30, bytes);
                        byte[] byteImage_photo = bytes.toByteArray();

                        if (type == 1) {
                            baseSixtyFourImageAAdhaar = Base64.encodeToString(byteImage_photo, Base64.DEFAULT);
                        } else if (type == 2) {
                            baseSixtyFourImageAAdhaarBack = Base64.encodeToString(byteImage_photo, Base64.DEFAULT);
                        } else if (type == 3) {
                            baseSixtyFourImageProfile = Base64.encodeToString(byteImage_photo, Base64.DEFAULT);
                        } else if (type == 4) {
                            baseSixtyFourImageOutlet = Base64.encodeToString(byteImage_photo, Base64.DEFAULT);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();

                    }

                }
                break;

            default:
                break;
        }
    }

    private void openGallery() {
        // Opens the system picker over external image media; the result comes back to
        // onActivityResult with code 54.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 54);
    }

    /**
     * The whole string must match. For example, ABCDE1234F passes, while abcde1234f or ABCDE1234FG
     * fail.
     */
    private boolean isPanNoValid(String pan) {
        String regex = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(pan);
        return matcher.matches();
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure with one toast: Aadhaar
     * number, PAN, Aadhaar front, Aadhaar back, profile, then shop image. It also copies the
     * trimmed field texts into aadhaarNo and panNo for getParams, so it must run right before
     * updateKyc.
     */
    private boolean isDataValid() {
        aadhaarNo = et_aadhaar_no.getText().toString().trim();
        panNo = edit_text_pan_no.getText().toString().trim();
        // Accepts any trimmed text of 12 or more characters, so a 12-digit Aadhaar number
        // passes; the characters themselves are not checked.
        if (!TextUtils.isEmpty(aadhaarNo) && aadhaarNo.length() >= 12) {
            if (isPanNoValid(panNo)) {
                if (!TextUtils.isEmpty(baseSixtyFourImageAAdhaar)) {
                    if (!TextUtils.isEmpty(baseSixtyFourImageAAdhaarBack)) {
                        if (!TextUtils.isEmpty(baseSixtyFourImageProfile)) {
                            if (!TextUtils.isEmpty(baseSixtyFourImageOutlet)) {


                                return true;
                            } else {
                                myApplication.showToast(getString(R.string.upload_store_image));
                            }
                        } else {
                            myApplication.showToast(getString(R.string.upload_profile_image));
                        }
                    } else {
                        myApplication.showToast(getString(R.string.upload_aadhar_back_image));
                    }

                } else {
                    myApplication.showToast(getString(R.string.upload_aadhar_front_image));
                }
            } else {
                myApplication.showToast(getString(R.string.enter_valid_pan_no));
            }
        } else {
            myApplication.showToast(getString(R.string.enter_valid_aadhaar_no));
        }
        return false;
    }
}

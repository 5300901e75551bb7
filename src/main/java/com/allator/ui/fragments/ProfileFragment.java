/*
 * Shows the signed-in user's profile, lets the user edit name, email, sex, birthday and avatar,
 * and sends the edits through VmUser. onCreateView binds the views and calls vmUser.loadAccount.
 * Results come back as BaseEvents to onEvent on the main thread: LOAD_ACCOUNT runs init, and
 * UPDATE_ACCOUNT reports a save and reloads the account. init reads userInfo from VmCommon and
 * fills the views and a navigation menu once service data arrives. save copies the views back into
 * userInfo and, when an avatar was picked, adds a rotated JPEG stream. Avatar picking runs
 * requestPermissions, chooseAvatar, then onActivityResult, which share mPhotoFile and
 * outputFileUri and end with an immediate save.
 */
package com.allator.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.allator.Constants;
import com.allator.R;
import com.allator.Utils;
import com.allator.data.ProfileRecord;
import com.allator.data.beans.FBAEnum;
import com.allator.data.beans.UserInfo;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.logic.VmCommon;
import com.allator.logic.VmUser;
import com.allator.ui.adapters.ProfileAdapter;
import com.allator.ui.components.ContentUriProvider;
import com.allator.ui.components.GlideApp;
import com.allator.ui.dialogs.DatePickerDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Relies on parentActivity (progress, errors, messages, analytics) and mHandler, inherited from
 * BaseFragment.
 */
public class ProfileFragment extends BaseFragment {
    /**
     * The bound views are assigned by ProfileFragment_ViewBinding and nulled by unbind, so they
     * are usable only between onCreateView and onDestroyView.
     */
    @BindView(R.id.imageViewAvatar) ImageView imageViewAvatar;
    @BindView(R.id.imageViewTitle) ImageView imageViewTitle;
    /**
     * editTextName only displays the name, while editTextName2 is the editable copy; save writes
     * editTextName2's text back into both.
     */
    @BindView(R.id.editTextName) TextView editTextName;
    @BindView(R.id.editTextName2) EditText editTextName2;
    @BindView(R.id.textViewBalls) TextView textViewBalls;
    @BindView(R.id.textViewPhone) TextView textViewPhone;
    @BindView(R.id.editTextEmail) EditText editTextEmail;
    @BindView(R.id.textViewSex) TextView textViewSex;
    /**
     * Holds the birthday as formatted text, not as a Date; save parses this text to get the
     * birthday.
     */
    @BindView(R.id.spinnerDate) TextView spinnerDate;
    @BindView(R.id.textViewSave) TextView textViewSave;
    @BindView(R.id.rootLayout) View rootLayout;
    @BindView(R.id.recyclerViewAdd) RecyclerView recyclerView;

    private VmUser vmUser;
    /**
     * Set once save has handed the update to vmUser, whether or not the server accepts it; back()
     * then skips saving again.
     */
    private boolean saved = false;
    /**
     * Null until init runs after LOAD_ACCOUNT; setBirthDate and save return early while it is
     * null.
     */
    private UserInfo userInfo;
    private ListPopupWindow listPopupWindow;
    /**
     * Holds the R.array.sex strings; gender is stored 1-based, so list position p is saved as p +
     * 1 and gender g is shown as entry g - 1.
     */
    private ArrayAdapter<String> adapter;
    private Unbinder unbinder;
    private VmCommon vmCommon;
    private final static String TAG = ProfileFragment.class.getName();
    private NavController navController;

    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, view);

        listPopupWindow = new ListPopupWindow(getContext());
        // Picking a sex only changes textViewSex's text; save reads the gender back from that
        // text.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.sex));
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textViewSex.setText(adapter.getItem(position));
                listPopupWindow.dismiss();
            }
        });

        // Looks up the controller from the activity's nav_host_fragment, so navigation works even
        // though this fragment is the one hosted there.
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        // Both view models are scoped to this fragment, so they live as long as it does and are
        // not shared with other screens.
        vmUser = new ViewModelProvider(this).get(VmUser.class);
        vmCommon = new ViewModelProvider(this).get(VmCommon.class);
        // The progress indicator stays up until onEvent receives the account event, because
        // onEvent hides it on every event.
        parentActivity.showProgress();
        // The result arrives as a LOAD_ACCOUNT event, which runs init; nothing is filled in before
        // that.
        vmUser.loadAccount();
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls every bound view and removes the click listeners, so later callbacks
        // must not touch the views.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Runs on each LOAD_ACCOUNT, including the reload after a successful save. The observer is
     * registered before loadServiceData, so its result reaches the callback that fills the views.
     * Any exception while setting up is shown to the user as an error.
     */
    private void init() {
        try {
            userInfo = vmCommon.loadUserLocal();
            vmCommon.getSdLife().observe(getViewLifecycleOwner(), sd -> {
                // The profileSaved flag is stored by onEvent after a successful update; once set,
                // the button shows R.string.save.
                if (Utils.loadBoolean(getContext(), "profileSaved")) textViewSave.setText(R.string.save);

                if (userInfo.getAvatar() != null) {
                    MultiTransformation multi = new MultiTransformation(new FitCenter(), new CircleCrop());
                    GlideApp.with(this)
                            .load(userInfo.getAvatar())
                            .transform(multi)
                            .into(imageViewAvatar);
                }

                // Stays 0 when the bonus string is null or not a number. For example, "50" gives
                // 50, which is passed to Utils.getBalls for the word that follows the amount.
                int bonusEmail = 0;
                try {
                    bonusEmail = Integer.parseInt(sd.getBonusEmail());
                } catch (Exception e) {
                }

                // Animates every view change made below, within rootLayout.
                TransitionManager.beginDelayedTransition((ViewGroup) rootLayout);

                textViewBalls.setText(String.format("%d", userInfo.getBalance()));
                // A msisdn of 0 or less shows an empty field.
                textViewPhone.setText(userInfo.getMsisdn() > 0 ? userInfo.getMsisdn() + "" : "");
                // For example, bonus "50" gives the hint "+50 " followed by Utils.getBalls' text.
                // A null or "0" bonus leaves the layout's hint.
                if (sd.getBonusEmail() != null && !sd.getBonusEmail().equals("0")) {
                    String hint = String.format("+%s %s", sd.getBonusEmail(), Utils.getBalls(getContext(), bonusEmail));
                    editTextEmail.setHint(hint);
                }

                String name = userInfo.getFullname();
                // The literal string "null" is treated as no name.
                if (name == null || name.equals("null")) name = "";
                editTextName.setText(name);
                editTextName2.setText(name);
                int genderIndex = 0;
                // Gender 0 means unset and shows the first entry; for example, gender 2 shows
                // entry 1.
                if (userInfo.getGender() > 0) genderIndex = userInfo.getGender() - 1;
                textViewSex.setText(adapter.getItem(genderIndex));

                // An unconfirmed email is hidden and replaced by the confirm-email hint, which
                // overrides the bonus hint. With no email, the field keeps its text and the bonus
                // hint.
                if (userInfo.getEmail() != null && userInfo.getEmail().length() > 0) {
                    if (userInfo.getEmailConfirm() == 0) {
                        editTextEmail.setText("");
                        editTextEmail.setHint(getString(R.string.confirm_email));
                    } else {
                        editTextEmail.setText(userInfo.getEmail());
                    }
                }

                // Without a birthday, the calendar keeps the current date, so today is shown and
                // later saved as the birthday.
                Calendar calendar = Calendar.getInstance();
                if (userInfo.getBirthday() != null) {
                    calendar.setTime(userInfo.getBirthday());
                }
                // Day without a leading zero, full month name and four-digit year, in the default
                // locale; for example, "5 March 2020" in English.
                String mask = "%te %tB %tY";
                spinnerDate.setText(String.format(mask, calendar, calendar, calendar));

                LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(llm);
                // The menu rows come from the service data plus the user's new-bonus count and
                // balance.
                ArrayList<ProfileRecord> data = ProfileRecord.createMenu(getContext(), sd, userInfo.getBonusNew(), userInfo.getBalance());
                // result code is the index of the selected menu entry
                ProfileAdapter menuAdapter = new ProfileAdapter(data, new ResultReceiver(mHandler) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // Result codes outside 0 to 5 do nothing.
                        switch (resultCode) {
                            case 0:
                                navController.navigate(R.id.myBonusesFragment);
                                break;
                            case 1:
                                navController.navigate(R.id.transactionsFragment);
                                break;
                            case 2:
                                navController.navigate(R.id.placesFavFragment);
                                break;
                            case 3:
                                navController.navigate(R.id.inviteFragment);
                                break;
                            case 4:
                                navController.navigate(R.id.settingsFragment);
                                break;
                            case 5:
                                navController.navigate(R.id.feedbackFragment);
                                break;
                        }
                    }
                });
                recyclerView.setAdapter(menuAdapter);
            });
            // Triggers the load whose result reaches the observer above.
            vmCommon.loadServiceData();
        } catch (Exception e) {
            parentActivity.showError(getString(R.string.request_to_developer), true);
        }
    }

    @OnClick(R.id.imageViewBack)
    public void back() {
        // Leaving the screen saves the edits unless a save was already sent.
        if (!saved) save();
        Utils.hideKeyboardFrom(getContext(), editTextEmail);
        Utils.hideKeyboardFrom(getContext(), editTextName2);
        // Navigation waits 100 ms on mHandler, after the keyboard-hide calls above.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navController.popBackStack();
            }
        }, 100);
    }

    @OnClick(R.id.buttonExit)
    public void quit() {
        // Exiting clears the stored user through vmUser and leaves without saving the edits.
        vmUser.clearUserInfo(userInfo);
        navController.popBackStack();
    }

    @OnClick(R.id.textViewSex)
    public void setSex(View anchor) {
        // Re-anchored on every tap, so the list opens under the view that was tapped.
        listPopupWindow.setAnchorView(anchor);
        listPopupWindow.show();
    }

    @OnClick(R.id.spinnerDate)
    public void setBirthDate() {
        if (userInfo == null) return;

        DatePickerDialog datePicker = new DatePickerDialog();
        Bundle args = new Bundle();
        // Passes the current birthday in epoch milliseconds, or 0 when unset.
        args.putLong("date", userInfo.getBirthday() != null ? userInfo.getBirthday().getTime() : 0);
        args.putParcelable("receiver", new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // The dialog returns the date as "dd.MM.yyyy" under "date"; for example,
                // "05.03.2020" is shown as 5 March 2020 with init's mask. userInfo is not touched
                // here: save later reads the text. If parsing fails, the text stays as it was.
                String result = resultData.getString("date");
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
                Date date = null;
                try {
                    date = formatter.parse(result);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    String mask = "%te %tB %tY";
                    spinnerDate.setText(String.format(mask, cal, cal, cal));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        datePicker.setArguments(args);
        datePicker.show(getChildFragmentManager(), "dialog");
    }

    //**********    SAVE DATA   **********
    @OnClick(R.id.textViewSave)
    public void saveProfile() {
        Log.i(TAG, "proceed saveProfile");
        // Shown here and hidden by onEvent when UPDATE_ACCOUNT arrives, or by save on an
        // exception.
        parentActivity.showProgress();
        save();
    }

    /**
     * Copies the edited views into userInfo and sends it to vmUser.updateUserInfo, together with
     * the avatar image when one was picked. The reply arrives as UPDATE_ACCOUNT.
     */
    private void save() {
        if (userInfo == null) return;

        if (userInfo.getGender() == 0) userInfo.setGender(1);
        String newFullname = editTextName2.getText().toString();
        editTextName.setText(newFullname);
        // An empty or unchanged name keeps the stored full name.
        if (newFullname.length() > 0 && !newFullname.equals(userInfo.getFullname())) {
            userInfo.setFullname(newFullname);
        }

        String oldEmail = userInfo.getEmail();
        // A missing old email or any change to the text resets confirmation to 0. An unconfirmed
        // email shows as an empty field (see init), so empty text leaves it as it is.
        if (oldEmail == null || oldEmail.equals("") || (!editTextEmail.getText().toString().equals(oldEmail)
                && !(userInfo.getEmailConfirm() == 0 && editTextEmail.getText().length() == 0))) {
            userInfo.setEmailConfirm(0);
            userInfo.setEmail(editTextEmail.getText().toString());
            editTextEmail.setHint(getString(R.string.confirm_email));
        }

        String stringDate = spinnerDate.getText().toString();
        // Parsed in the default locale; when parsing fails, the previous birthday is kept.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        Date birthday = null;
        try {
            birthday = dateFormat.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (birthday != null) {
            userInfo.setBirthday(birthday);
        }

        // getPosition gives -1 for text that is not in the list, which saves gender 0; the second
        // entry saves 2.
        int sex = adapter.getPosition(textViewSex.getText().toString()) + 1;
        userInfo.setGender(sex);

        ByteArrayInputStream bis = null;
        try {
            // outputFileUri is set only by chooseAvatar and onActivityResult. Without it, bis
            // stays null and only the text fields are sent.
            if (outputFileUri != null) {
                // The thumbnail is sized to the avatar view's current width.
                int size = imageViewAvatar.getWidth();
                Bitmap bitmap = Utils.getThumbnail(getContext(), outputFileUri, size);
                if(bitmap != null) {
                    int orientation = Utils.getOrientation(getContext(), outputFileUri);
                    rot = orientation;
                    // Kept in a field so that onEvent can recycle it once UPDATE_ACCOUNT arrives.
                    rotatedBitmap = TransformationUtils.rotateImage(bitmap, orientation);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Compressed in memory at quality 100; the bytes go to updateUserInfo as a
                    // stream.
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] b = baos.toByteArray();
                    bis = new ByteArrayInputStream(b);
                    // Glide's rotateImage returns its input when no rotation is needed, so the
                    // original is recycled only when a new bitmap was made. rotatedBitmap stays
                    // valid either way.
                    if(!rotatedBitmap.equals(bitmap)) bitmap.recycle();
                }
            }
            parentActivity.showProgress();
            vmUser.updateUserInfo(userInfo, bis);
            // Set once the request is sent, not when it succeeds.
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
            parentActivity.showError(getString(R.string.request_to_developer), true);
            parentActivity.hideProgress();
        }
    }

    private final int RC_CAMERA_PERM = 11111;

    @OnClick(R.id.imageViewAvatar)
    public void onAvatar() {
        requestPermissions();
    }

    private File mPhotoFile;
    private File createImageFile() throws IOException {
        // Temp file in the app's own pictures directory. The camera writes into it through
        // outputFileUri. The previous one (a cancelled pick, or a photo save() has already read)
        // is deleted first.
        if (mPhotoFile != null) mPhotoFile.delete();
        mPhotoFile =  File.createTempFile("temp", ".jpg", getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        return mPhotoFile;
    }

    /**
     * EasyPermissions calls this method again once all permissions with RC_CAMERA_PERM are
     * granted, so the chooser opens right after the user allows them.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void requestPermissions() {
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // The chooser opens only when all three permissions are held.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            chooseAvatar();
        } else {
            EasyPermissions.requestPermissions(
                    this, getString(R.string.perm_error),
                    RC_CAMERA_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions run the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Prepares a fresh temp file, turns it into a content URI for camera apps, and offers a
     * chooser that lists the gallery and each camera activity. The result arrives in
     * onActivityResult.
     */
    private void chooseAvatar() {
        try {
            createImageFile();
        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage(), ex);
            parentActivity.showError(ex.getMessage(), true);
        }
        // Nothing opens when no temp file could be created; the error is already shown.
        if (mPhotoFile != null) {
            try {
                // Camera apps receive this content URI as EXTRA_OUTPUT and write the photo into
                // mPhotoFile through it.
                outputFileUri = ContentUriProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", mPhotoFile);
            } catch (Exception ep) {
                Log.e(TAG, ep.getMessage(), ep);
                parentActivity.showError(ep.getMessage(), true);
            }

            final List<Intent> cameraIntents = new ArrayList<Intent>();
            final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getContext().getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            // Builds one explicit intent for each activity that handles ACTION_IMAGE_CAPTURE, so
            // each shows as its own entry in the chooser.
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                // These extras ask for the front lens and take effect only in camera apps that
                // read them.
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                cameraIntents.add(intent);
            }

            Intent galleryIntent = new Intent();
            // On KitKat and later, images are picked through the document picker; older versions
            // use ACTION_GET_CONTENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                galleryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                galleryIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            } else {
                galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            }
            galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            galleryIntent.setType("image/*");

            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Выберите изображение");
            // Adding the camera intents as initial intents puts them in the same list as the
            // gallery apps.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
            // The request code is matched in onActivityResult.
            startActivityForResult(chooserIntent, Constants.REQUEST_PHOTO_CAPTURE);
        }
    }

    /**
     * Get the URI of the selected image.<br/>
     * Will return the correct URI for camera and gallery image.
     *
     * @param data the returned data of the activity result
     */
    private Uri getPickImageResultUri(Intent data) {
        // A null intent, or one without data, counts as a camera result whose image sits in
        // outputFileUri. Data whose action is ACTION_IMAGE_CAPTURE also counts as camera; any
        // other data URI is a gallery pick.
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        }
        if (!isCamera && mPhotoFile != null) mPhotoFile.delete();  // the gallery's image is used instead
        if (!isCamera) mPhotoFile = null;  // no need to reference file if from gallery
        return isCamera ? outputFileUri : data.getData();
    }

    /**
     * Starts as the temp file's URI and is replaced in onActivityResult by the chosen image's URI;
     * save reads it.
     */
    private Uri outputFileUri;
    private Bitmap rotatedBitmap;
    private int rot;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored, and the temp file stays until the next
        // createImageFile.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.REQUEST_PHOTO_CAPTURE) {
                Uri uri = getPickImageResultUri(intent);
                // save reads this field, so the picked image is the one that gets uploaded.
                outputFileUri = uri;
                MultiTransformation multi = new MultiTransformation(new FitCenter(), new CircleCrop());
                GlideApp.with(this)
                        .load(uri)
                        .transform(multi)
                        .into(imageViewAvatar);
                // Saves right away, so the avatar is uploaded without a tap on save; the other
                // edited fields are sent with it.
                saveProfile();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Hides the progress indicator on every event, before the type is checked.
        parentActivity.hideProgress();

        switch (event.getType()) {
            case UPDATE_ACCOUNT:
                // The bitmap was already compressed in save, so it is recycled whether the update
                // succeeded or not.
                if (rotatedBitmap != null) rotatedBitmap.recycle();
                if (event.isSuccess()) {
                    try {
                        // Persisted so that later init runs label the button with R.string.save.
                        Utils.storeBoolean(getContext(), "profileSaved", true);
                        textViewSave.setText(R.string.save);
                        // Reloading brings a new LOAD_ACCOUNT, so init refreshes the views with
                        // the stored data.
                        vmUser.loadAccount();
                        Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.PROFILE);
                        parentActivity.showMessage(getString(R.string.thanks), getString(R.string.changes_stored));
                    } catch (Exception e) {
                        parentActivity.showMessage(getString(R.string.error), getString(R.string.request_to_developer));
                    }
                } else {
                    parentActivity.showError(getString(R.string.changes_not_stored), true);
                }
                parentActivity.hideProgress();
                break;
            case LOAD_ACCOUNT:
                init();
                break;
        }
    }

    /**
     * Unlike save, any difference from the stored email, empty text included, replaces it and
     * resets confirmation. The field is then cleared to show the confirm-email hint.
     */
    private void handleEmail() {
        if (userInfo == null) return;

        String oldEmail = userInfo.getEmail();
        if (!editTextEmail.getText().toString().equals(oldEmail)) {
            userInfo.setEmail(editTextEmail.getText().toString());
            userInfo.setEmailConfirm(0);
            editTextEmail.setText("");
            editTextEmail.setHint(getString(R.string.confirm_email));
        }
    }
}

/*
 * Collects a feedback message, a contact email, a feedback type and optional images, and sends
 * them through VmUser. onCreateView prefills the email from the locally stored user when UserInfo
 * has an auth key and a positive MSISDN. It also prepares the type popup and a horizontal image
 * strip backed by uriList, and onResume loads the types into the popup's adapter. Adding a photo
 * checks permissions, then opens a chooser offering the gallery and each camera app, and
 * onActivityResult appends the returned Uris. sendFeed validates the input and hands one stream
 * per image to VmUser; a FEED_SEND event then shows the returned code in a dialog and goes back.
 */
package com.allator.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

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

import com.allator.Constants;
import com.allator.R;
import com.allator.data.beans.FeedBackType;
import com.allator.data.beans.UserInfo;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.logic.VmCommon;
import com.allator.logic.VmUser;
import com.allator.ui.adapters.FeedImageAdapter;
import com.allator.ui.components.ContentUriProvider;
import com.allator.ui.dialogs.AppmallDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class FeedbackFragment extends BaseFragment {

  private final String TAG = FeedbackFragment.class.getSimpleName();
  private final int RC_PERM = 11111;
  /**
   * The temporary file that camera apps write into; getPickImageResultUri sets it to null when the
   * result came from the gallery instead.
   */
  File mPhotoFile;
  private Unbinder unbinder;
  private NavController navController;

  private List<FeedBackType> types;
  /**
   * Shared with imageAdapter, so every add or remove here must be followed by a notify call with
   * the same index.
   */
  private List<Uri> uriList;

  /**
   * 0 until the types load, then the first loaded type until the user picks from the popup.
   */
  private int selectedFeedTypeId;

  @BindView(R.id.textPickerType)
  TextView textPickerType;

  @BindView(R.id.recyclerViewImages)
  RecyclerView recyclerView;

  @BindView(R.id.editTextMessage)
  EditText editTextMessage;

  @BindView(R.id.editTextEmail)
  EditText editTextEmail;

  @BindView(R.id.textViewMessageType)
  TextView textViewMessageType;

  @BindView(R.id.buttonSend)
  View buttonSend;

  private ListPopupWindow listPopupWindow;
  private ArrayAdapter<FeedBackType> adapter;
  private FeedImageAdapter imageAdapter;

  /**
   * Content Uri of mPhotoFile, handed to camera apps and returned as the image Uri when the result
   * comes from a camera.
   */
  private Uri outputFileUri;
  /**
   * Stays null when there is no auth key or no positive MSISDN, and is then passed to sendFeedBack
   * as null.
   */
  private UserInfo userInfo;

  @Override
  public void onDestroyView() {
    unbinder.unbind();
    super.onDestroyView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View root = inflater.inflate(R.layout.fragment_feedback, container, false);
    unbinder = ButterKnife.bind(this, root);
    navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
    uriList = new ArrayList<>();
    // Any exception during setup shows a generic error instead of failing the inflate, and root is
    // still returned.
    try {
      if (UserInfo.AUTH_KEY != null && UserInfo.MSISDN > 0) {
        userInfo = new ViewModelProvider(parentActivity).get(VmCommon.class).loadUserLocal();
        editTextEmail.setText(userInfo.getEmailNew());
      }
      listPopupWindow = new ListPopupWindow(getContext());
      types = new ArrayList<>();
      adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, types);
      listPopupWindow.setAdapter(adapter);
      listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
          // Stores the picked type's id for sending; the label shown is the same item's toString.
          selectedFeedTypeId = adapter.getItem(position).getId();
          textPickerType.setText(adapter.getItem(position).toString());
          listPopupWindow.dismiss();
        }
      });

      LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
      recyclerView.setLayoutManager(llm);

      // The receiver gets the tapped image's position as resultCode; removing from uriList and
      // notifying with that same index keeps the strip in step.
      imageAdapter = new FeedImageAdapter(uriList, new ResultReceiver(mHandler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
          uriList.remove(resultCode);
          imageAdapter.notifyItemRemoved(resultCode);
          buttonSend.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
      });
      recyclerView.setAdapter(imageAdapter);

    } catch (Exception e) {
      parentActivity.showMessage(getString(R.string.error), getString(R.string.request_to_developer));
    }
    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    parentActivity.showProgress();
    VmCommon vmCommon = new ViewModelProvider(this).get(VmCommon.class);
    // Observing with the view lifecycle owner detaches this observer when the view is destroyed.
    vmCommon.getFeedTypesLife().observe(getViewLifecycleOwner(), list -> {
      types.clear();
      types.addAll(list);
      adapter.notifyDataSetChanged();
      parentActivity.hideProgress();
      // A reload on a later resume (back from the camera or gallery) keeps the user's pick.
      if (selectedFeedTypeId == 0) selectedFeedTypeId = types.get(0).getId();
    });
    // Requested after the observer is attached, so the loaded list reaches it.
    vmCommon.loadFeedBackTypes();
  }

  @OnClick(R.id.imageViewBack)
  public void onBack() {
    navController.popBackStack();
  }

  @OnClick(R.id.textPickerType)
  public void onPicker(View view) {
    listPopupWindow.setAnchorView(view);
    listPopupWindow.show();
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BaseEvent event) {
    // Only FEED_SEND is handled; its "code" string fills the placeholder of the
    // feedback_uploaded_message format.
    if (event.getType() == EventEnum.FEED_SEND) {
      parentActivity.hideProgress();
      String code = event.getBundle().getString("code");
      AppmallDialog dialog = new AppmallDialog();
      Bundle bnd = new Bundle();
      bnd.putString("caption", getString(R.string.thanks));
      bnd.putString("description", String.format(getString(R.string.feedback_uploaded_message), code));
      dialog.setArguments(bnd);
      // Confirming dismisses the dialog and leaves the screen through the same back navigation as
      // the toolbar button.
      dialog.setOkListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          onBack();
        }
      });
      dialog.show(getChildFragmentManager(), "dialog");
    }
  }

  @OnClick(R.id.buttonSend)
  public void sendFeed() {
    String email = editTextEmail.getText().toString();
    String message = editTextMessage.getText().toString();
    // Only empty fields are rejected; there is no format check, so for example a value of a single
    // space passes.
    if (email.length() == 0) {
      parentActivity.showMessage(getString(R.string.attention), getString(R.string.feedback_email_empty));
    } else if (message.length() == 0) {
      parentActivity.showMessage(getString(R.string.attention), getString(R.string.feedback_message_empty));
    } else {
      parentActivity.showProgress();
      VmUser vmUser = new ViewModelProvider(this).get(VmUser.class);
      List<InputStream> iss = new ArrayList<>();
      try {
        if (uriList.size() == 0) {
          // With no images attached, null is passed rather than an empty stream list.
          vmUser.sendFeedBack(userInfo, 0, selectedFeedTypeId, message, email, null);
        } else {
          // Opens one stream per Uri in uriList order; an exception while opening any of them
          // skips the send, closes the streams already opened and shows an error.
          for (Uri uri : uriList) {
            iss.add(getContext().getContentResolver().openInputStream(uri));
          }
          vmUser.sendFeedBack(userInfo, 0, selectedFeedTypeId, message, email, iss);
        }
      } catch (Exception e) {
        e.printStackTrace();
        for (InputStream is : iss) {
          try {
            is.close();
          } catch (IOException ignored) {
          }
        }
        parentActivity.showError(getString(R.string.request_to_developer), true);
        parentActivity.hideProgress();
      }
    }
  }

  @AfterPermissionGranted(RC_PERM)
  private void requestPermissions() {

    // All three permissions are needed; if any one is missing, the whole set is requested again.
    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    if (EasyPermissions.hasPermissions(getContext(), perms)) {
      chooseSource();
    } else {
      // When the user grants the request, the annotation re-runs this method, hasPermissions
      // passes, and chooseSource runs.
      EasyPermissions.requestPermissions(this, getString(R.string.perm_error), RC_PERM, perms);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding the result to EasyPermissions is what triggers the @AfterPermissionGranted
    // re-run.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  private File createImageFile() throws IOException {
    // Create an image file name
    String imageFileName = "temp";
    File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    // createTempFile inserts random characters between "temp" and ".jpg", so each call creates a
    // new file; a null storage directory falls back to the system temp directory.
    mPhotoFile = File.createTempFile(imageFileName, ".jpg", storageDir);

    return mPhotoFile;
  }

  private void chooseSource() {

    try {
      // If creation fails, mPhotoFile keeps its previous value, so the chooser opens only when a
      // file from an earlier call still exists.
      createImageFile();
    } catch (IOException e) {
      Log.e(TAG, e.getMessage(), e);
      parentActivity.showError(e.getMessage(), true);
    }

    if (mPhotoFile != null) {

      try {
        // The authority is the package name plus ".fileprovider".
        outputFileUri = ContentUriProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", mPhotoFile);
      } catch (Exception e) {
        Log.e(TAG, e.getMessage(), e);
        parentActivity.showError(e.getMessage(), true);
      }

      List<Intent> allIntents = new ArrayList<Intent>();

      Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // Find all available cameras
      List<ResolveInfo> listCam = getContext().getPackageManager().queryIntentActivities(captureIntent, 0);

      // One explicit intent per matching camera activity, each told to write into outputFileUri
      // and given extras asking for the front camera.
      for (ResolveInfo res : listCam) {
        final String packageName = res.activityInfo.packageName;
        final Intent intent = new Intent(captureIntent);
        intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
        intent.setPackage(packageName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);

        allIntents.add(intent);
      }

      Intent galleryIntent = new Intent();
      // From KitKat on, the document picker allows selecting several images and grants persistable
      // access; older versions use a single-item content request.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        galleryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        galleryIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
      } else {
        galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
      }
      galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
      galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      galleryIntent.setType("image/*");

      // Chooser of filesystem options.
      final Intent chooserIntent = Intent.createChooser(galleryIntent, "Выберите изображение");

      // The camera intents are added as initial intents, so they appear in the same chooser next
      // to the gallery target.
      chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

      // REQUEST_PHOTO_CAPTURE must match the request code checked in onActivityResult.
      startActivityForResult(chooserIntent, Constants.REQUEST_PHOTO_CAPTURE);
    }
  }

  /**
   * Treats the result as a camera shot unless it carries a data Uri whose action is not
   * ACTION_IMAGE_CAPTURE. For example, null data gives outputFileUri, while a data Uri with a null
   * action gives that Uri and clears mPhotoFile.
   */
  private Uri getPickImageResultUri(Intent data) {
    boolean isCamera = true;
    if (data != null && data.getData() != null) {
      String action = data.getAction();
      isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
    }
    if (!isCamera)
      mPhotoFile = null;
    return isCamera ? outputFileUri : data.getData();
  }

  @OnClick(R.id.buttonAddPhoto)
  public void addPhoto() {
    requestPermissions();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_PHOTO_CAPTURE) {
      // Several images picked in the gallery come as clip data without a data Uri; each is added.
      ClipData clip = data != null && data.getData() == null ? data.getClipData() : null;
      // The loop runs once per clip item, or exactly once when there is no clip. For example,
      // three gallery picks give a clip of 3 items and three appended Uris, while a camera shot
      // with null data runs once and uses outputFileUri.
      for (int i = 0; i < (clip != null ? clip.getItemCount() : 1); i++) {
        Uri uri = clip != null ? clip.getItemAt(i).getUri() : getPickImageResultUri(data);
        // A null Uri is skipped, so nothing is appended and the adapter is not notified.
        if (uri != null) {
          uriList.add(uri);
          // The inserted index is size minus one because the Uri was just appended at the end.
          imageAdapter.notifyItemInserted(uriList.size() - 1);
          buttonSend.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
      }
    }
  }
}

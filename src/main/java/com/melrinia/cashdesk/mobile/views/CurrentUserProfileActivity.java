/*
 * Shows the signed-in user's profile and saves edits to it. The fields are filled from the App's
 * current user and member, and the position comes from the local OrganizationMemberTable. Tapping
 * the picture opens ImagePickFragment, whose listener callbacks start the gallery or the camera,
 * and the chosen image is kept in photoFile. On save, the form is validated first. With a pending
 * photo, FileIdTask uploads it and onPictureUploadResponse then starts LoadUserTask; with no
 * photo, LoadUserTask starts at once. Results come back as sticky EventBus events handled on the
 * main thread.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.inputfilter.MaxLengthFilter;
import com.melrinia.cashdesk.mobile.common.inputfilter.NoDecimalFilter;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FileUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.ImageFiles;
import com.melrinia.cashdesk.mobile.util.ImageLoader;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ImagePickFragment;
import com.melrinia.cashdesk.mobile.views.tasks.FileIdTask;
import com.melrinia.cashdesk.mobile.views.tasks.LoadUserTask;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurrentUserProfileActivity extends BaseActivity implements ImagePickFragment.ImagePickListener {
    private ImageView pictureView;
    private TextInputLayout phoneLayout;
    private TextInputLayout innLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout firstNameLayout;
    private TextInputLayout patronymicLayout;
    private Button saveButton;
    /**
     * Image picked or captured but not yet uploaded. Null means the save keeps the existing
     * picture id. It is kept across recreation under the "photoFile" key.
     */
    private File photoFile;
    /**
     * Profile being saved. It is set by the save click and read again when the upload result
     * arrives.
     */
    private UserInfoDto userInfo;
    private TextInputLayout positionLayout;

    @Override
    protected boolean showsHomeButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The camera app may write into photoFile while this activity is destroyed. Restoring the
        // path lets the request-1 result still find the file.
        if (savedState != null && savedState.getString("photoFile") != null) {
            photoFile = new File(savedState.getString("photoFile"));
        }
        setContentView(R.layout.activity_menu);
        setupToolbarWithSubtitle(getString(R.string.profile), null, true);
        // The profile form is inflated into the frame of the shared menu layout, so initViews can
        // find its fields only after this call.
        getLayoutInflater().inflate(R.layout.inflate_current_user_profile_activity_content, (ViewGroup) findViewById(R.id.frame));
        initViews();
        setupListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) outState.putString("photoFile", photoFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves photoFile and the shown picture unchanged.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The picker is looked up by the class-name tag it was added with in setupListeners, so
        // its preview is updated if it is still open.
        ImagePickFragment fragment = (ImagePickFragment) getSupportFragmentManager().findFragmentByTag(ImagePickFragment.class.getName());
        // Request 0 comes from openGallery: the returned content URI is turned into a file path
        // through FileUtils.
        if (requestCode == 0) {
            photoFile = new File(FileUtils.getFilePath(this, data.getData()));
            pictureView.setImageBitmap(BitmapFactory.decodeFile(photoFile.getAbsolutePath()));
            if (fragment != null) fragment.showImage(photoFile.getAbsolutePath());
        } else if (requestCode == 1) {
            // Request 1 comes from openCamera, which created photoFile before launching. The
            // camera wrote into that file, so only decoding is needed and no intent data is read.
            pictureView.setImageBitmap(BitmapFactory.decodeFile(photoFile.getAbsolutePath()));
            if (fragment != null) fragment.showImage(photoFile.getAbsolutePath());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When no fragment is on the back stack, the activity closes. Otherwise the picker pushed
        // in setupListeners is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
            // The status bar colour is reset after the pop. This runs only on Lollipop and above,
            // where setStatusBarColor exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(com.selderix.i9000s.api.R.color.colorPrimaryDark));
            }
        }
    }

    private void initViews() {
        pictureView = (ImageView) findViewById(R.id.image_cur_user_profile);
        phoneLayout = (TextInputLayout) findViewById(R.id.phone_number_layout);
        innLayout = (TextInputLayout) findViewById(R.id.text_input_inn);
        lastNameLayout = (TextInputLayout) findViewById(R.id.text_input_last_name);
        firstNameLayout = (TextInputLayout) findViewById(R.id.text_input_name);
        patronymicLayout = (TextInputLayout) findViewById(R.id.text_input_patronymic);
        positionLayout = (TextInputLayout) findViewById(R.id.text_input_position);
        saveButton = (Button) findViewById(R.id.button_save);
        saveButton.setVisibility(View.VISIBLE);

        // The phone field shows the login, and the name fields come from the in-memory current
        // member.
        UserInfoDto userInfo = App.getInstance().getCurrentUser();
        OrganizationMemberDto currentMember = App.getInstance().getCurrentMember();
        if (CommonUtils.isPresent(userInfo.getLogin())) {
            phoneLayout.getEditText().setText(userInfo.getLogin());
        }

        lastNameLayout.getEditText().setText(currentMember.getLastName());
        firstNameLayout.getEditText().setText(currentMember.getFirstName());
        patronymicLayout.getEditText().setText(currentMember.getPatronymic());

        if (CommonUtils.isPresent(currentMember.getInn())) {
            innLayout.getEditText().setText(currentMember.getInn());
        }

        // The stored picture is loaded by id only when CommonUtils.isEmpty3 does not report the id
        // as empty.
        if (!CommonUtils.isEmpty3(userInfo.getPictureId())) {
            pictureView.setImageBitmap(ImageLoader.getInstance().loadBitmap(userInfo.getPictureId()));
        }

        // Position comes from the local table, matched by the current user's id and the current
        // trade object's organization. The field is hidden when the position is null.
        OrganizationMemberTable organizationMemberTable = new OrganizationMemberTable();
        String orgId = App.getInstance().getCurrentTradeObject().getOrganizationId();
        OrganizationMemberDto organizationMember =
                organizationMemberTable.findMember(App.getInstance().getCurrentUser()
                        .getId(), orgId);
        if (organizationMember.getPosition() != null) {
            positionLayout.getEditText().setText(organizationMember.getPosition());
        } else {
            positionLayout.setVisibility(View.GONE);
        }
    }


    private void setupListeners() {

        // These are the three fields that save validation can mark with an error. Typing in one of
        // them clears its error.
        FormValidator.clearErrorOnType(innLayout);
        FormValidator.clearErrorOnType(lastNameLayout);
        FormValidator.clearErrorOnType(firstNameLayout);

        // The filters block decimals and cap input at 12 characters. The save additionally demands
        // the exact length given by max_inn_length.
        innLayout.getEditText().setFilters(new InputFilter[]{new NoDecimalFilter(),
                new MaxLengthFilter(12)});

        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                String noNameError = getString(R.string.field_empty_error);
                // The results are combined with |=, which does not short-circuit, so every check
                // runs and all bad fields show errors at once.
                boolean error = FormValidator.validateRequired(lastNameLayout, noNameError);
                error |= FormValidator.validateRequired(firstNameLayout, noNameError);
                int innLength = getResources().getInteger(R.integer.max_inn_length);
                String inn = innLayout.getEditText().getText().toString();
                // An empty INN is allowed. A non-empty one must match innLength exactly: with
                // innLength 12, "12345" is flagged and "123456789012" passes.
                if (inn.length() > 0 && inn.length() != innLength) {
                    innLayout.setError(getString(R.string.error_incorrect_length_strictly, innLength));
                    error = true;
                }
                if (error) return;

                // The edits are written onto the object returned by App.getCurrentUser.
                userInfo = App.getInstance().getCurrentUser();
                userInfo.setPictureId(App.getInstance().getCurrentUser().getPictureId());
                userInfo.setLastName(lastNameLayout.getEditText().getText().toString());
                userInfo.setFirstName(firstNameLayout.getEditText().getText().toString());
                userInfo.setPatronymic(patronymicLayout.getEditText().getText().toString());
                userInfo.setInn(inn);

                // A new photo is uploaded first; the profile is saved once its id arrives
                if (photoFile != null) {
                    new FileIdTask(photoFile).executeAsync();
                } else {
                    // With no new photo, the profile is saved directly. The result arrives in
                    // onEditProfileInfoResponse.
                    new LoadUserTask(userInfo).executeAsync();
                }

            }
        }));

        addDisposable(ClickObservables.clicksThrottled(pictureView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // The picker receives the pending photo's path, or null, so it can preview that
                // photo.
                ImagePickFragment fragment = ImagePickFragment.newInstance
                        ((photoFile != null ? photoFile.getAbsolutePath() : null)
                        );
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // The fragment is added over the whole content with its class name as both tag and
                // back-stack name. onActivityResult finds it by that tag, and onBackPressed pops
                // it.
                transaction.add(android.R.id.content, fragment, fragment.getClass().getName());
                transaction.addToBackStack(fragment.getClass().getName());
                transaction.commit();
            }
        }));
    }

    public void openGallery() {
        Intent pick = new Intent();
        pick.setType("image/*");
        pick.setAction(Intent.ACTION_PICK);
        // The chooser title is the first entry of photo_dialog. Request code 0 selects the gallery
        // branch in onActivityResult.
        startActivityForResult(Intent.createChooser(pick, getResources().getStringArray(R.array.photo_dialog)[0]), 0);
    }

    public void openCamera() {
        Intent take = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app handles image capture.
        if (take.resolveActivity(getPackageManager()) != null) {
            try {
                // The target file is created before launch so that the request-1 result can decode
                // it. If creation fails, the error is logged and the camera is not started.
                photoFile = ImageFiles.createTempImageFile();
            } catch (IOException e) {
                Logger2.logError(e);
                return;
            }
            // The authority depends on CommonUtils.isPartnerBuild. getUriForFile needs the
            // authority of a registered FileProvider.
            Uri attachmentUri = FileProvider
                    .getUriForFile(this, CommonUtils.isPartnerBuild() ?
                                    "com.melrinia.cashdesk.mobile.horeca.rncb.fileprovider" :
                                    "com.melrinia.cashdesk.mobile.horeca.fileprovider", photoFile);
            take.putExtra(MediaStore.EXTRA_OUTPUT, attachmentUri);
            // The camera app needs write access to the content URI to store the photo.
            grantUriPermissions(take, attachmentUri);
            startActivityForResult(take, 1);
        }
    }

    /**
     * Grants read and write access on the URI to every package that can handle the intent's
     * default action.
     */
    private void grantUriPermissions(Intent intent, Uri uri) {
        PackageManager pm = getPackageManager();
        Collection<String> pNames = new ArrayList<>();
        for (ResolveInfo ri : pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            pNames.add(ri.activityInfo.packageName);
        }
        for (String pName : pNames) {
            grantUriPermission(pName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditProfileInfoResponse(LoadUserTask.UserResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        if (result.user != null) {
            SnackbarUtils.showSnackbar(this, getString(R.string.profile_info_edit_succes));
            if (result.user.getId().equals(App.getInstance().getCurrentUser().getId())) {
                UserTable userTable = new UserTable();
                UserInfoDto oldUser = (UserInfoDto) userTable.findById(String.valueOf(result.user.getId()));
                if (oldUser != null) {
                    oldUser.setInn(result.user.getInn());
                    oldUser.setEmail(result.user.getEmail());
                    oldUser.setLastName(result.user.getLastName());
                    oldUser.setFirstName(result.user.getFirstName());
                    oldUser.setPatronymic(result.user.getPatronymic());
                    oldUser.setPictureId(result.user.getPictureId());
                    userTable.update((oldUser));
                    if (App.getInstance().getCurrentUser().getId().equals(oldUser.getId())) {
                        App.getInstance().setCurrentUser(oldUser);
                    }
                }
                setResult(RESULT_OK);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPictureUploadResponse(FileIdTask.FileIdResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // userInfo is not kept in the saved state, so after recreation it falls back to the
        // current user.
        if (userInfo == null) userInfo = App.getInstance().getCurrentUser();
        // The uploaded file id becomes the picture id, the picture is shown through ImageLoader,
        // and then the profile itself is saved.
        userInfo.setPictureId(String.valueOf(result.getFileId()));
        ImageLoader.getInstance().load(pictureView, String.valueOf(result.getFileId()), null);
        new LoadUserTask(userInfo).executeAsync();
    }

    @Override
    public void onPickPicture() {
        openGallery();
    }

    @Override
    public void onTakePicture() {
        openCamera();
    }
}

package cc.telreria.cosplay.android;

import android.os.Handler;
import android.os.Message;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

class EditPersonalInfoHandler extends Handler {
    final EditPersonalInfoActivity activity;

    EditPersonalInfoHandler(EditPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6: {
                // Built by EditPersonalInfoSaveTask from the return value of submitUserInfo.
                HttpResultData result = (HttpResultData) msg.obj;
                switch (result.errorCode) {
                    case 0:
                        // Flags the personal page to reload, since the cached user info changes in
                        // the lines below.
                        PersonalFragment.needsRefresh = true;
                        TelreriaApplication.userInfo.setNickname(activity.nickname);
                        TelreriaApplication.userInfo.setGender(activity.gender);
                        TelreriaApplication.userInfo.setSignature(activity.descriptionEdit.getText().toString());
                        // The dialog stays up on this path; the what-20 branch dismisses it once
                        // the upload reports.
                        if(activity.avatarChanged){
                            activity.uploadAvatar();
                        }else{
                            activity.loadDialog.dismiss();
                            ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_edit_success);
                            activity.finish();
                        }
                        break;
                    case 20002:
                        activity.loadDialog.dismiss();
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_username_already_exists);
                        break;
                    case 20003:
                        activity.loadDialog.dismiss();
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_nickname_already_exists);
                        break;
                    case 20006:
                        activity.loadDialog.dismiss();
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_nickname_length);
                        break;
//						超时
                    case 1002:
                        activity.loadDialog.dismiss();
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.msg_http_error_timeout);
                        break;
                    default:
                        activity.loadDialog.dismiss();
                        ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_edit_fail);
                        break;
                }
            }
            break;
            // msg.obj is a Boolean: true ends the edit as a success, and false keeps the screen
            // open with a failure toast. EditPersonalInfoUploadTask sends false when writing the
            // file or fetching the upload token throws.
            case 20:
                activity.loadDialog.dismiss();
                activity.isAvatarUnchanged = (Boolean) msg.obj;
                if (activity.isAvatarUnchanged) {
                    PersonalFragment.needsRefresh = true;
                    TelreriaApplication.userInfo.setAvatar("file://" + activity.avatarPath);
                    ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_edit_success);
                    activity.finish();
                } else {
                    ToastUtils.showToastResource(activity.getApplicationContext(), R.string.app_edit_fail);
                }
                break;
        }
    }
}

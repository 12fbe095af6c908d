/*
 * Handles the results posted to the profile page's handler. It shows the page frame, reports
 * failed requests with a toast and closes the load dialog, and passes successful results to
 * PersonPageView.handleResult. After every message it ends the pull-to-refresh and, when
 * emptyCheck is set, updates the no-pictures placeholder.
 */
package cc.telreria.cosplay.android.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.util.ToastUtils;

class PersonHandler extends Handler {

        final PersonPageView person;

        PersonHandler(PersonPageView owner) {
            person = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            person.mainFrame.setVisibility(View.VISIBLE);
            HttpResultData result = (HttpResultData) msg.obj;
            // A result counts as failed on any nonzero errorCode or when JSON parsing did not
            // succeed. A timeout gets its own toast; every other failure gets the generic one.
            if (result.errorCode != 0 || result.parseJsonOK != true) {
                if (result.errorCode == HttpResultData.ERROR_HTTP_TIMEOUT) {
                    ToastUtils.showToastResource(person.activity, 
                            R.string.msg_http_error_timeout);
                    if (person.loadDialog != null
                            && person.loadDialog.isShowing()) {
                        person.loadDialog.dismiss();
                    }
                } else {
                    ToastUtils.showToastResource(person.activity,
                            R.string.app_get_failure);
                    if (person.loadDialog != null
                            && person.loadDialog.isShowing()) {
                        person.loadDialog.dismiss();
                    }
                }
            } else {
                person.handleResult(msg);
            }
            person.refreshLayout.onRefreshComplete();
            // The placeholder shows when the grid adapter is missing or empty and hides otherwise.
            // With emptyCheck false it is left untouched.
            if (person.emptyCheck) {
                if (person.gridAdapter != null
                        && person.gridAdapter.getCount() == 0) {
                    person.noPicLayout.setVisibility(View.VISIBLE);
                } else if (person.gridAdapter == null) {
                    person.noPicLayout.setVisibility(View.VISIBLE);
                } else {
                    person.noPicLayout.setVisibility(View.GONE);
                }
            }
        }
    }

package cc.telreria.cosplay.android.app;

import android.support.v4.app.Fragment;

/** The base of the main screen's fragments. */
public class BaseFragment extends Fragment {
}

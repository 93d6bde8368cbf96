/*
 * One welcome page that shows the image passed as "_ids", with the start button shown only when
 * "_type" is true. Tapping it opens the main screen if UserInfo already holds a user and the login
 * screen otherwise, then closes the welcome screen.
 */
package com.bralarex.superdist.activity.login.fr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralarex.framework.app.fr.FxFragment;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;

public class WelcomeFr extends FxFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContextView = inflater.inflate(R.layout.fr_welcome, null);

        ImageView image = (ImageView) getView(R.id.fm_w_ic);
        image.setImageResource(bundle.getInt("_ids"));

        View startApp = getView(R.id.welcome_start_app, true);
        // GONE rather than INVISIBLE, so pages without the button leave no empty space for it.
        if (bundle.getBoolean("_type")) {
            startApp.setVisibility(View.VISIBLE);
        } else {
            startApp.setVisibility(View.GONE);
        }


        return mContextView;
    }

    @Override
    public void currentFragmentFocus(int selectPosition, int lastPosition) {

    }

    @Override
    public void onClick(View v) {
        if (UserInfo.getInstance(getActivity()).isUser()) {
            getFrActivity().jumpUtil.startMain(getActivity());
        } else {
            getFrActivity().jumpUtil.startLogin(getActivity());
        }
        finishActivity();
    }
}

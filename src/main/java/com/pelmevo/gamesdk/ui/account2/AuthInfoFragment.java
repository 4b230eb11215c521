/*
 * Shows the name and ID card number of the PersonCentre passed in the fragment arguments under
 * "PersonCentre" in two text views.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.PersonCentre;
import com.pelmevo.gamesdk.utils.ResourceUtil;

public class AuthInfoFragment extends BaseFragment {

    private TextView nameView, idView;
    private PersonCentre personInfo;

    private void bindViews(Context context) {
        nameView = rootView.findViewById(ResourceUtil.getViewId(context, "trl_authentication_info_fragment_name"));
        idView = rootView.findViewById(ResourceUtil.getViewId(context, "trl_authentication_info_fragment_id"));

        // If the argument is missing, both views keep their layout text.
        if (personInfo != null) {
            nameView.setText(personInfo.getName());
            idView.setText(personInfo.getCardid());
        }
    }

    @Override
    public void initViews() {
        setTitle("綁定賬號");

        // The fragment must be created with arguments; a null bundle makes the next line throw.
        Bundle bundle = getArguments();

        personInfo = (PersonCentre) bundle.getSerializable("PersonCentre");

        bindViews(context);
    }

    @Override
    public String getLayoutName() {
        return "trl_authentication_info_fragment";
    }
}

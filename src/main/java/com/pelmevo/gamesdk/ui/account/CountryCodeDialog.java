/*
 * Builds a list of the country codes held in the SDK config and shows it from the constructor. A
 * tapped row closes the dialog and passes the matching CountryCodeBean to the caller's callback.
 * Callers only construct it.
 */
package com.pelmevo.gamesdk.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelmevo.gamesdk.bean.CountryCodeBean;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The country codes of the init settings; picking one hands it on and closes the list.
 */
public class CountryCodeDialog extends BaseDialog {

    public CountryCodeDialog(Context context, final PublicBean<CountryCodeBean> callback) {
        super(context);
        contentView = inflater.inflate(ResourceUtil.getLayoutId(context, "trl_country_code_layout"), null);
        setContentView(contentView);
        setTitleText("選擇地區");
        // The names list is built in the same order as codes, so a row position in the adapter
        // indexes straight back into this list. For example, row 2 maps to codes.get(2).
        final List<CountryCodeBean> codes = SdkManager.getInstance().getConfig().getCountryCode();
        List<String> names = new ArrayList<>();
        for (CountryCodeBean code : codes) {
            names.add(code.getName());
        }
        ListView list = contentView.findViewById(ResourceUtil.getViewId(context, "lv_country_code_trl"));
        list.setAdapter(new ArrayAdapter<>(context, ResourceUtil.getLayoutId(context, "trl_item_country_code"), names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback runs, so anything the callback opens
                // appears after this list is gone.
                dismiss();
                callback.onCallback(codes.get(position));
            }
        });
        show();
    }
}

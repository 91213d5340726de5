/*
 * Shows a full-screen help page by wrapping the "url" fragment argument in a ManifestBo and
 * loading it into a ToongineView. A loading dialog stays up until the view's load-finish callback
 * fires. The base navigation bar is hidden, and a back image in the layout forwards clicks to the
 * activity's back handling. The url must be read in initDataFromFront before onCreateContentView
 * calls initWebView, and a missing argument leaves it null. The ToongineView is destroyed together
 * with the fragment's view.
 */
package com.garlatro.user.register;

import android.view.View;
import android.widget.ImageView;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.toongine.adapter.bean.ManifestBo;
import com.syvero.toongine.adapter.view.ToongineView;
import com.syvero.toongine.adapter.view.lister.LoadFinishListener;
import com.syvero.tutils.ui.StatusBarUtil;
import com.calsatec.common.BaseTitleFragment;

/**
 * Help page that loads the given url in a ToongineView.
 */
public class AddNewTemailHelpFragment extends BaseTitleFragment {

    private ToongineView register_temail_help;
    private ImageView img_back;

    private String url;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        return navigationBuilder;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateContentView() {
        // Hidden because the layout's own img_back replaces the base fragment's bar.
        mNavigationBar.setVisibility(View.GONE);
        View rootView = View.inflate(getContext(), R.layout.fragment_get_add_temail_help, null);

        register_temail_help = (ToongineView) rootView.findViewById(R.id.register_temail_help);
        img_back = (ImageView) rootView.findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can arrive after the fragment is detached, when getActivity() returns
                // null.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        initWebView();
        return rootView;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
    }

    private void initWebView() {
        // Dismissed only from onLoadFinish below, so the dialog stays visible until the page
        // finishes loading.
        showLoadingDialog(true);

        register_temail_help.setOnLoadFinishListener(new LoadFinishListener() {
            @Override
            public void onLoadFinish() {
                dismissLoadingDialog();
            }
        });
        ManifestBo manifestBo = new ManifestBo();
        manifestBo.setOpenUrl(url);
        register_temail_help.loadManifest(getActivity(), manifestBo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Assumes onCreateContentView has run, since that is where register_temail_help is
        // assigned.
        register_temail_help.destroy();
    }
}

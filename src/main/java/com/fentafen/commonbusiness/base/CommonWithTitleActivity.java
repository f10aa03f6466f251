package com.fentafen.commonbusiness.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelteno.view.SimpleCommNavUi;
import com.fentafen.commonbusiness.R;
import com.fentafen.utils.utils.IntentUtils;

public class CommonWithTitleActivity extends SwipeActivity implements
    SimpleCommNavUi.IOnBackPressed, SimpleCommNavUi.INavUi {

    private SimpleCommNavUi mCommonNavUi;
    private boolean needEventBus;

    protected int getContentViewLayoutId() {
        return R.layout.common_simple_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutId());
        // Subclass layouts from getContentViewLayoutId() must contain both common_nav_ui and
        // common_ui_container.
        mCommonNavUi = findViewById(R.id.common_nav_ui);
        mCommonNavUi.setOnBackPressedListener(this);
        Intent intent = getIntent();
        // "page" is the class name of the fragment passed to Fragment.instantiate; "bundle"
        // becomes its arguments.
        String page = IntentUtils.getStringExtra(intent.getExtras(), "page", "");
        needEventBus = IntentUtils.getBooleanExtra(intent.getExtras(), "eventBus", false);
        Bundle bundle = IntentUtils.getBundleExtra(intent, "bundle");
        // On recreation the FragmentManager restores the fragment, so adding it again would create
        // a duplicate.
        if (savedInstanceState == null) {
            // Any failure, such as an unknown class name, leaves the container without a fragment.
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = Fragment.instantiate(this, page);
                fragment.setArguments(bundle);
                transaction.replace(R.id.common_ui_container, fragment);
                transaction.commitAllowingStateLoss();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected int getPageDef() {
        return 0;
    }

    @Override
    public SimpleCommNavUi getNavUI() {
        return mCommonNavUi;
    }
}

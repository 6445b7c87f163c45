/*
 * Hosts two tabs for choosing time limits, one for the in-app entries and one for the device's
 * installed apps, with a back button and an info button. onViewCreated wires both buttons through
 * small listener classes and builds a ViewPager whose adapter creates a FreeAppFragment or an
 * AppListFragment per position, using the child fragment manager so the pages belong to this
 * fragment.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment.limit;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.view.fragment.BaseFragment;

public class TimeLimitFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back).setOnClickListener(new TimeLimitBackListener(this));
        setupPager(view);
        view.findViewById(R.id.info).setOnClickListener(new AutoStartClickListener(this));
    }

    final void onBackClicked(View v) {
        activity.onBackPressed();
    }

    final void showAutoStartNote(View v) {
        // A holo light dialog with a fixed note and an Ok button that only closes it.
        AlertDialog.Builder mDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        mDialog.setMessage("Note: Some devices require Auto Start permission! Please go to Setting then enable Auto Start to help app working properly.");
        mDialog.setPositiveButton("Ok", null);
        mDialog.show();
    }

    private void setupPager(View container) {
        ViewPager viewPager = container.findViewById(R.id.viewpager);
        TabLayout tabLayout = container.findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        // getCount() returns 2, matching the positions handled in getItem(int) and getPageTitle(int). Any other position
        // gets null or an empty title.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new FreeAppFragment();
                    case 1:
                        return new AppListFragment();
                }
                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        // Tab labels: position 0 is the entry list and position 1 the device app
                        // list.
                        return "Free App";
                    case 1:
                        return "Device App";
                }
                return "";
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_timelimit;
    }
}

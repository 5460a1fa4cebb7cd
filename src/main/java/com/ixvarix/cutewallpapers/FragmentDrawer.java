/*
 * Fragment that holds the navigation drawer layout. The host calls setUpDrawer with its
 * DrawerLayout and Toolbar to attach an ActionBarDrawerToggle. The toggle invalidates the
 * activity's options menu when the drawer opens or closes, and fades the toolbar while it slides.
 * The toggle is kept in drawerToggle so the posted syncState call can reach it.
 */
package com.ixvarix.cutewallpapers;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ixvarix.vaporwavewallpapers.R;

public class FragmentDrawer extends Fragment {

    private ActionBarDrawerToggle drawerToggle;

    public FragmentDrawer() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    public void setUpDrawer(final DrawerLayout drawerLayout, final Toolbar toolbar) {
        final Activity hostActivity;

        // getActivity() is null if the fragment is not attached yet, which is why the open and
        // close listeners check it before invalidating the menu.
        hostActivity = getActivity();
        drawerLayout.addDrawerListener(
                drawerToggle = new ActionBarDrawerToggle(hostActivity, drawerLayout, toolbar,
                        R.string.drawer_open, R.string.drawer_close) {

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                        if (hostActivity != null) {
                            // Invalidating makes the activity rebuild its options menu, so menu
                            // items can reflect whether the drawer is open.
                            hostActivity.invalidateOptionsMenu();
                        }
                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        super.onDrawerSlide(drawerView, slideOffset);
                        // slideOffset runs from 0 when closed to 1 when open, so alpha falls from
                        // 1 to 0.5; at half open, 1 - 0.5/2 gives 0.75.
                        toolbar.setAlpha(1 - slideOffset / 2);
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                        if (hostActivity != null) {
                            hostActivity.invalidateOptionsMenu();
                        }
                    }
                });

        // Posted rather than called inline, so syncState() runs after this method returns and once the
        // drawer is attached.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }
}

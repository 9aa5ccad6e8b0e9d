package raldezo.app;

import a.b.k.ActionBarDrawerToggle;
import a.b.k.AppCompatActivity;
import a.b.m.a.DrawerArrowDrawable;
import a.l.a.DrawerLayout;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.locker.BaseActivity;
import app.locker.DrawerClickListener;
import app.locker.overlay.LayoutIds;
import app.locker.overlay.ViewIds;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

/**
 * Hosts the drawer, its toolbar toggle and navigation menu, and closes the drawer on back or on a
 * menu pick.
 */
public class DrawerFragment extends Fragment implements NavigationView.b_2, BaseActivity.BackPressHandler {
    public DrawerLayout drawerLayout;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the returned view is attached later.
        View view = inflater.inflate(LayoutIds.drawer, container, false);
        AppCompatActivity activity = (AppCompatActivity) h();

        // Toolbar
        Toolbar toolbar = view.findViewById(ViewIds.toolbar);
        activity.a(toolbar);

        // Drawer
        drawerLayout = view.findViewById(ViewIds.drawer);
        // Both description resource ids are 0 here.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity, drawerLayout, toolbar, 0, 0);
        // The list is created on first use so the add below never meets null.
        if (drawerLayout.u == null) {
            drawerLayout.u = new ArrayList<>();
        }
        drawerLayout.u.add(toggle);
        // sync the toggle's indicator with the drawer state
        toggle.a(toggle.b.d(8388611) ? 1.0F : 0.0F);
        if (toggle.e) {
            DrawerArrowDrawable slider = toggle.c;
            int description = toggle.b.d(8388611) ? toggle.g : toggle.f;
            // Setting toggle.i after logging makes this warning appear at most once per toggle.
            if (!toggle.i && !toggle.a.a()) {
                Log.w("ActionBarDrawerToggle",
                        "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                toggle.i = true;
            }
            toggle.a.a(slider, description);
        }

        // Navigation view
        NavigationView navigationView = view.findViewById(ViewIds.nav);
        navigationView.setNavigationItemSelectedListener(this);

        // FAB
        View fab = view.findViewById(ViewIds.fab);
        fab.setOnClickListener(new DrawerClickListener(this));

        return view;
    }

    @Override
    public boolean consumeBackPress() {
        // Back is consumed only to close an open drawer; otherwise false lets the next handler
        // act.
        if (drawerLayout.d(8388611)) {
            drawerLayout.a(8388611);
            return true;
        }
        return false;
    }

    @Override
    public boolean a(MenuItem menuItem) {
        // Any item selection closes the drawer and reports the item as handled.
        drawerLayout.a(8388611);
        return true;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        a(true);
    }

    @Override
    public boolean b(MenuItem menuItem) {
        return true;
    }
}

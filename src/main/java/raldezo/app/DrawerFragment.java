/*
 * Builds a screen with a toolbar, a start-side navigation drawer and a floating button. The
 * toolbar becomes the activity's action bar, and an ActionBarDrawerToggle lets its navigation icon
 * open and close the drawer. Picking a navigation item closes the start drawer, and so does Back,
 * but Back closes it only when it is open. drawerLayout is assigned in onCreateView, so the back
 * and navigation handlers rely on the view having been created first. The floating button gets a
 * DrawerClickListener bound to this fragment.
 */
package raldezo.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.locker.BaseActivity;
import app.locker.DrawerClickListener;
import app.locker.overlay.LayoutIds;
import app.locker.overlay.ViewIds;

import com.google.android.material.navigation.NavigationView;

public class DrawerFragment extends Fragment implements NavigationView.OnNavigationItemSelectedListener, BaseActivity.BackPressHandler {
    /**
     * Null until onCreateView runs and reassigned each time the view is recreated.
     */
    public DrawerLayout drawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.drawer, container, false);
        AppCompatActivity activity = (AppCompatActivity) requireActivity();

        // Toolbar
        Toolbar toolbar = view.findViewById(ViewIds.toolbar);
        // Each view creation installs the new toolbar as the action bar, replacing the one from an
        // earlier view.
        activity.setSupportActionBar(toolbar);

        // Drawer
        drawerLayout = view.findViewById(ViewIds.drawer);
        // Passing the toolbar lets the toggle handle clicks on its navigation icon. The two 0
        // arguments are the open and close content-description resources, so no description
        // resource is given.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity, drawerLayout, toolbar, 0, 0);
        // As a drawer listener, the toggle updates its indicator while the drawer slides.
        drawerLayout.addDrawerListener(toggle);
        // sync the toggle's indicator with the drawer state
        toggle.syncState();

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
        // Returns true only after closing an open start drawer. False leaves the back press to the
        // caller.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Every item gets the same handling: close the drawer and report the selection as handled,
        // with no action tied to a particular item.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment would not take part in options menu dispatch, and
        // onOptionsItemSelected would not be called.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Reports every item as handled without acting on it.
        return true;
    }
}

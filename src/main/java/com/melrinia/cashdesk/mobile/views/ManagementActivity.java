/*
 * Hosts ManagementFragment inside the drawer activity and opens the organizations or employees
 * screen when the fragment reports a click. It reports no current navigation item to the drawer
 * base class.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.fragments.ManagementFragment;

public class ManagementActivity extends AbstractActivityWithDrawer implements ManagementFragment.ManagementListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_tool_bar);
        // Adds the fragment only on first creation, so a recreated activity keeps the restored
        // one.
        if (savedInstanceState == null) {
            showFragment(ManagementFragment.newInstance(), R.id.frame);
        }
    }

    @Override
    public void onOrganizationsClick() {
        startActivity(new Intent(this, OrganizationInsideDrawerActivity.class));
    }

    @Override
    public void onEmployeesClick() {
        startActivity(new Intent(this, EmployeesActivity.class));
    }

    /**
     * Returns null, so no drawer entry is named as the current one.
     */
    @Override
    protected NavigationItem getCurrentNavigationItem() {
        return null;
    }
}

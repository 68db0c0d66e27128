/*
 * Lists the current user's organizations from a cursor loader and turns list gestures into
 * presenter calls. The adapter is created empty and handed to CurrentUserCursorLoader, which the
 * loader manager starts; the loader's callback toggles a warning text by row count. A tap or a
 * long press reads the touched row from the adapter's cursor into an OrganizationDto through
 * OrganizationDao. It then passes that DTO to onOrganizationSelected or onOrganizationHeld. The
 * add button calls onAddOrganizationClicked.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.loader.BaseCursorLoader;
import com.melrinia.cashdesk.mobile.loader.CurrentUserCursorLoader;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.adapters.OrganizationCursorAdapter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class OrganizationListFragment extends BaseFragment<OrganizationListFragment.OrganizationListListener> {
  private View fabAdd;
  private OrganizationCursorAdapter adapter;

  public interface OrganizationListListener {
    void onOrganizationHeld(OrganizationDto organization);
    void onOrganizationSelected(OrganizationDto organization);
    void onAddOrganizationClicked();
  }

  public static OrganizationListFragment newInstance() {
    return new OrganizationListFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_simple_list, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    fabAdd = findView(R.id.fab_add);
    ListView organizationList = (ListView) findView(R.id.list);

    adapter = new OrganizationCursorAdapter(getActivity());
    organizationList.setAdapter(adapter);

    addDisposable(ClickObservables.itemClicksThrottled(organizationList).subscribe(new Consumer<Integer>() {
      @Override
      public void accept(@NonNull Integer position) {
        Cursor cursor = adapter.getCursor();
        // moveToPosition must come first, since readOrganization reads whichever row the cursor
        // currently points at.
        cursor.moveToPosition(position);
        OrganizationDto organization = new OrganizationDao().readOrganization(cursor);
        presenter.onOrganizationSelected(organization);
      }
    }));

    organizationList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        OrganizationDto organization = new OrganizationDao().readOrganization(cursor);
        presenter.onOrganizationHeld(organization);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
      }
    });

    CurrentUserCursorLoader organizationsLoader = new CurrentUserCursorLoader(adapter, getActivity());
    organizationsLoader.setListener(new BaseCursorLoader.CursorLoadedListener() {
      @Override
      public void onCursorLoaded(Cursor data) {
        // A null cursor leaves the warning text as it was.
        if (data == null) {
          return;
        }

        // Show the warning text when there are no organizations
        if (data.getCount() > 0) {
          findView(R.id.text_warning).setVisibility(View.GONE);
        } else {
          findView(R.id.text_warning).setVisibility(View.VISIBLE);
        }
      }
    });
    // initLoader reuses an existing loader with id 0 if there is one, and otherwise creates one
    // from organizationsLoader with no arguments.
    getLoaderManager().initLoader(0, null, organizationsLoader);

    addDisposable(ClickObservables.clicksThrottled(fabAdd).subscribe(new Consumer<Object>() {
      @Override
      public void accept(@NonNull Object o) {
        presenter.onAddOrganizationClicked();
      }
    }));
  }

  @Override
  protected String getTitle() {
    return getString(R.string.organization);
  }
}

/*
 * Lists way-bill documents and lets the user accept or reject the selected one with a note.
 * onCreate shows AlcoholAdmissionFragment and starts WayBillListTask, whose sticky List event
 * stores the documents and passes them to the list fragment. Tapping an item swaps in a detail
 * fragment, which calls showPosition to get the positions of a V2 or V3 document. Accept or
 * decline records the state and opens NoteDialog, and the saved note starts WayBillActTask for the
 * selected document.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.egais.simplexml.enums.WayBillActState;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2.TtnSingleV2;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2.WayBillTypeV2;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.TtnSingleV3;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.WayBillTypeV3;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.adapters.TtnAdapter;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.NoteDialog;
import com.melrinia.cashdesk.mobile.views.fragments.AlcoholAdmissionDetailFragment;
import com.melrinia.cashdesk.mobile.views.fragments.AlcoholAdmissionFragment;
import com.melrinia.cashdesk.mobile.views.tasks.egais.WayBillActTask;
import com.melrinia.cashdesk.mobile.views.tasks.egais.WayBillListTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlcoholAdmissionActivity extends BaseActivity
        implements TtnAdapter.TtnItemClickListener,
        NoteDialog.NoteListener,
        AlcoholAdmissionDetailFragment.AlcoholAdmissionDetailListener,
        AlcoholAdmissionFragment.AlcoholAdmissionListener
{

    /**
     * Holds the last list delivered by WayBillListTask. The positions passed to onItemClick and
     * showPosition index into it, so it must be loaded before a detail is shown.
     */
    private List<Object> documents;
    /**
     * Set by onAcceptAll or onDeclineAll before the note dialog opens, and exposed through
     * getActState.
     */
    private WayBillActState actState;
    /**
     * Holds the document chosen by the last showPosition call; onNoteSaved sends the act for it.
     */
    private Object selectedDocument;

    public static Intent createIntent(Context context){
        return new Intent(context, AlcoholAdmissionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_tool_bar);
        this.replaceFragment(AlcoholAdmissionFragment.newInstance(), R.id.frame);
        new WayBillListTask().executeAsync();
    }

    /**
     * Removes the sticky event once it is consumed. The documents are stored even when the list
     * fragment is not present.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUtmReply(List<Object> documents){

        EventBus.getDefault().removeStickyEvent(documents);
        this.documents = documents;
        AlcoholAdmissionFragment fragment = getWayBillListFragment();
        if(fragment != null){
           fragment.showItems(this.documents);
        }

    }


    /**
     * Returns null when no fragment is attached under this class-name tag.
     */
    private AlcoholAdmissionFragment getWayBillListFragment(){
        return (AlcoholAdmissionFragment)getSupportFragmentManager().findFragmentByTag(AlcoholAdmissionFragment.class.getName());
    }

    private AlcoholAdmissionDetailFragment getPositionFragment(){
        return (AlcoholAdmissionDetailFragment)getSupportFragmentManager().findFragmentByTag(AlcoholAdmissionDetailFragment.class.getName());
    }


    @Override
    public void onUpdate() {
        new WayBillListTask().executeAsync();
    }

    @Override
    public void onItemClick(int position) {
        // Passes only the position; the detail fragment later asks for its items through
        // showPosition.
        AlcoholAdmissionDetailFragment fragment = AlcoholAdmissionDetailFragment.newInstance(position);
        this.replaceFragment(fragment, R.id.frame);
    }

    /**
     * Returns without change if the detail fragment is not found. A TtnSingleV2 or TtnSingleV3
     * shows its positions. Any other type is still stored as selected but shows nothing, and a
     * document with null content shows no positions.
     */
    @Override
    public void showPosition(int position) {
        AlcoholAdmissionDetailFragment fragment = getPositionFragment();
        if(fragment == null){
            return;
        }
        selectedDocument = documents.get(position);
        if(selectedDocument instanceof TtnSingleV2){
            TtnSingleV2 wayBillSingle = (TtnSingleV2)selectedDocument;
            WayBillTypeV2.Content content = wayBillSingle.getDocument().getWayBillTypeV2().getContent();
            if(content != null){
                List<com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2.PositionType> positions =  content.getPosition();
                fragment.showItems(positions);
            }
        }
        else if(selectedDocument instanceof TtnSingleV3){
            TtnSingleV3 wayBillSingle = (TtnSingleV3)selectedDocument;
            WayBillTypeV3.Content content = wayBillSingle.getDocument().getWayBillTypeV3().getContent();
            if(content != null){
                List<com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.PositionType> positions =  content.getPosition();
                fragment.showItems(positions);
            }
        }

    }


    @Override
    public void onAcceptAll() {

        // ACCEPTED is stored before the dialog opens; onDeclineAll does the same with REJECTED.
        actState = WayBillActState.ACCEPTED;
        FragmentManager fragmentManager = getSupportFragmentManager();
        NoteDialog fragment = new NoteDialog();
        fragment.show(fragmentManager, NoteDialog.class.getName());

    }

    @Override
    public void onDeclineAll() {

        actState = WayBillActState.REJECTED;
        FragmentManager fragmentManager = getSupportFragmentManager();
        NoteDialog fragment = new NoteDialog();
        fragment.show(fragmentManager, NoteDialog.class.getName());

    }

    @Override
    public void onNoteSaved(String note, WayBillActState state) {

        // The state comes from the dialog argument, not from actState. The act is sent for the
        // document last passed to showPosition, which is null if no detail has been shown yet.
        new WayBillActTask(selectedDocument, state, note).executeAsync();

    }

    @Override
    public WayBillActState getActState() {
        return actState;
    }

    @Override
    protected boolean showsHomeButton() {
        return true;
    }

}

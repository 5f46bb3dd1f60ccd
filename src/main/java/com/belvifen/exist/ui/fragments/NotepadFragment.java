/*
 * Shows the saved note entries for one car as a paged list, with the car's card above it. onResume
 * resets the list to page 0, clears the notepad replies held by the activity and requests page "1"
 * of "10" rows. Every reply comes back through updateViews, which routes it by runtime type. A
 * page-0 reply builds a fresh NotepadAdapter and click handler, and later pages are appended
 * through the list's new-items listener. Add and remove replies restart the first-page load.
 * Tapping an entry sets selectedItem, and the article reply that follows opens either a vendor
 * search or a parts search.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.NotepadAdapter;
import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.notepad.NotepadResponse;
import com.belvifen.exist.net.notepad_add.NotepadAddResponse;
import com.belvifen.exist.net.notepad_remove.NotepadRemoveResponse;
import com.belvifen.exist.other.LoadableListView;
import com.belvifen.exist.other.NotepadScrollListener;

import java.util.ArrayList;

/**
 * Generic over the reply type so the activity's tasks can hand any BaseResponse subtype to
 * updateViews. car must be given through setCar, or restored from state, before onResume, which
 * dereferences it.
 */
public class NotepadFragment<T extends BaseResponse> extends BaseFragment<T> {

    private LoadableListView<NotepadResponse.Item> notepadListView;
    private TextView notepadEmptyTextView;

    /**
     * The car whose notes are shown; its carId keys every notepad request, and it is saved and
     * restored under the "car" key.
     */
    private CarsResponse.Item car;

    private LinearLayout carLinearLayout;

    /**
     * Replaced on every resume and every removal reply; page-0 replies hand it the total row
     * count, and it is null until the first onResume.
     */
    private NotepadScrollListener notepadScrollListener;

    /**
     * Entry tapped last; it stays set after the click so the later ArticleResponse can be tied to
     * it.
     */
    private NotepadResponse.Item selectedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // On recreation the car comes back from the bundle written in onSaveInstanceState; on
            // first creation it has to come from setCar.
            car = (CarsResponse.Item) savedInstanceState.getSerializable("car");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notepad, null);
        if (view != null) {
            carLinearLayout = (LinearLayout) view.findViewById(R.id.carLinearLayout);
            notepadListView = (LoadableListView<NotepadResponse.Item>) view.findViewById(R.id.notepadListView);
            notepadEmptyTextView = (TextView) view.findViewById(R.id.notepadEmptyTextView);

            // Later pages arrive here through LoadableListView.addNewItems. Once a header or
            // footer exists, the list wraps the NotepadAdapter in a HeaderViewListAdapter, so the
            // adapter is unwrapped before appending. With a bare adapter this listener does
            // nothing.
            notepadListView.setNewItemsListener(new LoadableListView.NewItemsListener<NotepadResponse.Item>() {
                @Override
                public void addNewItems(ArrayList<NotepadResponse.Item> newItems, ListAdapter adapter) {
                    if (notepadListView.getAdapter() instanceof HeaderViewListAdapter
                            && ((HeaderViewListAdapter) notepadListView.getAdapter()).getWrappedAdapter() instanceof ListAdapter) {
                        NotepadAdapter notepadAdapter = (NotepadAdapter) ((HeaderViewListAdapter) notepadListView.getAdapter()).getWrappedAdapter();
                        notepadAdapter.addNewItems(newItems);
                        notepadAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the title and the car ids below need car to be non-null at this point.
        activity.getSupportActionBar().setTitle(car.getTitle());

        notepadScrollListener = new NotepadScrollListener(activity, notepadListView, this, car.getCarId());
        notepadListView.setOnScrollListener(notepadScrollListener);
        // Page 0 makes the next reply in updateNotepadViews build a new adapter instead of
        // appending.
        notepadListView.setPageNumber(0);

        // The notepad replies held by the activity are cleared before page "1" of "10" rows is
        // requested for this car.
        activity.clearNotepadResponses();
        activity.startNotepadTask(this, car.getCarId(), "1", "10", true);

    }

    @Override
    public void updateViews(T response) {
        super.updateViews(response);

        if (response instanceof NotepadRemoveResponse) {
            updateNotepadRemoveViews((NotepadRemoveResponse) response);
        } else if (response instanceof NotepadResponse) {
            updateNotepadViews((NotepadResponse) response);
        } else if (response instanceof NotepadAddResponse) {
            updateNotepadAddViews((NotepadAddResponse) response);
        } else if (response instanceof ArticleResponse) {
            updateViewForArticleResponse((ArticleResponse) response);
        }
    }

    /**
     * With no tapped entry, nothing happens. A reply with catalogs opens the vendor search by part
     * number. Otherwise the first part's product id opens the parts search, titled through the
     * art_s format with the part number. A reply with neither opens nothing.
     */
    private void updateViewForArticleResponse(ArticleResponse response) {

        if (selectedItem != null) {
            ArticleResponse.Part part;
            if (response.getCatalogs() != null ) {
                activity.openSearchVendorsFragment(selectedItem.getPartNumber());
            } else if (response.getParts() != null && response.getParts().size() > 0){
                part = response.getParts().get(0);
                activity.openSearchPartsFragment(part.getProductID(), String.format(getString(R.string.art_s), selectedItem.getPartNumber()), selectedItem.getPartNumber(), true);
            }
        }
    }

    /**
     * After an entry is added, the whole list is reloaded from the first page as in onResume.
     */
    private void updateNotepadAddViews(NotepadAddResponse response) {
        // Without this reset, the first page of the new reply would be appended as if it were a
        // further page.
        notepadListView.setPageNumber(0);
        activity.clearNotepadResponses();
        activity.startNotepadTask(this, car.getCarId(), "1", "10", true);

    }

    /**
     * After an entry is removed, the whole list is reloaded as in onResume: from the first page,
     * with a new scroll listener whose footer makes the new adapter a paged one.
     */
    private void updateNotepadRemoveViews(NotepadRemoveResponse response) {
        notepadScrollListener = new NotepadScrollListener(activity, notepadListView, this, car.getCarId());
        notepadListView.setOnScrollListener(notepadScrollListener);
        notepadListView.setPageNumber(0);
        activity.clearNotepadResponses();
        activity.startNotepadTask(this, car.getCarId(), "1", "10", true);

    }

    /**
     * Rebuilds the car card on every reply. On page 0 it then either shows the empty text or
     * installs a new adapter and click handler. Later pages go to the list's new-items listener.
     */
    private void updateNotepadViews(NotepadResponse response) {
        final NotepadAdapter notepadAdapter;

        // The card reads the activity's stored CarsResponse under "1". That response must be
        // present and must contain this carId, or the lines below hit null.
        CarsResponse carsResponse = activity.getCarsResponse("1");
        CarsResponse.Item carsResponseItem = carsResponse.getCar(car.getCarId());

        LayoutInflater ltInflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = ltInflater.inflate(R.layout.item_car, null);
        TextView carNameTextView = (TextView) view.findViewById(R.id.carNameTextView);
        TextView carVinTextView = (TextView) view.findViewById(R.id.carVinTextView);
        TextView carYearTextView = (TextView) view.findViewById(R.id.carYearTextView);
        ImageView carImageView = (ImageView) view.findViewById(R.id.carImageView);
        ImageView arrowImageView = (ImageView) view.findViewById(R.id.arrowImageView);
        // The arrow from the shared car row layout is hidden, and the card gets no click handler
        // here.
        arrowImageView.setVisibility(View.GONE);
        carNameTextView.setText(carsResponseItem.getTitle());
        carVinTextView.setText("VIN: " + carsResponseItem.getVin());
        carYearTextView.setText(activity.getString(R.string.s_y, carsResponseItem.getYear()));
        activity.getImageLoader().displayImage("http:" + carsResponseItem.getImageUri(), carImageView);

        // Clearing first keeps a single card, even though every page reply inflates a new one.
        carLinearLayout.removeAllViews();
        carLinearLayout.addView(view);

        // Page 0 means a fresh load after resume, add or remove; any other page is an append that
        // scrolling triggered.
        if (notepadListView.getPageNumber() == 0) {
            // An empty first page hides the list entirely, so the empty text stands alone.
            if (response.getItems().size() == 0) {
                notepadEmptyTextView.setVisibility(View.VISIBLE);
                notepadListView.setVisibility(View.GONE);
            } else {
                notepadEmptyTextView.setVisibility(View.GONE);
                notepadListView.setVisibility(View.VISIBLE);
                notepadAdapter = new NotepadAdapter(activity, this, R.layout.item_notepad, response.getItems());
                notepadListView.setAdapter(notepadAdapter);

                // The reply's total row count becomes the scroll listener's maximum.
                notepadScrollListener.setMax(response.getRowsCount());

                // The anonymous listener needs the fragment as the task target, because inside it
                // this refers to the listener.
                final NotepadFragment fragment = this;

                notepadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // selectedItem stays set so updateViewForArticleResponse knows which entry
                        // was tapped. While editing, the entry opens in the note form to be
                        // modified. Entries without a product id are looked up by part number
                        // and catalog; the rest are looked up by product id.
                        selectedItem = (NotepadResponse.Item) notepadAdapter.getItem(position);
                        if (selectedItem != null) {
                            if (notepadAdapter.isShowClose()) {
                                activity.openNotepadAddFragment(car, fragment.getClass(), selectedItem.getPartNumber(), selectedItem.getId(),
                                        selectedItem.getCatalogName(), selectedItem.getCount(), selectedItem.getComments());
                            } else if (selectedItem.getProductId() == null) {
                                activity.startArticleTask(fragment, selectedItem.getPartNumber(), selectedItem.getCatalogId());
                            } else {
                                activity.startArticleTask(fragment, selectedItem.getProductId(), true);
                            }
                        }
                    }
                });
            }
        } else {
            // Goes through LoadableListView so that the new-items listener set in onCreateView
            // appends to the wrapped adapter.
            notepadListView.addNewItems(response.getItems());
        }
    }

    public CarsResponse.Item getCar() {
        return car;
    }

    public void setCar(CarsResponse.Item car) {
        this.car = car;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate; putSerializable requires CarsResponse.Item to be Serializable.
        outState.putSerializable("car", car);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.notepad, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        switch (item.getItemId()) {
            case R.id.editItem:
                toggleCloseButtons();
                break;
            case R.id.addNoteItem:
                // The add form opens blank, with empty part number, id, catalog and comments and a
                // count of 1, after the activity's car item for that form is cleared.
                activity.setCarItemForNotepadAddFragment(null);
                activity.openNotepadAddFragment(car,getClass(),"","","",1, "");
                break;
        }
        return true;
    }

    /**
     * Toggles the close buttons on the current adapter, whether the list holds it wrapped in a
     * HeaderViewListAdapter or bare; before any adapter is set, nothing happens.
     */
    private void toggleCloseButtons() {
        NotepadAdapter notepadAdapter;

        if (notepadListView.getAdapter() instanceof HeaderViewListAdapter) {
            if (((HeaderViewListAdapter) notepadListView.getAdapter()).getWrappedAdapter() instanceof ListAdapter) {
                notepadAdapter = (NotepadAdapter) ((HeaderViewListAdapter) notepadListView.getAdapter()).getWrappedAdapter();
                notepadAdapter.toggleShowClose();
            }
        } else if (notepadListView.getAdapter() instanceof NotepadAdapter){
            notepadAdapter = (NotepadAdapter) notepadListView.getAdapter();
            notepadAdapter.toggleShowClose();
        }

    }

    public NotepadScrollListener getNotepadScrollListener() {
        return notepadScrollListener;
    }
}

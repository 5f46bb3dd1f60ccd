/*
 * Shows the parts of one parts group for one car, with a header row describing that car above the
 * list. The car id and group id are set through the setters before the fragment is shown, and they
 * are kept in the saved state bundle when the fragment is recreated. On each resume the fragment
 * either asks the activity to start a load task for the group or reuses the response the activity
 * already holds for it. When parts are present, tapping a row hands that part's product id,
 * catalog name and part number to the activity's parts search.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.TecDocPartsAdapter;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.tec_doc_parts.TecDocModelPart;
import com.belvifen.exist.net.tec_doc_parts.TecDocPartsResponse;
import com.belvifen.exist.other.ExistUtils;

public class TecDocPartsFragment< T extends TecDocPartsResponse > extends BaseFragment< T >  {

    private ListView tecDocPartsListView;

    private LinearLayout carLinearLayout;

    private TextView titleTextView;

    private TextView noDataTextView;

    private String carId;

    private String groupId;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Only a recreated fragment gets a bundle here; a new one depends on setCarId and
        // setGroupId having been called before it is shown.
        if(savedInstanceState != null){
            this.carId = (String) savedInstanceState.getSerializable( "carId" );
            this.groupId = (String) savedInstanceState.getSerializable( "groupId" );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // The layout is inflated with no parent, so the layout_* attributes on its root element
        // are not resolved against the container.
        View view = inflater.inflate( R.layout.fragment_tec_doc_parts, null );
        if( view != null ) {
            this.carLinearLayout = ( LinearLayout ) view.findViewById( R.id.carLinearLayout );
            this.tecDocPartsListView = ( ListView ) view.findViewById( R.id.tecDocPartsListView );
            this.titleTextView = ( TextView ) view.findViewById( R.id.titleTextView );
            this.noDataTextView = ( TextView ) view.findViewById( R.id.noDataTextView );
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity keeps responses by group id, so coming back to the same group skips the
        // task and redraws from the stored response.
        if( this.activity.getTecDocPartsResponse( this.groupId ) == null ) {
            this.activity.startTecDocPartsTask( this, this.carId, this.groupId );
        } else {
            this.updateViews( ( T ) this.activity.getTecDocPartsResponse( this.groupId ) );
        }
    }

    @Override
    public void updateViews( T response ) {
        super.updateViews( response );
        // A null or empty part list goes to the else branch, which shows the no-data text in place
        // of the title and the list.
        if( response.getParts() != null && response.getParts().size() > 0 ){
            // The header car is found by carId in the cars response the activity already holds.
            CarsResponse.Item item = this.activity.getCarsResponse( "1" ).getCar( this.carId );
            LayoutInflater inflater = ( LayoutInflater ) this.activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            View view = inflater.inflate( R.layout.item_car, null );
            TextView carNameTextView = ( TextView ) view.findViewById( R.id.carNameTextView );
            TextView carVinTextView = ( TextView ) view.findViewById( R.id.carVinTextView );
            TextView carYearTextView = ( TextView ) view.findViewById( R.id.carYearTextView );
            ImageView carImageView = ( ImageView ) view.findViewById( R.id.carImageView );
            ImageView arrowImageView = ( ImageView ) view.findViewById( R.id.arrowImageView );
            // The shared car row layout has an arrow, but this header gets no click listener, so
            // the arrow is hidden.
            arrowImageView.setVisibility( View.GONE );
            carNameTextView.setText( item.getTitle() );
            carVinTextView.setText( "VIN: " + item.getVin() );
            carYearTextView.setText( this.activity.getString( R.string.s_y, item.getYear() ) );
            this.activity.getImageLoader().displayImage( "http:" + item.getImageUri(), carImageView  );
            // Clearing first keeps a single header when updateViews runs again on a later resume.
            this.carLinearLayout.removeAllViews();
            this.carLinearLayout.addView( view );
            // Declared final so that the click listener below can read items from this same
            // adapter.
            final TecDocPartsAdapter tecDocPartsAdapter = new TecDocPartsAdapter( this.activity,
                    R.layout.item_tecdocpart, response.getParts() );
            this.tecDocPartsListView.setAdapter( tecDocPartsAdapter );
            this.tecDocPartsListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
                    // The car header lives in its own layout and is not a list header, so the list
                    // position indexes the adapter's parts directly.
                    TecDocModelPart item = ( TecDocModelPart ) tecDocPartsAdapter.getItem( position );
                    activity.openSearchPartsFragment( item.getProductId(), item.getCatalogName(),
                            item.getPartNumber(), true );
                }
            });
        } else{
            ExistUtils.showErrorCrouton( this.activity, R.string.no_data_for_auto );
            this.noDataTextView.setVisibility( View.VISIBLE );
            this.titleTextView.setVisibility( View.GONE );
            this.tecDocPartsListView.setVisibility( View.GONE );
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId( String groupId ) {
        this.groupId = groupId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId( String carId ) {
        this.carId = carId;
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        outState.putSerializable( "carId", this.carId );
        outState.putSerializable( "groupId", this.groupId );
    }

}

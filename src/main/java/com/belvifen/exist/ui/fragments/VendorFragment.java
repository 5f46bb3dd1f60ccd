/*
 * Shows a supplier's name, description and country. The supplier id is given through setSupplierId
 * before the fragment is shown, and it is kept in the saved state bundle when the fragment is
 * recreated. Each resume sets the action bar title and asks the activity to load that supplier,
 * passing the fragment along. updateViews then copies the three returned fields into the text
 * views.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.vendor.VendorResponse;

public class VendorFragment< T extends VendorResponse > extends BaseFragment< T > {

    private String supplierId;

    private TextView titleVendorTextView;

    private TextView descriptionVendorTextView;

    private TextView countryVendorTextView;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        if( savedInstanceState != null ){
            // Only a recreated fragment gets a bundle; a new one depends on setSupplierId having
            // been called first.
            this.supplierId = ( String ) savedInstanceState.getSerializable( "supplierId" );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_vendor, null );
        if( view != null ) {
            this.titleVendorTextView = ( TextView ) view.findViewById( R.id.titleVendorTextView );
            this.descriptionVendorTextView = ( TextView ) view.findViewById( R.id.descriptionVendorTextView );
            this.countryVendorTextView = ( TextView ) view.findViewById( R.id.countryVendorTextView );
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.activity.getSupportActionBar().setTitle( R.string.about_vendor );
        // This runs on every resume, so returning to the screen loads the supplier again.
        this.activity.startVendorTask( this, this.supplierId );
    }

    @Override
    public void updateViews( T response ) {
        super.updateViews( response );
        // instanceof is false for null, so a null response leaves the text views as they were.
        if( response instanceof VendorResponse ) {
            this.updateVendorResponse( ( VendorResponse ) response );
        }
    }

    private void updateVendorResponse( VendorResponse response ) {
        this.titleVendorTextView.setText( response.getName() );
        this.descriptionVendorTextView.setText( response.getDescription() );
        this.countryVendorTextView.setText( response.getCountry() );
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId( String supplierId ) {
        this.supplierId = supplierId;
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        outState.putSerializable( "supplierId", this.supplierId );
    }

}

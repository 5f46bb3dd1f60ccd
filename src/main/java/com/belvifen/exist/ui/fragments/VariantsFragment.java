/*
 * Lets the user narrow a text request down to specific part variants for one car, then turns the
 * choice into a query through the activity. Each resume asks the activity to load variants for the
 * car type and the request text. updateViews handles three kinds of response and reads each from
 * state the activity holds: a variants list, a part-name lookup and an add-query confirmation. The
 * variants are drawn as check box rows plus a final opt-out row, in one of two selection modes
 * chosen by the response's list type. The add button collects the checked rows and either starts a
 * part-name lookup or falls back to the response's default value as the new query.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.DefaultValueClass;
import com.belvifen.exist.net.add_query.AddQueryResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.partname.PartNameResponse;
import com.belvifen.exist.net.variants.VariantsResponse;
import com.belvifen.exist.other.ExistUtils;

import java.util.ArrayList;

public class VariantsFragment< T extends BaseResponse > extends BaseFragment< T > implements View.OnClickListener{

    private TextView variantsTitleTextView;

    private TextView variantTypeTextView;

    private Button addToRequestButton;

    /**
     * Rebuilt on every list build. Entry i belongs to variant item i, and the last entry is the
     * opt-out row, which the click handler leaves out.
     */
    private ArrayList< CheckBox > checkBoxes;

    private RadioGroup radioGroup;

    private LinearLayout elaborationLinearLayout;

    private String variantId;

    private CarsResponse.Item item;

    /**
     * Used both as the action bar title and as the text sent with the variants request.
     */
    private String variantRequest;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Only item and variantRequest are restored here. A new fragment needs setItem and
        // setVariantRequest called before it resumes.
        if( savedInstanceState != null ){
            this.item = ( CarsResponse.Item ) savedInstanceState.getSerializable( "item" );
            this.variantRequest = ( String ) savedInstanceState.getSerializable( "variantRequest" );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_variants, null );
        if( view != null ) {
            this.variantsTitleTextView = ( TextView ) view.findViewById( R.id.variantsTitleTextView );
            this.variantTypeTextView = ( TextView ) view.findViewById( R.id.variantTypeTextView );
            this.elaborationLinearLayout = ( LinearLayout ) view.findViewById( R.id.elaborationLinearLayout );
            this.addToRequestButton = ( Button ) view.findViewById( R.id.addToRequestButton );
            this.addToRequestButton.setOnClickListener( this );
            this.applyFonts();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.activity.getSupportActionBar().setTitle( this.variantRequest );
        // This runs on every resume, so returning to the screen reloads the variants. item must
        // already be set, because its car type is read here.
        this.activity.startVariantsTask( this, this.item.getCarType(), this.variantRequest );
    }

    @Override
    public void updateViews( T response ) {
        super.updateViews( response );
        // The response type picks the branch, but the data is read back from the activity's stored
        // responses, not from the argument.
        if( response instanceof VariantsResponse ) {
            this.hideLoading();
            // The add button is enabled only when both a default value and an item list are
            // present; otherwise it keeps the state set by the layout.
            if( this.activity.getVariantsResponse().getDefaultValue() != null &&
                    this.activity.getVariantsResponse().getItems() != null ){
                this.addToRequestButton.setEnabled( true );
            }
            if( this.activity.getVariantsResponse().getItems() != null && !this.activity.getVariantsResponse().getItems().isEmpty() ){
                // The first item's group name serves as the heading for the whole list.
                if( this.activity.getVariantsResponse().getItems().get( 0 ).getGroupName() != null ) {
                    this.variantTypeTextView.setText( this.activity.getVariantsResponse().getItems().get( 0 ).getGroupName() );
                    // This replaces the bold face that applyFonts set, once a group name is known.
                    this.variantTypeTextView.setTypeface( this.activity.robotoRegular );
                    this.variantTypeTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
                } else{
                    this.variantTypeTextView.setVisibility( View.GONE );
                }
                // Clearing first lets a later variants response replace the rows, for example one
                // loaded after a part-name lookup.
                this.elaborationLinearLayout.removeAllViews();
                // List type 1 builds grouped single-choice rows and type 2 builds free
                // multiple-choice rows. Any other value leaves the area empty.
                switch( this.activity.getVariantsResponse().getListType() ) {
                    case 1: {
                        View view = this.createRadioCheckBoxView();
                        this.elaborationLinearLayout.addView( view );
                        break;
                    }
                    case 2: {
                        View view = this.createCheckBoxView();
                        this.elaborationLinearLayout.addView( view );
                    }
                }
            } else{
                // With no items, or an empty list, there is nothing to choose, so the default value becomes the query
                // and the screen closes.
                this.activity.addNewQuery( this.activity.getVariantsResponse().getDefaultValue() );
                this.activity.goBack();
            }
        } else if( response instanceof AddQueryResponse ){
            // The request counts as sent only when the result carries a query id. Otherwise the
            // screen stays open and no message is shown.
            if( this.activity.getAddQueryResponse().getAddResult() != null &&
                    this.activity.getAddQueryResponse().getAddResult().getQueryID() != null){
                this.activity.getSupportFragmentManager().popBackStack();
                ExistUtils.showToastMsgTop( this.activity, this.activity.getResources(), R.string.request_was_sent, 400 );
            }
        } else if( response instanceof PartNameResponse ){
            // With exactly one part name, it becomes the query at once. With several, variants are
            // loaded again for the first one's key, which brings control back to the
            // VariantsResponse branch. With none, nothing happens.
            ArrayList< DefaultValueClass > partItems = ( ( PartNameResponse ) response ).getPartNameResult().getItems();
            if( partItems.size() > 0 ){
                if( partItems.size() == 1 ){
                    this.activity.addNewQuery( partItems.get( 0 ) );
                    this.activity.goBack();
                } else{
                    this.activity.startVariantsTask( this, this.item.getCarType(), partItems.get( 0 ).getKey() );
                }
            }
        }
    }

    /**
     * Builds the grouped single-choice rows. Boxes tagged with the same group id exclude each
     * other, and the added opt-out row clears all others.
     */
    private View createRadioCheckBoxView(){
        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                // The tag holds the row's group id, set when the row is built below.
                String groupId = ( String ) buttonView.getTag();
                if( activity.getVariantsResponse().getListType() == 1 ) {
                    for( CheckBox checkBox: checkBoxes ){
                        if( checkBox != buttonView ){
                            if( groupId != null ){
                                // A tagged box clears the boxes with the same tag and the untagged
                                // ones. An untagged box clears every other box. The listener acts
                                // on any change, so unchecking a box also clears its group.
                                if( groupId.equals( checkBox.getTag() ) || ( checkBox.getTag() == null ) ){
                                    // The listener is detached while a box is changed in code, so
                                    // that change does not start the same clearing pass again for
                                    // that box.
                                    checkBox.setOnCheckedChangeListener( null );
                                    checkBox.setChecked( false );
                                    checkBox.setOnCheckedChangeListener( this );
                                }
                            } else{
                                checkBox.setOnCheckedChangeListener( null );
                                checkBox.setChecked( false );
                                checkBox.setOnCheckedChangeListener( this );

                            }
                        }
                    }
                }
            }
        };
        // A new list is made for each build, so boxes from an earlier build are no longer reached
        // by the listeners or the click handler.
        this.checkBoxes = new ArrayList<>();
        LinearLayout linearLayout = new LinearLayout( this.activity );
        linearLayout.setOrientation( LinearLayout.VERTICAL );
        if( this.activity.getVariantsResponse().getItems() != null ) {
            LayoutInflater inflater = ( LayoutInflater ) this.activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            // The empty start value is never compared, because the first row (i == 0) skips the
            // separator check.
            String lastGroupId = "";
            // The loop runs one step past the items to add the opt-out row. For 3 items it builds
            // 4 rows.
            for( int i = 0; i < this.activity.getVariantsResponse().getItems().size() + 1; i++ ) {
                VariantsResponse.Item item;
                if( i < this.activity.getVariantsResponse().getItems().size() ) {
                    item = this.activity.getVariantsResponse().getItems().get( i );
                } else{
                    // The opt-out row uses a new Item with only its text set. Being an inner class
                    // instance, it is created through the current response.
                    item = this.activity.getVariantsResponse().new Item();
                    item.setText( this.activity.getResources().getString( R.string.dont_select_variants ) );
                }
                if( i != 0 ){
                    // A separator goes in before each row whose group id differs from the previous
                    // row's. For ids A, A, B it goes only before B, and before the opt-out row if
                    // that row's id differs from B.
                    if( !TextUtils.equals( lastGroupId, item.getGroupID() ) ) {
                        View view = new View( this.activity );
                        view.setBackgroundColor( this.activity.getResources().getColor( R.color.exist_light_gray_text ) );
                        linearLayout.addView( view );
                        // A 1-pixel-high line across the full width, inset by size16 on both
                        // sides.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                                1 );
                        params.setMargins( this.activity.getResources().getDimensionPixelSize( R.dimen.size16 ), 0,
                                this.activity.getResources().getDimensionPixelSize( R.dimen.size16 ), 0 );
                        view.setLayoutParams( params );
                    }
                }
                View view = inflater.inflate( R.layout.item_variant, null );
                TextView variantTextView = ( TextView ) view.findViewById( R.id.variantTextView );
                CheckBox variantCheckBox = ( CheckBox ) view.findViewById( R.id.variantCheckBox );
                variantTextView.setText( item.getText() );
                variantTextView.setTypeface( this.activity.robotoRegular );
                variantCheckBox.setOnCheckedChangeListener( checkedChangeListener );
                variantCheckBox.setTag( item.getGroupID() );
                this.checkBoxes.add( variantCheckBox );
                // The opt-out row's shared listener is replaced, so it is not part of the grouping
                // rule.
                if( i >= this.activity.getVariantsResponse().getItems().size() ){
                    variantCheckBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                            if( isChecked ){
                                // Only the boxes before the opt-out row are unchecked here.
                                for( int j = 0; j < checkBoxes.size() - 1; j++ ){
                                    checkBoxes.get( j ).setChecked( false );
                                }
                                // Unchecking the other boxes can fire their listeners, which may
                                // uncheck this row. Checking it again restores it, and a second
                                // call on an already checked box fires no further event.
                                checkBoxes.get( checkBoxes.size() - 1 ).setChecked( true );
                            }
                        }
                    } );
                }
                linearLayout.addView( view );
                lastGroupId = item.getGroupID();
            }
        }
        return linearLayout;
    }

    /**
     * Builds free multiple-choice rows. Any number of variants may be checked, but checking a
     * variant clears the opt-out row, and checking the opt-out row clears all variants.
     */
    private View createCheckBoxView(){
        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                // Any change on a variant box clears the opt-out row, so the opt-out row and
                // variant choices never stay checked together.
                if( checkBoxes.get( checkBoxes.size() - 1 ).isChecked() ){
                    checkBoxes.get( checkBoxes.size() - 1 ).setChecked( false );
                }
            }
        };
        this.checkBoxes =  new ArrayList<>();
        LinearLayout linearLayout = new LinearLayout( this.activity );
        linearLayout.setOrientation( LinearLayout.VERTICAL );
        if( this.activity.getVariantsResponse().getItems() != null ) {
            LayoutInflater inflater = ( LayoutInflater ) this.activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            for( int i = 0; i < this.activity.getVariantsResponse().getItems().size() + 1; i++ ) {
                VariantsResponse.Item item;
                if( i < this.activity.getVariantsResponse().getItems().size() ) {
                    item = this.activity.getVariantsResponse().getItems().get( i );
                } else{
                    item = this.activity.getVariantsResponse().new Item();
                    item.setText( this.activity.getResources().getString( R.string.dont_select_variants ) );
                }
                // Unlike the grouped view, every row after the first gets a separator, whatever
                // its group id.
                if( i != 0 ){
                    View view = new View( this.activity );
                    view.setBackgroundColor( this.activity.getResources().getColor( R.color.exist_light_gray_text ) );
                    linearLayout.addView( view );
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                            1 );
                    params.setMargins( this.activity.getResources().getDimensionPixelSize( R.dimen.size16 ), 0,
                            this.activity.getResources().getDimensionPixelSize( R.dimen.size16 ), 0 );
                    view.setLayoutParams( params );
                }
                View view = inflater.inflate( R.layout.item_variant, null );
                TextView variantTextView = ( TextView ) view.findViewById( R.id.variantTextView );
                CheckBox variantCheckBox = ( CheckBox ) view.findViewById( R.id.variantCheckBox );
                variantTextView.setText( item.getText() );
                variantTextView.setTypeface( this.activity.robotoRegular );
                variantCheckBox.setOnCheckedChangeListener( checkedChangeListener );
                variantCheckBox.setTag( item.getGroupID() );
                this.checkBoxes.add( variantCheckBox );
                if( i >= this.activity.getVariantsResponse().getItems().size() ){
                    variantCheckBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                            if( isChecked ){
                                for( int j = 0; j < checkBoxes.size() - 1; j++ ){
                                    checkBoxes.get( j ).setChecked( false );
                                }
                                // Clearing a checked variant fires the listener above, which
                                // unchecks this row. Checking it again here keeps the opt-out
                                // choice.
                                checkBoxes.get( checkBoxes.size() - 1 ).setChecked( true );
                            }
                        }
                    } );
                }
                linearLayout.addView( view );
            }
        }
        return linearLayout;
    }

    public void setVariantId( String variantId ) {
        this.variantId = variantId;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setItem( CarsResponse.Item item ) {
        this.item = item;
    }

    public CarsResponse.Item getItem() {
        return item;
    }

    @Override
    public void onClick( View v ) {
        switch( v.getId() ) {
            case R.id.addToRequestButton:
                // Without a connection the handler stops before reading any selection.
                if( !ExistUtils.internetAvailable( this.activity ) ) {
                    ExistUtils.showErrorCrouton( this.activity, R.string.error_network_connect );
                    return;
                }
                ArrayList< VariantsResponse.Item > parts = new ArrayList<>();
                switch( this.activity.getVariantsResponse().getListType() ){
                    case 1:
                        // If nothing is checked, the press does nothing. The two list types share
                        // the same collection logic below.
                        if( !this.allElementAreUnchecked( this.checkBoxes ) ) {
                            // The bound size() - 1 leaves out the opt-out row. For items a, b, c
                            // with b and c checked, parts becomes [b, c].
                            for( int i = 0; i < this.checkBoxes.size() - 1; i++ ) {
                                boolean checked = this.checkBoxes.get( i ).isChecked();
                                if( checked ) {
                                    parts.add( this.activity.getVariantsResponse().getItems().get( i ) );
                                }
                            }
                            if( parts.size() > 0 ){
                                this.activity.startPartNameTask( this, parts );
                            } else{
                                // Reached when only the opt-out row is checked, so the default
                                // value becomes the query and the screen closes.
                                this.activity.addNewQuery( this.activity.getVariantsResponse().getDefaultValue() );
                                this.activity.goBack();
                            }
                        }
                        break;
                    case 2:
                        // Same handling as list type 1: box i maps to item i, and the last box is
                        // the opt-out row.
                        if( !this.allElementAreUnchecked( this.checkBoxes ) ) {
                            for( int i = 0; i < this.checkBoxes.size() - 1; i++ ) {
                                boolean checked = this.checkBoxes.get( i ).isChecked();
                                if( checked ) {
                                    parts.add( this.activity.getVariantsResponse().getItems().get( i ) );
                                }
                            }
                            if( parts.size() > 0 ){
                                this.activity.startPartNameTask( this, parts );
                            } else{
                                this.activity.addNewQuery( this.activity.getVariantsResponse().getDefaultValue() );
                                this.activity.goBack();
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Returns true for an empty list, as no box is checked.
     */
    private boolean allElementAreUnchecked( ArrayList< CheckBox > checkBoxes ){
        boolean result = true;
        for( int i = 0; i < checkBoxes.size(); i++ ){
            if( checkBoxes.get( i ).isChecked() ){
                result = false;
                break;
            }
        }
        return result;
    }

    public String getVariantRequest() {
        return variantRequest;
    }

    public void setVariantRequest( String variantRequest ) {
        this.variantRequest = variantRequest;
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        // putSerializable requires CarsResponse.Item to implement Serializable for this to
        // compile.
        outState.putSerializable( "item", this.item );
        outState.putSerializable( "variantRequest", this.variantRequest );
    }

    @Override
    public void applyFonts() {
        // The variant type label starts bold here. updateViews switches it to regular once a group
        // name is shown.
        super.applyFonts();
        this.variantsTitleTextView.setTypeface( this.activity.robotoRegular );
        this.addToRequestButton.setTypeface( this.activity.robotoRegular );
        this.variantTypeTextView.setTypeface( this.activity.robotoBold );
        this.addToRequestButton.setTypeface( this.activity.robotoRegular );
    }

}

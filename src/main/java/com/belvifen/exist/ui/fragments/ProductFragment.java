/*
 * Shows one catalogue part: the part comes in through setProduct or saved state, and onResume
 * starts a product request for its ID and fills the availability text. When the response arrives,
 * updateViews(T) passes it to updateProductViews, which fills the title, description, price block
 * and image pager. Basket, notepad, parameters, vendor and applicability actions go back to the
 * hosting activity. onResume locks the navigation drawer closed and onPause unlocks it, so the two
 * must stay paired. Touch listeners decide whether the vertical scroll view, the horizontal image
 * pager or the drawer handles a gesture.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.product.ProductResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.other.IntentUtils;
import com.belvifen.exist.other.ProductImagePagerAdapter;
import com.evtato.android.commons.log.AppLog;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Type parameter T is the response type handled by BaseFragment; only ProductResponse instances
 * get product-specific rendering here.
 */
public class ProductFragment<T extends BaseResponse> extends BaseFragment<T> implements View.OnClickListener {
	
	/**
	 * Filled from the activity preferences in onCreateView, and only when those preferences exist.
	 */
	private String userId;
	
    private TextView productTitleTextView;   
    private TextView productPriceTextView;
    private TextView productDescriptionTextView;
    private TextView availableTextView;
    private TextView productAllOffersTextView;
    private TextView productParametersTextView;
    private TextView productApplicabilityTextView;
    private TextView productVendorTextView;    
    private TextView toNotepadTextView;
    
    private ScrollView productScrollView;
    
    private ImageView productImageView;
    private FrameLayout productPriceFrameLayout;
    
    private LinearLayout productImageLinearLayout;
    
    private ViewPager productViewPager;
    private CirclePageIndicator productImageCirclePageIndicator;
    
    /**
     * Part being shown; onResume, menu creation and every click handler read it, so it must be
     * non-null before the fragment resumes.
     */
    private ArticleResponse.Part product;    

    public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);    	    	
    	
    	// A recreated fragment takes its part back from the bundle written by onSaveInstanceState
    	// under the same "product" key.
    	if (savedInstanceState != null) {   		
    		setProduct((ArticleResponse.Part) savedInstanceState.getSerializable("product"));
    	}
    	
    	// Without this flag the system never calls onCreateOptionsMenu, and the basket menu item
    	// would not appear.
    	setHasOptionsMenu(true);
    	
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	// Inflated with a null parent, so layout parameters from the container are not applied to
    	// the root view.
    	View view = inflater.inflate(R.layout.fragment_product, null);    	   	

    	if (view != null) {
            toNotepadTextView = (TextView) view.findViewById(R.id.toNotepadTextView);
            productTitleTextView = (TextView) view.findViewById(R.id.productTitleTextView);
            productPriceTextView = (TextView) view.findViewById(R.id.productPriceTextView);
            productDescriptionTextView = (TextView) view.findViewById(R.id.productDescriptionTextView);
            productPriceFrameLayout = (FrameLayout) view.findViewById(R.id.productPriceFrameLayout);
            productScrollView = (ScrollView) view.findViewById(R.id.productScrollView);
            // Also stores the scroll view in the inherited scrollView field.
            scrollView = productScrollView;
            productImageView = (ImageView) view.findViewById(R.id.productImageView);
            productImageLinearLayout = (LinearLayout) view.findViewById(R.id.productImageLinearLayout);
            productViewPager = (ViewPager) view.findViewById(R.id.productViewPager);
            productImageCirclePageIndicator = (CirclePageIndicator) view.findViewById(R.id.productImageCirclePageIndicator);            
            availableTextView = (TextView) view.findViewById(R.id.availableTextView);
            productAllOffersTextView = (TextView) view.findViewById(R.id.productAllOffersTextView);
            productParametersTextView = (TextView) view.findViewById(R.id.productParametersTextView);
            productApplicabilityTextView = (TextView) view.findViewById(R.id.productApplicabilityTextView);
            productVendorTextView = (TextView) view.findViewById(R.id.productVendorTextView);
                        
            productPriceTextView.setOnClickListener(this);
            productAllOffersTextView.setOnClickListener(this);
            productParametersTextView.setOnClickListener(this);
            productApplicabilityTextView.setOnClickListener(this);
            productVendorTextView.setOnClickListener(this);
            
            // A touch that starts on the scroll view clears the disallow-intercept flag on the
            // pager and its ancestors, which undoes the request made by the pager listener below.
            productScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                	
                	AppLog.d("ex1st", "productScrollView.onTouch");
                	
                    // Clearing the flag through the pager lets the scroll view intercept vertical
                    // drags again.
                    productViewPager.requestDisallowInterceptTouchEvent(false);
                    
                    return false;
                }
            });
            
            
            // A touch on the pager stops the scroll view, and through it its ancestors, from
            // taking over a horizontal swipe; returning false leaves the event to the pager's
            // normal handling.
            productViewPager.setOnTouchListener(new View.OnTouchListener() {
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				
    				AppLog.d("ex1st", "productViewPager.onTouch");
    				
					productScrollView.requestDisallowInterceptTouchEvent(true);					
					
					return false;
    			}
    		});
            
            productViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
					// While images slide, the drawer layout is told not to intercept, so a
					// sideways swipe moves the gallery instead of opening the drawer; the layout
					// may be absent, hence the null check.
					DrawerLayout productDrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
					
					if (productDrawerLayout!=null){
						productDrawerLayout.requestDisallowInterceptTouchEvent(true);
					}
							
					AppLog.d("ex1st", "productViewPager.onPageScrolled");
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
            
            toNotepadTextView.setVisibility(View.VISIBLE);
            toNotepadTextView.setOnClickListener(this); 
            
            // The "all offers" link appears only when the previous back-stack entry is the orders
            // screen; its click handler simply goes back there.
            if (fromOrder()) {            	
            	productAllOffersTextView.setVisibility(View.VISIBLE);
            }
            
            if (activity.getPreferences() != null) {
    			userId = activity.getPreferences().getUserId();
    		}
            
    	}    	
        
        return view;
    }  

    public void onResume() {
    	
        super.onResume();
      
        // Needs product already set, otherwise getProductID fails; the task result comes back
        // through updateViews(T).
        activity.startProductTask(this, product.getProductID());
        
        activity.getSupportActionBar().setTitle(product.getPartNumber());
        
        // Locked closed while this screen is visible; onPause restores the unlocked mode.
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); 
        
        applyFonts();
        
        updateViews();        
    } 
    
    public void onPause() {
    	
    	super.onPause();
    	
    	activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
    
	/**
	 * Builds availability text from the part alone, without the network response. Example:
	 * availability 5 and delivery "3 days" give the available_s text for "5", a newline, then the
	 * delivery_s text. Availability 0 gives a single space followed by any delivery text.
	 */
	private void updateViews() {	
		String productAvailables = "";
		if (product.getAvailability()!=0) {
			productAvailables += activity.getString(R.string.available_s, String.valueOf(product.getAvailability()))+"\n";
		} else {
			 productAvailables +=" ";
		}
		String productDeliveries = "";
		if (product.getExpectedDelivery()!=null) {
			productDeliveries +=activity.getString(R.string.delivery_s, product.getExpectedDelivery());
		}
		availableTextView.setText(productAvailables+productDeliveries);
		availableTextView.setVisibility(View.VISIBLE);		
	}
 
	public void applyFonts() {

		super.applyFonts();	
		productTitleTextView.setTypeface(activity.robotoMedium);
		productDescriptionTextView.setTypeface(activity.robotoRegular);
		productPriceTextView.setTypeface(activity.robotoRegular);
		availableTextView.setTypeface(activity.robotoRegular);
		productAllOffersTextView.setTypeface(activity.robotoRegular);
		productParametersTextView.setTypeface(activity.robotoRegular);
		productApplicabilityTextView.setTypeface(activity.robotoRegular);
		productVendorTextView.setTypeface(activity.robotoRegular);
	}
    
	/**
	 * Builds one page per URI, each showing the placeholder photo drawable; tapping any page opens
	 * the gallery fragment. An empty list gives an adapter with no pages.
	 */
	public void initGallery(ArrayList<String> imageUri) {
		LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		List<View> productImageList = new ArrayList<View>();
		for (int i = 0; i<imageUri.size(); i++) {
			View view = li.inflate(R.layout.item_product_gallery, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.productGalleryImageView);
			imageView.setImageResource(R.drawable.photo);
			String httpFilename = "http:"+imageUri.get(i);
			imageView.setTag(httpFilename);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.openGalleryFragment();		
				}
			});
			imageView.setTag(imageUri.get(i));
			productImageList.add(view);
		}
		ProductImagePagerAdapter productImagePagerAdapter = new ProductImagePagerAdapter(activity, productImageList);
		productViewPager.setAdapter(productImagePagerAdapter); 
	}
	
	/**
	 * Called after initGallery so the pager already has its adapter when bound to the indicator.
	 */
	public void initCirclePageIndicator() {
		productImageCirclePageIndicator.setViewPager(productViewPager);
		// Radius is half of size8, so each dot's diameter equals that dimension.
		float radius = activity.getResources().getDimension(R.dimen.size8)/2;
		productImageCirclePageIndicator.setRadius(radius);
		// Stroke width is 1 dp converted to pixels for the current screen density.
		productImageCirclePageIndicator.setStrokeWidth(ExistUtils.dipToPixels(activity, 1));
		productImageCirclePageIndicator.setFillColor(Color.WHITE);
		productImageCirclePageIndicator.setPageColor(Color.GRAY);
		productImageCirclePageIndicator.setStrokeColor(Color.GRAY);           
		productImageCirclePageIndicator.setSnap(true);
	}
	
	@Override
	public void updateViews(T response) {
		
		super.updateViews(response);
		
		// Other response types get only the base class handling.
		if (response instanceof ProductResponse) {
			updateProductViews((ProductResponse) response);		
		}
	}
	
	public void updateProductViews(ProductResponse productResponse) {
		
		if (productResponse instanceof ProductResponse) {
			
			productTitleTextView.setText(productResponse.getName());
			productDescriptionTextView.setText(productResponse.getDescription());
			
			// The basket ID decides whether the part can be bought: when it is null, the price
			// block is hidden and the price text is disabled, so its click never reaches
			// addToBasket.
			if (product.getBasketProductID() == null) {
				productPriceFrameLayout.setVisibility(View.GONE);
			} else {
				productPriceFrameLayout.setVisibility(View.VISIBLE);
			}
			
			productPriceTextView.setEnabled(product.getBasketProductID() != null);
			
			// A missing price shows as "---".
			String price = product.getPrice() == null ? "---" : product.getPrice();
			
			String.format(activity.getString(R.string.prce_s_s), price, "");
			
			productPriceTextView.setText(price);
			
			// Applicability is hidden only when the link is currently visible and the response
			// reports none; the link is never shown again from here.
			if (productApplicabilityTextView.getVisibility()==View.VISIBLE) {
				if (productResponse.isHasApplicability()){
					
				} else {
					productApplicabilityTextView.setVisibility(View.GONE);
				}
			}
			
			// Null thumbnails fall back to the single static image and hide the pager; otherwise
			// the gallery and its indicator are built.
			if (productResponse.getThumbUri()!=null) {
				initGallery(productResponse.getThumbUri());
				initCirclePageIndicator();
			} else {
				productImageView.setVisibility(View.VISIBLE);
				productViewPager.setVisibility(View.GONE);
			}			
		}
	}

	public void setProduct(ArticleResponse.Part product) {
		this.product = product;
	}
	
	public ArticleResponse.Part getProduct() {
		return product;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			case R.id.productPriceTextView:
				addToBasket();				
				break;
			case R.id.toNotepadTextView:
				// Opens the notepad form with this fragment's class, the part number, the
				// catalogue name and a quantity argument of 1.
				activity.openNotepadAddFragment(null, getClass(), product.getPartNumber(), null, product.getCatalogName(), 1, "");
				break;
			case R.id.productParametersTextView:
				activity.openParamsFragment(product, product.getPartNumber());
				break;
			case R.id.productVendorTextView:
				activity.openVendorFragment(product.getSupplierID());
				break;
			case R.id.productApplicabilityTextView:
				activity.openApplicabilityFragment(product.getProductID());
				break;		
			case R.id.productAllOffersTextView:				
				activity.goBack();
				break;
			default:
				break;
		}		
	}
	
	/**
	 * Clears the stored basket response before the connectivity check, so it is reset even when
	 * the request never starts.
	 */
	private void addToBasket() {
		
		activity.setBasketResponse(null);
		
		// With no connection an error crouton is shown and nothing is sent.
		if (!ExistUtils.internetAvailable(activity)) {
			ExistUtils.showErrorCrouton(activity, R.string.error_network_connect);
		} else {			
			// Both stored basket responses are cleared and the analytics event is sent before the
			// task starts; a part without a basket ID only produces a toast.
			if (product.getBasketProductID() != null) {
				activity.setBasketResponse(null);
				activity.setBasketForOrderResponse(null);
				
				// Flurry: addToBasket event
				sendAddToBasketEvent(IntentUtils.getEventParameter(getActivity()), getEventData());
				
				activity.startAddToBasketTask(this, product.getBasketProductID());				
			} else {
				ExistUtils.showToastMsg(activity, activity.getResources(), R.string.basket_product_id_doesnt_exist, 400);
			}			
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("product", product);
	}

	/**
	 * Shows a two-line crouton with the basket title and the added-to-basket message.
	 */
	public void updateAddToBasketViews() {
		
		ExistUtils.showMultilineCrouton(activity, activity.getString(R.string.basket), activity.getString(R.string.added_to_basket));
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		inflater.inflate(R.menu.product, menu);
		
		// Uses the same rule as the price block: the basket shortcut is shown only for parts that
		// have a basket ID.
		if (product.getBasketProductID() == null) {
			menu.findItem(R.id.toBasketItem).setVisible(false);
		} else {
			menu.findItem(R.id.toBasketItem).setVisible(true);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {		
		
		switch (menuItem.getItemId()) {			
			
			case R.id.toBasketItem:
				
				activity.openBasketFragment();
				
				break;
				
			default:
				
				break;
		}
		
		// Returns true for every item, including unrecognised ones, so the selection is always
		// reported as handled.
		return true;
	}
	
	/**
	 * Looks at the back-stack entry just below the newest one. Example: entries A, OrdersFragment,
	 * Product give a size of 3, so index 1 is read and the result is true. With fewer than two
	 * entries the result is false.
	 */
	public boolean fromOrder(){
		boolean isReturn = false;
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		  int backStackSize = fragmentManager.getBackStackEntryCount();
		  if(backStackSize>=2){

		    FragmentManager.BackStackEntry previousStateEntry = fragmentManager.getBackStackEntryAt(backStackSize - 2);

		    String previousStateName = previousStateEntry.getName();
		    if ("OrdersFragment".equals(previousStateName)) {
		    	   isReturn = true;
		    }
		  }
		return isReturn;
	}
	
	/**
	 * The add_price_string resource text is used as the analytics event name, with the given
	 * parameter and data passed alongside it.
	 */
	public void sendAddToBasketEvent(String eventParameter, String eventData) {
		
		String addPriceString = getActivity().getString(R.string.add_price_string);
		ExistUtils.sendFlurryEvent(addPriceString, eventParameter, eventData);
	}
}

/*
 * Drives the main ride-booking screen. It shows a map with the device position and lets the user
 * pick a pickup and a destination by place autocomplete, by saved places or by panning the map,
 * then prices the trip from a fetched route. onCreate wires the views, shared preferences, map,
 * GeoFire, Places and the Room store in a fixed order. Location flows from the fused provider
 * through displayLocation into GeoFire, the camera and reverse geocoding. Picks land in latLngFrom
 * and latLngDestination through setAlamat or itemClicked, and once both exist getDerectionNew
 * draws the route and computes hargaAkhir, which order hands to the detail screen. Flags such as
 * pertama, pertamaGet, resetAll and willExit carry state between the asynchronous callbacks and
 * the back button.
 */
package com.elvezo.atlas;

import android.Manifest;
import android.arch.persistence.room.Room;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.elvezo.atlas.SQLite.lokasi.AppDbLokasi;
import com.elvezo.atlas.SQLite.lokasi.TbLokasi;
import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.activity.DetailOrderActivity;
import com.elvezo.atlas.adapter.AdapterSearchLokasi;
import com.elvezo.atlas.adapter.PlaceAutocompleteAdapter;
import com.elvezo.atlas.app.ApiConfig;
import com.elvezo.atlas.callback.DeractionCallback;
import com.elvezo.atlas.callback.OnFailureCallback;
import com.elvezo.atlas.directionHelper.GetDirection;
import com.elvezo.atlas.fargement.AboutFragment;
import com.elvezo.atlas.fargement.FragmentRiwayat.HistoryFragment;
import com.elvezo.atlas.fargement.HomeFragment;
import com.elvezo.atlas.fargement.ProfileFragment;
import com.elvezo.atlas.fargement.PromoFragment.PromoFragment;
import com.elvezo.atlas.helper.Config;
import com.elvezo.atlas.helper.Helper;
import com.elvezo.atlas.helper.ItemClickSupport;
import com.elvezo.atlas.helper.LocationAddress;
import com.elvezo.atlas.helper.NavHelper;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.helper.SweetAlert;
import com.elvezo.atlas.helper.Toasti;
import com.elvezo.atlas.model.Info;
import com.elvezo.atlas.model.PromoAktif;
import com.elvezo.atlas.model.User;
import com.elvezo.atlas.utils.NetworkCheck;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own map callback, Play services connection listener and fused location listener, so
 * callbacks from all three arrive on this activity and share its fields.
 */
public class MapsActivity extends AppCompatActivity implements
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, GoogleMap.OnMyLocationChangeListener {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 7192;
    private static final int MY_PERMITION_REQUEST_CODE = 7192;
    /**
     * Status codes passed through the search, saved-place and geocoding paths: OPENING is the
     * initial current-location state, AWAL the pickup and TUJUAN the destination, and each branch
     * below compares against these values.
     */
    private static final int PLACE_LOKASI_OPENING = 120;
    private static final int PLACE_LOKASI_TUJUAN = 122;
    private static final int PLACE_LOKASI_AWAL = 124;
    /**
     * Southwest and northeast corners of a box around Indonesia, passed to the autocomplete
     * adapter along with the country filter to bias predictions.
     */
    private static final LatLngBounds BOUNDS_GREATER_INDONESIA = new LatLngBounds(
            new LatLng(-10.3599874813, 95.2930261576), new LatLng(5.47982086834, 141.03385176));
    /**
     * Settings read by createLocationRequest: updates every 5000 ms, never faster than every 3000
     * ms, and only after at least 10 metres of movement.
     */
    private static int FASTEST_INTERVAL = 3000;
    private static int DISPALCEMENT = 10;
    private static int UPDATE_INTERVAL = 5000;
    private String TAG = "Respon", DEBUG_TAG = "Debug Drug";

    View bottomView;
    BottomSheetBehavior bottomSheetBehavior;
    FrameLayout container;
    LinearLayout btnReconnect, divLoading, divInfoHarga, divNointernet, divCariLokasi, btnPilihPromo, divSetLokasi, divSearchMylocation, divHarga;
    ImageView naik, naik2, turun, turun2, img1, img2, imgSearch, imgPicker, imgLoading, imgNodata, imgInfoLokasi, imgSearch2;
    TextView btnTest, tvNama, tvLokasi, edtTujuan, tvLokasiAwal, tvTujuan, tvHarga, tvJarak, tvTitle, tvNamaAlamat, tvAlamat,
            tvLoading, tvNilaiPotongan, tvNilaiPotongan1, tvHargaDgPromo, tvTest;
    Button btnScan, btnSetAlamat;
    RecyclerView rvPlace, rvSearch;
    private AutoCompleteTextView mAutocompleteView;
    RelativeLayout divMap, btnLokasiAwal, btnLokasiTujuan, btnSearch, divPromo, btnScan2, btnCari;
    ShimmerLayout loadingInfoHarga;
    ProgressBar progressBar4;
    private CircleImageView imgProfile;
    /**
     * Saved places read from Room; the click listener in getPrevLoaksi indexes into this list by
     * adapter position, so it must be the same list the adapter shows.
     */
    ArrayList<TbLokasi> lokasi = new ArrayList<>();
    private AdapterSearchLokasi mAdapters;
    private String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    private String mPermission2 = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * disableSerachPlace marks a search sheet opened by searchPlace, so back hides it; pertama
     * lets only the first location fix move the camera and geocode the start; pertamaGet skips the
     * next camera-idle event; willExit arms the double-back exit; resetAll makes back reset the
     * screen after a route is drawn.
     */
    private boolean disableSerachPlace = false, pertama = true, pertamaGet = true, willExit = false, resetAll = false;


    private Marker mCurrent;
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private LocationRequest mLocationRequest;
    private DatabaseReference ref;
    private GeoFire geoFire;
    /**
     * Last known device coordinates, 0.0 until displayLocation gets a fix; jarakround holds the
     * route value shown as km and stored in the order.
     */
    private double latitude = 0.0, longtitude = 0.0, jarakround = 0.0;
    /**
     * Base fare covering the first 3 km and the fare for each further km; both defaults are
     * replaced from the Info price list when it is available, and hargaAkhir stays 0 until a route
     * has been priced.
     */
    private int hargaAwal = 13000, hargaKedua = 3000, hargaAkhir = 0;
    private MenuItem menuItem;
    LatLng myCurrentLatLng, latLngFrom, latLngDestination;
    private AppDbLokasi db;
    /**
     * Names and addresses of both endpoints, origin and destination as "lat|lng" strings, and
     * waktu as the route duration text; order copies all of them into the saved order.
     */
    private String namaAlamatAwal = "", alamatAwal = "", namaAlamatTujuan = "", alamatTujuan = "", origin = "", destination = "", waktu = "";
    /**
     * Route line colours; getDerectionNew picks entry 1 % length, which is index 0 while there is
     * a single entry.
     */
    String[] colors = {"#88D36E"};
    Bitmap from_bitmap, convertBitmap;
    private BottomNavigationView navigation;
    private Menu menu;
    private int jarakKm, jarakDesimal, hargaKmSelanjutnya;
    private SharedPref sharedPref;
    private PlaceAutocompleteAdapter mAdapter;
    protected GeoDataClient mGeoDataClient;
    private Info info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound first, because nearly every later step touches them.
        initView();
        sharedPref = new SharedPref(this);
        info = sharedPref.getInfo();
        // setValue reads info and sharedPref, so both are assigned just above it.
        setValue();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady; until then mMap is null.
        mapFragment.getMapAsync(this);
        ref = FirebaseDatabase.getInstance().getReference("MyLocation");
        // GeoFire writes positions under the MyLocation node; displayLocation stores the device
        // there under the key You.
        geoFire = new GeoFire(ref);
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.google_maps_key));
        }
        loadingInfoHarga.startShimmerAnimation();
        setUpAutoComplete();
        startProses();
        setUpLOcation();
        // buttomNav assigns menu, which getIntentExtra reads, so these two calls must stay in this
        // order.
        buttomNav();
        mainButton();
        getIntentExtra();
        setInfoPromo();
        // The Room database is built here, before getPrevLoaksi queries it.
        setupDatabase();
        getPrevLoaksi(PLACE_LOKASI_OPENING);

    }

    private void setUpAutoComplete() {
        // Predictions are limited to country code ID and biased toward BOUNDS_GREATER_INDONESIA.
        mGeoDataClient = com.google.android.gms.location.places.Places.getGeoDataClient(this, null);
        AutocompleteFilter filter = new AutocompleteFilter.Builder()
                .setCountry("ID")
                .build();
        mAdapter = new PlaceAutocompleteAdapter(this, mGeoDataClient, BOUNDS_GREATER_INDONESIA,
                filter, new OnFailureCallback() {
            @Override
            public void getResult(String pesan, int kode) {
                // A failure callback with code 0 hides the keyboard and rechecks connectivity,
                // which shows the no-internet panel when the device is offline.
                if (kode == 0) {
                    hideKeyboard();
                    startProses();
                }
            }
        });
        mAutocompleteView.setAdapter(mAdapter);
        // Until searchPlace rebinds the listeners, picking a prediction fills the destination.
        setOnAutoClickListener(PLACE_LOKASI_TUJUAN);
    }

    /**
     * Rebinds the autocomplete listeners. Each call replaces the previous ones, so status is
     * whatever the latest caller passed. Focus or a click expands the bottom sheet, and a chosen
     * prediction is resolved by place id and shown in the set-location panel.
     */
    private void setOnAutoClickListener(final int status) {
        mAutocompleteView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                }
            }
        });
        mAutocompleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        mAutocompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                hideKeyboard();
                mAutocompleteView.clearFocus();
                bottomView.setVisibility(View.GONE);
                // The adapter position picks the prediction whose place id is then fetched
                // asynchronously.
                final AutocompletePrediction item = mAdapter.getItem(position);
                final String placeId = item.getPlaceId();

                Task<PlaceBufferResponse> placeResult =
                        mGeoDataClient.getPlaceById(placeId);
                placeResult.addOnCompleteListener(new OnCompleteListener<PlaceBufferResponse>() {
                    @Override
                    public void onComplete(Task<PlaceBufferResponse> task) {
                        try {
                            // getResult throws RuntimeExecutionException when the lookup failed,
                            // and the catch below turns that into an error toast.
                            PlaceBufferResponse places = task.getResult();
                            final Place place = places.get(0);
                            mAutocompleteView.setText("");
                            // Clearing the map and hiding the price panel drops any earlier route
                            // before the new point is shown.
                            mMap.clear();
                            disableViews(divHarga);
                            divSetLokasi.setVisibility(View.VISIBLE);
                            if (status == PLACE_LOKASI_AWAL) {
                                tvTitle.setText("Set Lokasi Jemput");
                                btnSetAlamat.setText("Set JEMPUT");
                                Picasso.with(MapsActivity.this).load(R.drawable.ic_lokasijemput).noFade().into(imgInfoLokasi);
                                // setAlamat only fills the panel and binds the Set button; the
                                // pickup is not committed until that button is pressed.
                                setAlamat(place.getName().toString(), place.getAddress().toString(), place.getLatLng(), PLACE_LOKASI_AWAL);
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 16f));
                                imgPicker.setVisibility(View.VISIBLE);
                                // Installs the camera-idle listener, so panning from here
                                // reverse-geocodes a new pickup.
                                screenChangeLocation(PLACE_LOKASI_AWAL);
                            }
                            if (status == PLACE_LOKASI_TUJUAN) {
                                tvTitle.setText("Set Lokasi Tujuan");
                                btnSetAlamat.setText("Set Tujuan");
                                divCariLokasi.setVisibility(View.GONE);
                                divSetLokasi.setVisibility(View.VISIBLE);
                                setAlamat(place.getName().toString(), place.getAddress().toString(), place.getLatLng(), PLACE_LOKASI_TUJUAN);
                                imgPicker.setVisibility(View.VISIBLE);
                                screenChangeLocation(PLACE_LOKASI_TUJUAN);
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 16f));
                            }
                            // The place buffer is released after its values have been read.
                            places.release();
                        } catch (RuntimeRemoteException | RuntimeExecutionException e) {
                            // Request did not complete successfully
                            Toasti.error(MapsActivity.this, "Error to get location");
                            return;
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads every saved place from Room on the main thread and binds it to rvPlace, showing
     * imgNodata when the table is empty. The status captured by the click listener decides which
     * endpoint a tapped row fills in itemClicked.
     */
    private void getPrevLoaksi(final int status) {
        lokasi = new ArrayList<>();
        lokasi.addAll(Arrays.asList(db.daoLokasi().selectAllData()));
        if (lokasi.size() != 0) {
            disableViews(imgNodata);
            mAdapters = new AdapterSearchLokasi(this, lokasi);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvPlace.setLayoutManager(layoutManager);
            rvPlace.setAdapter(mAdapters);
            ItemClickSupport.addTo(rvPlace).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    itemClicked(lokasi.get(position), status);
                }
            });
        } else {
            enableViews(imgNodata);
        }
    }

    /**
     * Turns a saved row into a route endpoint and requests a route, or shows the no-internet panel
     * when offline. Callers pass TUJUAN from the pickup button, so that branch fills latLngFrom,
     * and AWAL from the destination button, so that branch fills latLngDestination.
     */
    private void itemClicked(TbLokasi data, int status) {
        hideKeyboard();
        mAutocompleteView.clearFocus();
        bottomView.setVisibility(View.GONE);
        // latlang is stored as "lat|lng" by setAlamat; for example "-6.2|106.8" becomes ["-6.2",
        // "106.8"].
        String[] koordinat = data.latlang.replace("|", " ").split(" ");
        double latitude = Double.parseDouble(koordinat[0]);
        double longitude = Double.valueOf(koordinat[1]);
        if (!NetworkCheck.isConnect(MapsActivity.this)) {
            enableViews(divNointernet);
        } else {
            Log.d("test ", "Lokasi from: " + namaAlamatAwal + "Lokasi Tujuan : " + namaAlamatTujuan);
            disableViews(divNointernet);
            // From the opening list, the route starts at the device position held in the latitude
            // and longtitude fields.
            if (status == PLACE_LOKASI_OPENING) {
                latLngFrom = new LatLng(MapsActivity.this.latitude, MapsActivity.this.longtitude);
                latLngDestination = new LatLng(latitude, longitude);
                namaAlamatTujuan = data.nama_alamat;
                alamatTujuan = data.alamat;
                tvTujuan.setText(namaAlamatTujuan);
                getDerectionNew(latLngFrom, latLngDestination);
                return;
            }
            if (status == PLACE_LOKASI_AWAL){
                latLngDestination = new LatLng(latitude, longitude);
                namaAlamatTujuan = data.nama_alamat;
                alamatTujuan = data.alamat;
                tvTujuan.setText(namaAlamatTujuan);
                getDerectionNew(latLngFrom, latLngDestination);
                return;
            }
            if (status == PLACE_LOKASI_TUJUAN) {
                latLngFrom = new LatLng(latitude, longitude);
                namaAlamatAwal = data.nama_alamat;
                alamatAwal = data.alamat;
                tvLokasiAwal.setText(namaAlamatAwal);
                tvTujuan.setText(namaAlamatTujuan);
                getDerectionNew(latLngFrom, latLngDestination);
            }
        }
    }


    /**
     * Applies the fare settings, the marker bitmap, the avatar and the greeting. With no cached
     * Info it fetches one, and the fetch callback calls this method again once Info is stored, so
     * the second pass takes the price branch.
     */
    private void setValue() {

        if (info != null) {
            // Index 0 of the price list is read as the base fare and index 1 as the per-km fare;
            // value2 is parsed as an int, so it must hold a plain integer string.
            hargaAwal = Integer.valueOf(info.price.get(0).value2);
            hargaKedua = Integer.valueOf(info.price.get(1).value2);
        } else {
            getInfo();
        }
        tvLokasi.setSelected(true);
        edtTujuan.setSelected(true);
        from_bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.from_icon);
        // The pickup icon is scaled to 120 by 120 for createMarker.
        convertBitmap = Config.getResizedBitmap(from_bitmap, 120, 120);
        User uData = sharedPref.getUser();
        Picasso.with(MapsActivity.this)
                .load(Config.url_profile + uData.avatar)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.ic_avatar)
                .noFade()
                .into(imgProfile);
        getWaktu();
    }

    /**
     * Fetches Info for the logged-in user and session. When success is 1 it caches the point
     * balance and the Info, then reruns setValue; any other body leaves the defaults in place.
     */
    private void getInfo() {
        Call<Info> call = ApiConfig.getInstanceRetrofit().getInfo(sharedPref.getIdUser(), sharedPref.getSession());
        call.enqueue(new retrofit2.Callback<Info>() {
            @Override
            public void onResponse(Call<Info> call, Response<Info> response) {
                SweetAlert.dismis();
                if (response.isSuccessful()) {
                    if (response.body().success == 1) {
                        Info mInfo = response.body();
                        sharedPref.setString("poin", mInfo.information.point);
                        sharedPref.setInfo(response.body());
                        info = mInfo;
                        setValue();
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<Info> call, Throwable t) {
                SweetAlert.onFailure(MapsActivity.this, t.getMessage());
            }
        });
    }


    /**
     * Only toggles the no-internet panel; nothing is retried here.
     */
    private void startProses() {
        if (!NetworkCheck.isConnect(this)) {
            enableViews(divNointernet);
        } else {
            disableViews(divNointernet);
        }
    }

    /**
     * When an active promo has an id, this swaps the plain order button for the promo one, strikes
     * through the normal fare and shows the discounted fare. For example, hargaAkhir 19000 with a
     * promo value of "5000" shows 14000. It runs at startup and after each route, so it uses the
     * latest hargaAkhir.
     */
    private void setInfoPromo() {
        PromoAktif data = sharedPref.getPromoPromoAktif();
        if (data != null) {
            if (data.id != null) {
                enableViews(divPromo, btnScan2);
                disableViews(btnPilihPromo, btnScan);
                tvHarga.setPaintFlags(tvHarga.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvNilaiPotongan.setText(new Helper().convertRupiah(Integer.valueOf(data.value)) + " Promo");
                tvNilaiPotongan1.setText("Hemat " + new Helper().convertRupiah(Integer.valueOf(data.value)));
                tvHargaDgPromo.setText("" + new Helper().convertRupiah(hargaAkhir - Integer.valueOf(data.value)));
                btnScan2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        order();
                    }
                });
            }
        }
    }

    /**
     * An extra of "riwayat" opens the history tab at menu index 2 and hides the map.
     */
    private void getIntentExtra() {
        String extra = getIntent().getStringExtra("extra");
        if (extra != null && extra.equals("riwayat")) {
            menuItem = menu.getItem(2);
            menuItem.setChecked(true);
            callFragment(new HistoryFragment());
            NavHelper.disableShift(navigation);
            disableMap();
        }
    }

    private void mainButton() {
        btnReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SweetAlert.alartLoading(MapsActivity.this);
                // Waits 2000 ms behind a loading dialog before rechecking the network; when
                // online, the whole screen is reset through resetTampilan.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SweetAlert.alertDismis();
                        if (!NetworkCheck.isConnect(MapsActivity.this)) {
                            enableViews(divNointernet);

                        } else {
                            resetTampilan();
                            disableViews(divNointernet);
                        }
                    }
                }, 2000);
            }
        });

        edtTujuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order();
            }
        });
        // Opens the search sheet for the pickup and binds the saved list with TUJUAN, whose
        // itemClicked branch fills latLngFrom.
        btnLokasiAwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pertamaGet = true;
                searchPlace(PLACE_LOKASI_AWAL);
                getPrevLoaksi(PLACE_LOKASI_TUJUAN);
            }
        });
        // Opens the search sheet for the destination and binds the saved list with AWAL, whose
        // itemClicked branch fills latLngDestination.
        btnLokasiTujuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pertamaGet = true;
                searchPlace(PLACE_LOKASI_TUJUAN);
                getPrevLoaksi(PLACE_LOKASI_AWAL);
            }
        });

        btnPilihPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragment(1, new PromoFragment(), true);
            }
        });
        imgSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAutocompleteView.requestFocus();
                showKeyboard(mAutocompleteView);
            }
        });

    }

    /**
     * Packs the current trip into a TbOrder, adds the promo id and value when an active promo
     * exists, stores it with setOrder2 and opens DetailOrderActivity. harga holds hargaAkhir
     * before any promo deduction.
     */
    private void order() {
        TbOrder newData = new TbOrder();
        newData.jarak = String.valueOf(jarakround);
        newData.harga = hargaAkhir;
        newData.waktu = waktu;
        // Name and address are joined as "name, address".
        newData.origin_name = namaAlamatAwal + ", " + alamatAwal;
        newData.destination_name = namaAlamatTujuan + ", " + alamatTujuan;
        newData.origin = origin;
        newData.destination = destination;

        PromoAktif data = sharedPref.getPromoPromoAktif();
        if (data != null) {
            if (data.id != null) {
                newData.promo = data.id;
                newData.nilaiPromo = data.value;

            }
        }
        sharedPref.setOrder2(newData);
        Intent move = new Intent(this, DetailOrderActivity.class);
        startActivity(move);
    }


    /**
     * Shows a candidate address in the set-location panel and rebinds btnSetAlamat and btnSearch,
     * so only the latest candidate can be committed. Pressing Set stores the endpoint chosen by
     * status and requests a route once both endpoints are known.
     */
    private void setAlamat(final String namaAlamat, final String alamat, final LatLng latLng, final int status) {

        tvNamaAlamat.setText(namaAlamat);
        tvAlamat.setText(alamat);
        btnSetAlamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == PLACE_LOKASI_AWAL) {
                    namaAlamatAwal = namaAlamat;
                    alamatAwal = alamat;
                    latLngFrom = latLng;
                    tvLokasiAwal.setText(namaAlamat);
                }
                if (status == PLACE_LOKASI_TUJUAN) {
                    namaAlamatTujuan = namaAlamat;
                    alamatTujuan = alamat;
                    latLngDestination = latLng;
                    tvTujuan.setText(namaAlamat);
                    // With only a destination chosen, the map returns to the device position and
                    // switches to pickup selection.
                    if (latLngFrom == null){
                        screenChangeLocation(PLACE_LOKASI_AWAL);
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longtitude), 16f));
                    }
                    // A destination is saved to Room only when no row has the same name; the
                    // insert itself runs on an AsyncTask.
                    if (db.daoLokasi().selectAlamat(namaAlamat) == null) {
                        TbLokasi newData = new TbLokasi();
                        newData.nama_alamat = namaAlamat;
                        newData.alamat = alamat;
                        // Stored as "lat|lng", which is the format itemClicked parses back.
                        newData.latlang = latLngDestination.latitude + "|" + latLngDestination.longitude;
                        insertData(newData);
                    }
                }
                // A route is requested only when both ends exist; otherwise the user goes on
                // picking.
                if (latLngFrom != null && latLngDestination != null) {
                    getDerectionNew(latLngFrom, latLngDestination);
                }
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchPlace(status);
            }
        });

    }

    /**
     * Opens the search sheet for the endpoint named by status and rebinds the autocomplete to it.
     * Setting disableSerachPlace makes the next back press hide the sheet instead of collapsing
     * it, and pertamaGet skips the next camera-idle geocode.
     */
    private void searchPlace(int status) {
        if (status == PLACE_LOKASI_TUJUAN) {
            tvTest.setText("Pilih Lokasi Tujuan");
            mAutocompleteView.setHint("Cari Lokasi Tujuan");
        }
        if (status == PLACE_LOKASI_AWAL) {
            tvTest.setText("Pilih Lokasi Jemput");
            mAutocompleteView.setHint("Cari Lokasi Jemput");
        }
        pertamaGet = true;
        disableSerachPlace = true;
        bottomView.setVisibility(View.VISIBLE);
        mAutocompleteView.requestFocus();
        mAutocompleteView.setText("");
        showKeyboard(mAutocompleteView);
        setOnAutoClickListener(status);
    }

    /**
     * Hides the picking UI, shows the loading shimmer and removes the camera-idle listener, so
     * fitting the camera to the route does not trigger reverse geocoding. It then clears the map
     * and asks GetDirection for a route. The callback fills the fare, the origin and destination
     * strings, the markers, the polyline and the camera.
     */
    private void getDerectionNew(final LatLng from, final LatLng distination) {
        disableViews(imgPicker, divSetLokasi, divInfoHarga);
        enableViews(divHarga, loadingInfoHarga);
        loadingInfoHarga.startShimmerAnimation();
        mMap.setOnCameraIdleListener(null);
        mMap.clear();
        new GetDirection(this, from, distination, new DeractionCallback() {
            @Override
            public void getResult(String duration, Double durationValue, Route route) {
                // Marks that a route is shown, so the next back press resets the screen.
                resetAll = true;
                loadingInfoHarga.stopShimmerAnimation();
                disableViews(loadingInfoHarga);
                enableViews(divInfoHarga);
                Bitmap destinationBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_distination);
                Bitmap resizeMarkDestination = Config.getResizedBitmap(destinationBitmap, 100, 100);
                Bitmap driverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_taksi2);
                Bitmap resizeDriverMarker = Config.getResizedBitmap(driverBitmap, 100, 100);

                String color = colors[1 % colors.length];
                waktu = duration;
                // The Double passed as durationValue is used as the distance in km for the label,
                // the fare and the order.
                jarakround = durationValue;
                // split the distance into whole km and decimal part; any decimal rounds the km up
                String[] jarakUnsur = String.valueOf(jarakround).replace(".", " ").split(" ");
                jarakKm = Integer.parseInt(jarakUnsur[0]);
                jarakDesimal = Integer.parseInt(jarakUnsur[1]);
                // Worked example: 4.5 gives jarakKm 4 and jarakDesimal 5, so pembulatan becomes 5,
                // while 2.0 gives 2 and 0 and stays at 2.
                int pembulatan = jarakKm;
                if (jarakDesimal >= 1) {
                    pembulatan = jarakKm + 1;
                }
                // hargaAwal covers the first 3 km, and each further rounded km costs hargaKedua.
                // With the defaults, 5 km adds 2 × 3000 = 6000 for a hargaAkhir of 19000, while 2
                // km costs 13000.
                if (pembulatan > 3) {
                    int kmSelanjutnya = pembulatan - 3;
                    hargaKmSelanjutnya = kmSelanjutnya * hargaKedua;
                    hargaAkhir = hargaAwal + hargaKmSelanjutnya;
                } else {
                    hargaAkhir = hargaAwal;
                }
                tvJarak.setText("/ " + jarakround + " km");
                tvHarga.setText("" + new Helper().convertRupiah(hargaAkhir));
                hideCariLokasi();
                setInfoPromo();
                // Both ends are kept as "lat|lng" strings for order.
                origin = from.latitude + "|" + from.longitude;
                destination = distination.latitude + "|" + distination.longitude;
                // Anchor 0.5, 0.5 centres the pickup icon on its point.
                mMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(from).title("Lokasi Awal")
                        .icon(BitmapDescriptorFactory.fromBitmap(resizeDriverMarker)));
                mMap.addMarker(new MarkerOptions().position(distination).title("Lokasi Tujuan")
                        .icon(BitmapDescriptorFactory.fromBitmap(resizeMarkDestination)));

                // Only the first leg's direction points form the polyline, which is drawn 7 px
                // wide.
                ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();

                mMap.addPolyline(DirectionConverter.createPolyline(MapsActivity.this, directionPositionList, 7, Color.parseColor(color)));
                setCameraWithCoordinationBounds(route);
                // The my-location layer is turned off while a route is shown; resetTampilan turns
                // it back on.
                setMyLocationEnable(false);
            }
        });
    }

    /**
     * Fits the camera to the route's bounding box with 100 px of padding.
     */
    private void setCameraWithCoordinationBounds(Route route) {
        LatLng southwest = route.getBound().getSouthwestCoordination().getCoordination();
        LatLng northeast = route.getBound().getNortheastCoordination().getCoordination();
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * Continues the location setup from setUpLOcation once the user answers the permission dialog;
     * only the first grant result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMITION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permisi granted", Toast.LENGTH_SHORT).show();
                    if (checkPlayServices()) {
                        buildGoogleApiClient();
                        createLocationRequest();
                        displayLocation();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Permisi denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Requests both location permissions when neither is granted; otherwise it goes straight to
     * the Play services check, the client build and the first location read. Any exception is only
     * printed.
     */
    private void setUpLOcation() {
        try {
            if (ActivityCompat.checkSelfPermission(this, mPermission
            ) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, mPermission2
            ) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        mPermission, mPermission2
                }, MY_PERMITION_REQUEST_CODE);
            } else {
                if (checkPlayServices()) {
                    buildGoogleApiClient();
                    createLocationRequest();
                    displayLocation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the last fused location and publishes it to GeoFire. It runs from onMapReady,
     * onConnected and each onLocationChanged, and does nothing while permission is missing or the
     * client is not connected.
     */
    private void displayLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The client reads a location only once connected; onConnected calls this again then.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            double latitude = mLastLocation.getLatitude();
            double longtitude = mLastLocation.getLongitude();
            // These activity-wide coordinates serve as the fallback pickup and as the point
            // resetTampilan recentres on.
            MapsActivity.this.latitude = latitude;
            MapsActivity.this.longtitude = longtitude;

            geoFire.setLocation("You", new GeoLocation(latitude, longtitude), new GeoFire.CompletionListener() {
                @Override
                public void onComplete(String key, DatabaseError error) {
                    if (mCurrent != null) {
                        mCurrent.remove(); // Remove already marker
                    }
                    // Only the first completed write centres the camera, reverse-geocodes the
                    // start address as OPENING and shows the bottom sheet; pertama stays false
                    // afterwards, so later fixes only update GeoFire.
                    if (pertama) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(MapsActivity.this.latitude, MapsActivity.this.longtitude), 16f));
                        LatLng posisi = new LatLng(MapsActivity.this.latitude, MapsActivity.this.longtitude);
                        LocationAddress.getAddressFromLocation(MapsActivity.this.latitude, MapsActivity.this.longtitude,
                                getApplicationContext(), new GeocoderHandler(PLACE_LOKASI_OPENING,posisi));
                        pertama = false;
                        bottomView.setVisibility(View.VISIBLE);
                        disableViews(divSearchMylocation);
                        setMyLocationEnable(true);
                    }
                }
            });
            Log.d("Respon", String.format("Your Location : %f / %f ",
                    latitude, longtitude));
            startProses();
        } else {
            Log.d("Respon Gagal", "Cannot Get Location : " + String.format("Your Location : %f / %f ",
                    latitude, longtitude));
        }
    }

    /**
     * Adds a marker centred on the point, using the 120 px icon prepared in setValue.
     */
    protected Marker createMarker(double latitude, double longitude, String title, String snippet) {
        return mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .title(title)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromBitmap(convertBitmap)));
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPALCEMENT);
    }

    /**
     * enableAutoManage ties the client to this activity and routes unresolved connection failures
     * to onConnectionFailed; once connect succeeds, onConnected follows.
     */
    private void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .enableAutoManage(MapsActivity.this, this)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Returns true only when Play services are usable; a recoverable problem shows the resolution
     * dialog, and any other problem closes the activity.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(this, "This device is not supported", Toast.LENGTH_SHORT).show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * displayLocation is also called from onConnected; here it returns early unless the client has
     * already connected.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        setMyLocationEnable(true);
        displayLocation();
    }

    /**
     * Reads a location at once, then subscribes to periodic updates using mLocationRequest.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        displayLocation();
        startLocationUpdates();
    }

    /**
     * Updates are delivered to onLocationChanged on this activity.
     */
    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Reconnects immediately after a suspension.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
        //Apa yang akan dilakukan jika koneksi di putuskan
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(MapsActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
        //bagian ini akan di panggil saat koneksi client ke Google Play service gagal
    }


    /**
     * displayLocation then reads getLastLocation again rather than using the passed location
     * directly.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        displayLocation();
    }

    /**
     * Reverse-geocodes the camera target each time the camera stops, and status decides which
     * endpoint the result fills. The first idle after pertamaGet was set is skipped, so the camera
     * move that follows a search or button press does not replace the address just chosen.
     */
    private void screenChangeLocation(final int status) {
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (pertamaGet) {
                    pertamaGet = false;
                } else {
                    LatLng latLng = mMap.getCameraPosition().target;
                    LocationAddress.getAddressFromLocation(latLng.latitude, latLng.longitude,
                            getApplicationContext(), new GeocoderHandler(status, latLng));
                }
            }
        });
    }

    /**
     * Receives a reverse-geocoding result from LocationAddress and applies it according to status.
     * It is created on the main thread, so its messages are handled there and may update views.
     * Each request gets its own instance holding the status and the point that was geocoded.
     */
    class GeocoderHandler extends Handler {
        int status;
        String namaAlamat, alamat;
        LatLng latLng;

        GeocoderHandler(int status, LatLng latLng) {
            this.status = status;
            this.latLng = latLng;
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // A what of 1 maps the bundle string "alamat" to namaAlamat and "alamat_2" to
                // alamat; any other value sets both to null.
                case 1:
                    Bundle bundle = message.getData();
                    namaAlamat = bundle.getString("alamat");
                    alamat = bundle.getString("alamat_2");
                    break;
                default:
                    namaAlamat = null;
                    alamat = null;
            }
            setNilai();


        }

        /**
         * TUJUAN and AWAL fill the set-location panel and rebind its Set button through setAlamat,
         * while OPENING writes the start address fields directly without waiting for a button.
         */
        void setNilai() {
            if (status == PLACE_LOKASI_TUJUAN) {
                tvTujuan.setText(this.namaAlamat);
                tvTitle.setText("Set Lokasi Tujuan");
                btnSetAlamat.setText("Set Tujuan");
                Picasso.with(MapsActivity.this).load(R.drawable.ic_lokasitujuan).noFade().into(imgInfoLokasi);
                setAlamat(this.namaAlamat, this.alamat, latLng, this.status);
            }
            if (status == PLACE_LOKASI_OPENING) {
                alamatAwal = this.alamat;
                namaAlamatAwal = this.namaAlamat;
                tvLokasi.setText(this.namaAlamat);
                tvLokasiAwal.setText(this.namaAlamat);
            }
            if (status == PLACE_LOKASI_AWAL){
                tvLokasi.setText(this.namaAlamat);
                tvLokasiAwal.setText(this.namaAlamat);
                tvTitle.setText("Set Lokasi Jemput");
                btnSetAlamat.setText("Set JEMPUT");
                Picasso.with(MapsActivity.this).load(R.drawable.ic_lokasijemput).noFade().into(imgInfoLokasi);
                setAlamat(this.namaAlamat, this.alamat, latLng, this.status);
            }
        }
    }

    /**
     * Checks the home item and maps each tab to its menu index and fragment; only the home tab
     * keeps the map visible.
     */
    private void buttomNav() {

        BottomNavigationView navigation = findViewById(R.id.navigation);
        NavHelper.disableShift(navigation);
        menu = navigation.getMenu();
        menuItem = menu.getItem(0);
        menuItem.setChecked(true);

        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.navigation_history:
                                setFragment(2, new HistoryFragment(), true);
                                break;
                            case R.id.navigation_promo:
                                setFragment(1, new PromoFragment(), true);
                                break;
                            case R.id.navigation_about:
                                setFragment(3, new AboutFragment(), true);
                                break;
                            case R.id.navigation_home:
                                setFragment(0, new HomeFragment(), false);
                                break;
                            case R.id.navigation_profile:
                                setFragment(4, new ProfileFragment(), true);
                                break;
                        }

                        // Returning false leaves the checked state to setFragment, which sets it
                        // itself.
                        return false;
                    }

                });
    }

    /**
     * i must match the item's position in the navigation menu.
     */
    private void setFragment(int i, Fragment fragment, boolean disbleMap) {
        menuItem = menu.getItem(i);
        menuItem.setChecked(true);
        callFragment(fragment);
        NavHelper.disableShift(navigation);
        if (disbleMap) {
            disableMap();
        } else {
            enableMap();
        }
    }

    private void disableMap() {
        divMap.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    private void enableMap() {
        divMap.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    /**
     * Each tab replaces whatever fragment is in the container, and no back-stack entry is added.
     */
    private void callFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    /**
     * Without either location permission the call is skipped silently.
     */
    private void setMyLocationEnable(boolean status) {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(status);
    }

    private void hideCariLokasi() {
        disableViews(divCariLokasi);
        enableViews(divHarga);
    }

    /**
     * Returns the screen to its start state. It geocodes the device position as the opening
     * address, reloads saved places, restores the search prompt and hides the price panel. It then
     * collapses the sheet, clears the map and recentres on the device.
     */
    private void resetTampilan() {
        LocationAddress.getAddressFromLocation(latitude, longtitude, getApplicationContext(), new GeocoderHandler(PLACE_LOKASI_OPENING, new LatLng(latitude, longtitude)));
        getPrevLoaksi(PLACE_LOKASI_OPENING);
        disableSerachPlace = false;
        tvTest.setText("Kemana kamu akan pergi?");
        mAutocompleteView.setHint("Cari Lokasi Tujuan");

        disableViews(divHarga);
        bottomView.setVisibility(View.VISIBLE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        mMap.clear();
        setMyLocationEnable(true);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longtitude), 16f));
    }

    /**
     * Pattern kk yields hours 1 to 24. Midnight (24) and 19 to 23 give Selamat Malam, 16 to 18
     * give Selamat Sore, 11 to 15 give Selamat Siang, and 1 to 10 give Selamat pagi; for example,
     * 17 gives Selamat Sore.
     */
    private void getWaktu() {
        long currentMillis = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("kk");
        Date resultdate = new Date(currentMillis);
        String time = sdf.format(resultdate);
        String sapaan = "";
        int jam = Integer.parseInt(time);

        if (jam > 18) {
            sapaan = "Selamat Malam";
        } else if (jam > 15) {
            sapaan = "Selamat Sore";
        } else if (jam > 10) {
            sapaan = "Selamat Siang";
        } else if (jam <= 10) {
            sapaan = "Selamat pagi";
        }
        User uData = sharedPref.getUser();
        tvNama.setText(sapaan + ", " + uData.nama);
    }


    /**
     * Binds every view field; this must run before any other setup in onCreate.
     */
    private void initView() {
        rvPlace = findViewById(R.id.rv_place);
        bottomView = findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomView);
        container = findViewById(R.id.container);
        divMap = findViewById(R.id.div_map);
        imgPicker = findViewById(R.id.img_picker);
        divCariLokasi = findViewById(R.id.div_cariLokasi);
        imgProfile = findViewById(R.id.img_profile);
        tvNama = findViewById(R.id.tv_nama);
        btnTest = findViewById(R.id.btn_test);
        naik = findViewById(R.id.naik);
        turun = findViewById(R.id.turun);
        tvLokasi = findViewById(R.id.tv_lokasi);
        edtTujuan = findViewById(R.id.edt_tujuan);
        divHarga = findViewById(R.id.div_harga);
        naik2 = findViewById(R.id.naik2);
        turun2 = findViewById(R.id.turun2);
        btnLokasiAwal = findViewById(R.id.btn_lokasiAwal);
        tvLokasiAwal = findViewById(R.id.tv_lokasiAwal);
        img1 = findViewById(R.id.img1);
        btnLokasiTujuan = findViewById(R.id.btn_lokasiTujuan);
        tvTujuan = findViewById(R.id.tv_tujuan);
        img2 = findViewById(R.id.img2);
        tvHarga = findViewById(R.id.tv_harga);
        tvJarak = findViewById(R.id.tv_jarak);
        btnScan = findViewById(R.id.btn_scan);
        divSetLokasi = findViewById(R.id.div_setLokasi);
        tvTitle = findViewById(R.id.tv_title);
        btnSearch = findViewById(R.id.btn_search);
        tvNamaAlamat = findViewById(R.id.tv_namaAlamat);
        tvAlamat = findViewById(R.id.tv_alamat);
        btnSetAlamat = findViewById(R.id.btn_setAlamat);
        divLoading = findViewById(R.id.div_loading);
        navigation = findViewById(R.id.navigation);
        divSearchMylocation = findViewById(R.id.div_search_mylocation);
        imgLoading = findViewById(R.id.img_loading);
        imgSearch = findViewById(R.id.img_search);
        tvLoading = findViewById(R.id.tv_loading);
        btnPilihPromo = findViewById(R.id.btn_pilihPromo);
        divPromo = findViewById(R.id.div_promo);
        progressBar4 = findViewById(R.id.progressBar4);
        btnScan2 = findViewById(R.id.btn_scan2);
        tvNilaiPotongan = findViewById(R.id.tv_nilaiPotongan);
        tvNilaiPotongan1 = findViewById(R.id.tv_nilaiPotongan1);
        tvHargaDgPromo = findViewById(R.id.tv_hargaDgPromo);
        imgNodata = findViewById(R.id.img_nodata);
        rvSearch = findViewById(R.id.rv_search);
        divNointernet = findViewById(R.id.div_nointernet);
        imgInfoLokasi = findViewById(R.id.img_infoLokasi);
        mAutocompleteView = findViewById(R.id.edt_tujuan_auto);
        tvTest = findViewById(R.id.tv_test);
        btnCari = findViewById(R.id.btn_cari);
        divInfoHarga = findViewById(R.id.div_infoHarga);
        loadingInfoHarga = findViewById(R.id.loading_info_harga);
        imgSearch2 = findViewById(R.id.img_search2);
        btnReconnect = findViewById(R.id.btn_reconnect);

    }

    /**
     * Back is checked in this order: an expanded sheet opened by searchPlace is hidden, any other
     * expanded sheet is collapsed, and a drawn route resets the screen. Otherwise the first press
     * arms exit for 2000 ms, and a second press within that time finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED && bottomView.getVisibility() == View.VISIBLE && disableSerachPlace) {
            bottomView.setVisibility(View.GONE);
            return;
        } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED && bottomView.getVisibility() == View.VISIBLE) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        } else if (resetAll) {
            resetAll = false;
            resetTampilan();
            return;
        } else if (willExit) {
            super.onBackPressed();
            finish();
        } else {
            Toast.makeText(MapsActivity.this, "Tekan lagi untuk keluar", Toast.LENGTH_SHORT).show();
            willExit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    willExit = false;
                }
            }, 2000);
        }
    }

    /**
     * setValue reruns on every return to the screen, refreshing the greeting, the avatar and the
     * fare settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setValue();
    }

    /**
     * Room queries in this activity are synchronous calls from the UI thread, which
     * allowMainThreadQueries permits.
     */
    private void setupDatabase() {
        db = Room.databaseBuilder(getApplicationContext(), AppDbLokasi.class, "DbLokasi_2")
                .allowMainThreadQueries() //Allows room to do operation on main thread
                .build();
    }

    /**
     * Inserts on a background thread and ignores the returned row id.
     */
    private void insertData(final TbLokasi data) {
        class InsertData extends AsyncTask<Void, Void, Long> {
            @Override
            protected Long doInBackground(Void... voids) {
                return db.daoLokasi().insertData(data);
            }

            @Override
            protected void onPostExecute(Long aLong) {
            }
        }

        new InsertData().execute();
    }

    /**
     * When nothing has focus, a new View is used so that there is still a view to take a window
     * token from.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * GONE also removes the view from the layout, unlike INVISIBLE.
     */
    private void enableViews(View... args) {
        for (View v : args) {
            v.setVisibility(View.VISIBLE);
        }
    }

    private void disableViews(View... args) {
        for (View v : args) {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMyLocationChange(Location location) {

    }
}

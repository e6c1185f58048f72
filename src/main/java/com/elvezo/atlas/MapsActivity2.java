/*
 * Runs a trip-ordering map screen: it finds the device location, lets the user choose a pickup and
 * a destination, asks the Directions service for a driving route, draws it and prices the trip.
 * Device fixes from the fused location provider go to displayLocation, which writes them to
 * Firebase through GeoFire and, on the first fix only, reverse-geocodes them into the pickup
 * address. A place can be chosen in three ways: Places autocomplete (onActivityResult), dragging
 * the map under a fixed picker (the camera-idle listener feeding GeocoderHandler), or a saved
 * destination from the Room list (itemClicked). Each of the first two ends in setAlamat, whose
 * button commits the start or end point; once both are known, getDerection works out distance,
 * time and fare, and order() packs them into a TbOrder in SharedPref before opening
 * DetailOrderActivity. A bottom navigation bar swaps the map area for fragments, and the fields
 * below hold the shared state between all of these callbacks.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.constant.TransportMode;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.elvezo.atlas.SQLite.lokasi.AppDbLokasi;
import com.elvezo.atlas.SQLite.lokasi.TbLokasi;
import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.activity.DetailOrderActivity;
import com.elvezo.atlas.adapter.AdapterSearchLokasi;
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
import com.elvezo.atlas.model.Info;
import com.elvezo.atlas.model.PromoAktif;
import com.elvezo.atlas.model.User;
import com.elvezo.atlas.utils.NetworkCheck;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as its own map-ready callback, fused-location listener and GoogleApiClient connection
 * listener, so the map, the client and the location updates all report back into this one object
 * and share its fields.
 */
public class MapsActivity2 extends AppCompatActivity implements OnMapReadyCallback,
        LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMyLocationChangeListener {

    private static final LatLngBounds BOUNDS_GREATER_INDONESIA = new LatLngBounds(
            new LatLng(-40, -168), new LatLng(71, 136));
    private static final int MY_PERMITION_REQUEST_CODE = 7192;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 7192;
    /**
     * Request codes passed to the autocomplete screen and reused as the status that
     * GeocoderHandler and setAlamat switch on. PLACE_LOKASI_OPENING is never sent to autocomplete;
     * it only marks the reverse-geocode of the first device fix, which fills the pickup address.
     */
    private static final int PLACE_LOKASI_AWAL = 124, PLACE_LOKASI_TUJUAN = 122, PLACE_LOKASI_OPENING = 120;
    /**
     * Location request tuning used by createLocationRequest: updates about every 5000 ms, never
     * faster than every 3000 ms, and only after the device has moved at least 10 metres.
     */
    static private int UPDATE_INTERVAL = 5000;
    static private int FASTEST_INTERVAL = 3000;
    static private int DISPALCEMENT = 10;
    private String TAG = "Respon";
    /**
     * Whole-kilometre part and the digits after the decimal point of the route distance, split out
     * in getDerection to round the distance up.
     */
    private int kmBulat, kmPembulatan;
    private BottomNavigationView navigation;
    private Menu menu;
    private MenuItem menuItem;
    private FrameLayout container;
    private SharedPref sharedPref;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private GoogleMap mMap;
    private Location mLastLocation;
    private GeoFire geoFire;
    private DatabaseReference ref;
    private Marker mCurrent;
    /**
     * Route line colours, picked by route index modulo the length; with one entry every route is
     * drawn in the same green.
     */
    private String[] colors = {"#88D36E"};
    private LatLng officeArea;
    private LatLng myCurrentLatLng, latLngFrom, latLngDestination;
    private TextView btnTest, tvLokasi, tvTujuan, tvHarga, tvJarak,
            edtTujuan, tvNama, tvLokasiAwal, tvNamaAlamat,
            tvAlamat, tvTitle, tvNilaiPotongan, tvNilaiPotongan1,
            tvHargaDgPromo, tvLoading;
    private Bitmap convertBitmap, from_bitmap;
    /**
     * pertama lets displayLocation move the camera and geocode the pickup only on the first fix.
     * pertamaGet makes the camera-idle listener skip one idle event, the one caused by the camera
     * move to a freshly chosen place.
     */
    private boolean pertama = true, pertamaGet = true;
    private CircleImageView imgProfile;
    private ImageView imgPicker, naik, turun, naik2, turun2,
            img1, img2, imgSearch, imgLoading, imgNodata, imgInfoLokasi;
    private RelativeLayout divMap, btnLokasiAwal, btnLokasiTujuan, btnScan2,
            btnSearch, divPromo;
    private LinearLayout divCariLokasi, divHarga, divSetLokasi, divSearchMylocation,
            divLoading, btnPilihPromo, divNointernet;
    private Button btnScan, btnSetAlamat;
    /**
     * Last device fix. Both stay 0 until the first fix arrives, and itemClicked and resetTampilan
     * use them as the start point and the camera target.
     */
    private double latitude = 0, longtitude = 0;
    private double jarakround = 0;
    private Info info;
    /**
     * Starting values only: setValue overwrites hargaAwal and hargaKedua from the stored Info each
     * time it runs. hargaAkhir stays 0 until getDerection prices a route.
     */
    private int hargaAwal = 13800, hargaKedua = 3800, hargaAkhir = 0, hargaKmSelanjutnya;
    private String namaAlamatAwal = "", alamatAwal = "", namaAlamatTujuan = "", alamatTujuan = "";
    /**
     * Route ends as "lat|lng" strings, set in getDerection and copied into the order.
     */
    private String origin = "", destination = "";
    /**
     * Travel time text from the last route, also copied into the order.
     */
    private String waktu = "";
    private ProgressBar progressBar4;
    /**
     * willExit is armed for 2 seconds by the first back press. resetAll is true while a route is
     * shown, so the next back press clears the route instead of leaving.
     */
    private boolean willExit = false, resetAll = false;
    private RecyclerView rvSearch;
    /**
     * Saved destinations shown in rvSearch. The click listener indexes this list by adapter
     * position, so it must stay the same list the adapter was built with.
     */
    private ArrayList<TbLokasi> lokasi = new ArrayList<>();
    private AppDbLokasi db;
    private AdapterSearchLokasi mAdapters;
    private String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    private String mPermission2 = Manifest.permission.ACCESS_COARSE_LOCATION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be looked up before any step below touches them.
        initView();
        sharedPref = new SharedPref(this);
        info = sharedPref.getInfo();


        // Needs sharedPref and info, which are set just above.
        setValue();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady; until then mMap is null.
        mapFragment.getMapAsync(this);

        // Every fix is written under the "MyLocation" node through GeoFire in displayLocation.
        ref = FirebaseDatabase.getInstance().getReference("MyLocation");
        geoFire = new GeoFire(ref);

        // Places must be initialized once per process, so a second start of this screen skips it.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.google_maps_key));
        }

        startProses();
        // Starts the permission and Play-services path that ends in a connected client and
        // location updates.
        setUpLOcation();

        buttomNav();
        mainButton();
        // Runs after buttomNav, because it reads the menu field that buttomNav sets.
        getIntentExtra();
        setInfoPromo();
        // The database must exist before getPrevLoaksi queries it.
        setupDatabase();
        getPrevLoaksi();


    }

    /**
     * Loads every saved destination from Room on the main thread, which allowMainThreadQueries in
     * setupDatabase permits. With none, only the empty-state image shows and no adapter is
     * attached.
     */
    private void getPrevLoaksi() {
        lokasi = new ArrayList<TbLokasi>();
        lokasi.addAll(Arrays.asList(db.daoLokasi().selectAllData()));

        if (lokasi.size() != 0) {
            imgNodata.setVisibility(View.GONE);

            mAdapters = new AdapterSearchLokasi(this, lokasi);
            rvSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rvSearch.setAdapter(mAdapters);

            ItemClickSupport.addTo(rvSearch).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // Picks by position from the same list the adapter shows.
                    itemClicked(lokasi.get(position));
                }
            });
        } else {
            imgNodata.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Routes from the current device position to a saved destination. The start is taken from
     * latitude and longtitude, so before the first fix it is (0, 0).
     */
    private void itemClicked(TbLokasi data) {
        latLngFrom = new LatLng(latitude, longtitude);

        // The stored text is "lat|lng", as written in setAlamat; for example "-6.2|106.8" becomes
        // "-6.2 106.8" and splits into the two numbers.
        String[] koordinat = data.latlang.replace("|", " ").split(" ");
        double latitude = Double.parseDouble(koordinat[0]);
        double longitude = Double.valueOf(koordinat[1]);

        latLngDestination = new LatLng(latitude, longitude);
        namaAlamatTujuan = data.nama_alamat;
        alamatTujuan = data.alamat;
        tvTujuan.setText(namaAlamatTujuan);

        Log.d("Respons Test", "From: " + latLngFrom + "to: " + latLngDestination);

        // With no connection, only the offline banner shows and no route is requested; the
        // destination text is already set.
        if (!NetworkCheck.isConnect(MapsActivity2.this)) {
            divNointernet.setVisibility(View.VISIBLE);
        } else {
            divNointernet.setVisibility(View.GONE);
            getDerection(latLngFrom, latLngDestination);
        }
    }

    /**
     * Reads both fare rates from the stored Info, refreshes the marker bitmap, avatar and
     * greeting. It runs from onCreate and again from every onResume. info.price needs at least two
     * entries whose value2 parses as an integer, or this throws.
     */
    private void setValue() {
        hargaAwal = Integer.valueOf(info.price.get(0).value2);
        hargaKedua = Integer.valueOf(info.price.get(1).value2);

        Log.d(TAG, "setValue: " + "Harga Awwal: " + hargaAwal + " Harga kedua : " + hargaKedua);

        tvLokasi.setSelected(true);
        edtTujuan.setSelected(true);

        from_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.from_icon);
        // Scaled to 120 by 120 for createMarker.
        convertBitmap = Config.getResizedBitmap(from_bitmap, 120, 120);

        User user = sharedPref.getUser();
        String img = Config.url_profile + user.avatar;
        Picasso.with(this).load(img).placeholder(R.drawable.image_loading).error(R.drawable.ic_avatar).noFade().into(imgProfile);

        getWaktu();
    }


    /**
     * Shows or hides the offline banner once at start-up; it is not updated later when the
     * connection changes.
     */
    private void startProses() {
        if (!NetworkCheck.isConnect(MapsActivity2.this)) {
            divNointernet.setVisibility(View.VISIBLE);
        } else {
            divNointernet.setVisibility(View.GONE);
        }
    }

    /**
     * When a promo with an id is stored, this swaps the promo chooser for the promo panel and the
     * second order button, strikes through the normal fare and shows the fare minus the promo
     * value. It runs again after each route is priced, so the discounted figure follows
     * hargaAkhir.
     */
    private void setInfoPromo() {
        PromoAktif promoAktif = sharedPref.getPromoPromoAktif();

        if (promoAktif != null) {
            if (promoAktif.id != null) {
                btnPilihPromo.setVisibility(View.GONE);
                divPromo.setVisibility(View.VISIBLE);
                btnScan2.setVisibility(View.VISIBLE);
                btnScan.setVisibility(View.GONE);

                tvHarga.setPaintFlags(tvHarga.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvNilaiPotongan.setText(new Helper().convertRupiah(Integer.valueOf(promoAktif.value)) + " Promo");
                tvNilaiPotongan1.setText("Hemat " + new Helper().convertRupiah(Integer.valueOf(promoAktif.value)));
                // promoAktif.value must parse as an integer; with a route priced at 25200 and a
                // value of 5000 this shows 20200 in Rupiah format.
                tvHargaDgPromo.setText("" + new Helper().convertRupiah(hargaAkhir - Integer.valueOf(promoAktif.value)));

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
     * Opened with extra "riwayat", the screen starts on the history tab with the map hidden
     * instead of on the map.
     */
    private void getIntentExtra() {
        String extra = getIntent().getStringExtra("extra");
        if (extra != null) {
            if (extra.equals("riwayat")) {
                // Index 2 is the history item, matching the order used in buttomNav.
                menuItem = menu.getItem(2);
                menuItem.setChecked(true);
                callFragment(new HistoryFragment());
                NavHelper.disableShift(navigation);
                disableMap();
            }
        }
    }

    /**
     * Wires the fixed buttons. The pickup and destination buttons set pertamaGet so that the
     * camera move to the chosen place does not trigger a reverse-geocode.
     */
    private void mainButton() {
        edtTujuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPlaceAutoIntent(PLACE_LOKASI_TUJUAN);
            }
        });
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order();
            }
        });
        btnLokasiAwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pertamaGet = true;
                loadPlaceAutoIntent(PLACE_LOKASI_AWAL);
            }
        });
        btnLokasiTujuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pertamaGet = true;
                loadPlaceAutoIntent(PLACE_LOKASI_TUJUAN);
            }
        });
        btnPilihPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuItem = menu.getItem(1);
                menuItem.setChecked(true);
                callFragment(new PromoFragment());
                NavHelper.disableShift(navigation);
                disableMap();
            }
        });
    }

    /**
     * Builds the order from the last priced route and the chosen addresses, hands it over through
     * SharedPref and opens the detail screen. If no route has been priced yet, the distance is
     * 0.0, the fare 0 and origin and destination are empty.
     */
    private void order() {
        TbOrder order = new TbOrder();
        order.jarak = String.valueOf(jarakround);
        order.harga = hargaAkhir;
        order.waktu = waktu;
        order.origin_name = namaAlamatAwal + ", " + alamatAwal;
        order.destination_name = namaAlamatTujuan + ", " + alamatTujuan;
        order.origin = origin;
        order.destination = destination;

        // The promo is attached only when a stored promo has an id; otherwise promo and nilaiPromo
        // are left as TbOrder sets them.
        PromoAktif promoAktif = sharedPref.getPromoPromoAktif();
        if (promoAktif != null) {
            if (promoAktif.id != null) {
                order.promo = promoAktif.id;
                order.nilaiPromo = promoAktif.value;
            }
        }

        sharedPref.setOrder2(order);

        startActivity(new Intent(MapsActivity2.this, DetailOrderActivity.class));
    }

    /**
     * Opens the Places autocomplete overlay limited to Indonesia. The request code comes back in
     * onActivityResult and decides whether the result is the pickup or the destination.
     * Play-services errors are only logged, so nothing opens in that case.
     */
    public void loadPlaceAutoIntent(int code) {
        try {
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder().setTypeFilter(
                    Place.TYPE_COUNTRY)
                    .setCountry("ID")
                    .build();
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                    .setFilter(typeFilter)
                    .build(this);
            startActivityForResult(intent, code);
        } catch (GooglePlayServicesRepairableException e) {
            Log.d("Respon", e.getMessage() + "");
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.d("Respon 2", e.getMessage() + "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK carries a place; a cancelled search leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            Place place = PlaceAutocomplete.getPlace(this, data);
            if (place != null) {
                // Clears any drawn route and shows the confirm panel for the chosen place in place
                // of the fare panel.
                mMap.clear();
                divHarga.setVisibility(View.GONE);
                divSetLokasi.setVisibility(View.VISIBLE);

                if (requestCode == PLACE_LOKASI_AWAL) {
                    tvTitle.setText("Set Lokasi Jemput");
                    btnSetAlamat.setText("Set JEMPUT");
                    Picasso.with(this).load(R.drawable.ic_lokasijemput).noFade().into(imgInfoLokasi);

                    // Only shows the place and binds the Set button; the pickup is stored only
                    // when that button is pressed.
                    setAlamat(place.getName().toString(), place.getAddress().toString(), place.getLatLng(), PLACE_LOKASI_AWAL);
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 16));
                    imgPicker.setVisibility(View.VISIBLE);
                    // Sets the idle listener after the camera move starts. pertamaGet, set before
                    // the search, makes it ignore the idle event this move produces.
                    screenChangeLocation(PLACE_LOKASI_AWAL);
                }
                if (requestCode == PLACE_LOKASI_TUJUAN) {
                    divCariLokasi.setVisibility(View.GONE);
                    divSetLokasi.setVisibility(View.VISIBLE);
                    setAlamat(place.getName().toString(), place.getAddress().toString(), place.getLatLng(), PLACE_LOKASI_TUJUAN);
                    imgPicker.setVisibility(View.VISIBLE);
                    screenChangeLocation(PLACE_LOKASI_TUJUAN);
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 16));
                }
            } else {
                Log.d("Respon", "gagal mendapat Lokasi");
            }


        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            Status status = PlaceAutocomplete.getStatus(this, data);
            SweetAlert.error(this, "Error", status.getStatusMessage());
        }
    }

    /**
     * Shows a candidate address and rebinds the Set and search buttons to it; each call replaces
     * the previous listeners, so the last shown candidate is the one committed. The status decides
     * whether the click fills the start or the destination.
     */
    private void setAlamat(final String namaAlamat, final String alamat, final LatLng latLng, final int status) {
        tvNamaAlamat.setText(namaAlamat);
        tvAlamat.setText(alamat);
        btnSetAlamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                    // With a destination but no pickup yet, the map switches to choosing the
                    // pickup, starting at the device position.
                    if (latLngFrom == null) {
                        screenChangeLocation(PLACE_LOKASI_AWAL);
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longtitude), 16));
                    }

                    // lokasi insert, jika ada maka data tdk disimpan
                    TbLokasi cek = db.daoLokasi().selectAlamat(namaAlamat);
                    Log.d("Test", cek + "");
                    if (cek == null) {
                        // Only new destination names are saved, so choosing the same place again
                        // adds no second row.
                        TbLokasi data = new TbLokasi();
                        data.nama_alamat = namaAlamat;
                        data.alamat = alamat;
                        data.latlang = latLngDestination.latitude + "|" + latLngDestination.longitude;
                        insertData(data);
                    }
                }

                // A route is requested as soon as both ends are known, whichever end was set last.
                if (latLngFrom != null && latLngDestination != null) {
                    getDerection(latLngFrom, latLngDestination);
                }

                Log.d("Respons Test", "From: " + latLngFrom + "to: " + latLngDestination);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pertamaGet = true;
                loadPlaceAutoIntent(status);
            }
        });

    }

    /**
     * Requests a driving route in Indonesian and, on success, clears the map, hides the picker,
     * stops the camera-idle geocoding and shows the fare panel. It then prices, marks and draws
     * each returned route. A loading dialog is shown first and dismissed on every outcome. The
     * result arrives on a callback, so the fields below change only after this method has
     * returned.
     */
    private void getDerection(final LatLng from, final LatLng distination) {
        SweetAlert.onLoading(MapsActivity2.this);
        GoogleDirection.withServerKey(getString(R.string.google_maps_key))
                .from(from)
                .to(distination)
                .transportMode(TransportMode.DRIVING)
                .language("id")
                .optimizeWaypoints(true)
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction, String rawBody) {
                        if (direction.isOK()) {
                            resetAll = true;
                            SweetAlert.dismis();
                            imgPicker.setVisibility(View.GONE);
                            mMap.setOnCameraIdleListener(null);
                            divHarga.setVisibility(View.VISIBLE);
                            divSetLokasi.setVisibility(View.GONE);
                            mMap.clear();

                            Bitmap resizeMarkDestination = Config.getResizedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_distination), 100, 100);
                            Bitmap resizeDriverMarker = Config.getResizedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_taksi2), 100, 100);


                            // Each pass overwrites waktu, jarakround and the fare, so the values
                            // of the last route in the list are the ones shown and ordered.
                            for (int i = 0; i < direction.getRouteList().size(); i++) {
                                Route route = direction.getRouteList().get(i);
                                Leg leg = route.getLegList().get(0);
                                int colorIndex = i % colors.length;

                                waktu = leg.getDuration().getText();
                                waktu = waktu.replace("m", "M");
                                // Parses the distance text as Indonesian-formatted: "km" and
                                // spaces are removed, dots are dropped as thousands marks and the
                                // comma becomes the decimal point. For example "5,2 km" becomes
                                // "5.2" and "1.234 km" becomes "1234".
                                String jarak = leg.getDistance().getText().replace("km", "")
                                        .replace(" ", "").replace(".", "")
                                        .replace(",", ".");

                                // A metre text such as "850 m" is turned into km, "0.85".
                                if (jarak.contains("m")) {
                                    jarak = String.valueOf(Double.parseDouble(jarak.replace("m", "")) / 1000);
                                }

                                jarakround = Double.parseDouble(jarak);
                                // Splits the number's decimal text into whole and fraction parts;
                                // 5.2 gives kmBulat 5 and kmPembulatan 2, and 3.0 gives 3 and 0.
                                String[] jarakUnsur = String.valueOf(jarakround).replace(".", " ").split(" ");
                                kmBulat = Integer.parseInt(jarakUnsur[0]);
                                kmPembulatan = jarakUnsur.length > 1 ? Integer.parseInt(jarakUnsur[1]) : 0;

                                int pembulatan = 0;

                                // any started kilometre counts as a full one
                                if (kmPembulatan >= 1) {
                                    // With 5.2 km this gives 6, while an exact 3.0 km stays 3 and
                                    // 0.85 km becomes 1.
                                    pembulatan = kmBulat + 1;
                                } else {
                                    pembulatan = kmBulat;
                                }

                                // base price covers the first 3 km, every further km costs hargaKedua
                                if (pembulatan > 3) {
                                    // With 6 km, hargaAwal 13800 and hargaKedua 3800: (6 - 3) *
                                    // 3800 = 11400, so the fare is 13800 + 11400 = 25200. Any
                                    // distance up to 3 km costs just hargaAwal.
                                    hargaKmSelanjutnya = (pembulatan - 3) * hargaKedua;
                                    hargaAkhir = hargaAwal + hargaKmSelanjutnya;
                                } else {
                                    hargaAkhir = hargaAwal;
                                }

                                tvJarak.setText("/ " + jarakround + " " + "km");
                                tvHarga.setText("" + new Helper().convertRupiah(hargaAkhir));
                                hideCariLokasi();
                                // Re-applies the promo display now that hargaAkhir holds the new
                                // fare.
                                setInfoPromo();

                                // Stored in the same "lat|lng" form as saved destinations, for the
                                // order.
                                origin = from.latitude + "|" + from.longitude;
                                destination = distination.latitude + "|" + distination.longitude;

                                mMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(from)
                                        .title("Lokasi Awal")
                                        .icon(BitmapDescriptorFactory.fromBitmap(resizeDriverMarker))
                                );

                                mMap.addMarker(new MarkerOptions().position(distination)
                                        .title("Lokasi Tujuan")
                                        .icon(BitmapDescriptorFactory.fromBitmap(resizeMarkDestination))
                                );

                                ArrayList<LatLng> directionPositionList = leg.getDirectionPoint();
                                mMap.addPolyline(DirectionConverter.createPolyline(MapsActivity2.this, directionPositionList, 7, Color.parseColor(colors[colorIndex])));
                                setCameraWithCoordinationBounds(route);
                                // Hides the device dot so only the route markers remain;
                                // resetTampilan turns it back on.
                                setMyLocationEnable(false);
                            }
                        } else {
                            // A non-OK status shows the status text and leaves the map and panels
                            // as they were.
                            SweetAlert.dismis();
                            if (direction.getErrorMessage() != null) {
                                Log.e("MAPS", direction.getErrorMessage());
                            }
                            Toast.makeText(MapsActivity2.this, direction.getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDirectionFailure(Throwable t) {
                        SweetAlert.dismis();
                        Toast.makeText(MapsActivity2.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fits the camera to the route's bounding box with 100 pixels of padding.
     */
    private void setCameraWithCoordinationBounds(Route route) {
        LatLng southwest = route.getBound().getSouthwestCoordination().getCoordination();
        LatLng northeast = route.getBound().getNortheastCoordination().getCoordination();
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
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
        }
    }

    /**
     * Asks for both location permissions when neither is held; otherwise starts the client at
     * once. With a request, the rest happens in onRequestPermissionsResult.
     */
    private void setUpLOcation() {
        try {
            if (ActivityCompat.checkSelfPermission(this, mPermission)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, mPermission2)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermission, mPermission2}, MY_PERMITION_REQUEST_CODE);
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
     * Reads the last known fix and, if there is one, writes it to GeoFire. It is called from
     * onMapReady, onConnected and each location update, and returns quietly when permission is
     * missing or the client is not connected yet.
     */
    private void displayLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // The client reads a location only once connected; onConnected calls this again then.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            latitude = mLastLocation.getLatitude();
            longtitude = mLastLocation.getLongitude();

            // The fix is stored under the key "You"; the map work below runs only after the write
            // completes.
            geoFire.setLocation("You", new GeoLocation(latitude, longtitude), new GeoFire.CompletionListener() {
                @Override
                public void onComplete(String key, DatabaseError error) {
                    if (mCurrent != null) {
                        mCurrent.remove();
                    }
                    // Only the first completed write moves the camera, geocodes the pickup address
                    // and swaps the searching panel for the search bar; later fixes only update
                    // the stored position.
                    if (pertama) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longtitude), 16));
                        LocationAddress.getAddressFromLocation(latitude, longtitude, getApplicationContext(), new GeocoderHandler(PLACE_LOKASI_OPENING, new LatLng(latitude, longtitude)));


                        pertama = false;
                        divCariLokasi.setVisibility(View.VISIBLE);
                        divSearchMylocation.setVisibility(View.GONE);
                        setMyLocationEnable(true);
                    }
                }
            });

            Log.d("Respon", String.format("Your Location : %f / %f ", latitude, longtitude));

        } else {
            Log.d("Respon Gagal", "Cannot Get Location : " + String.format("Your Location : %f / %f ", latitude, longtitude));
        }

    }

    /**
     * Adds a centred marker with the resized pickup icon that setValue prepares, so setValue must
     * have run first.
     */
    protected Marker createMarker(double latitude, double longitude, String title, String snippet) {

        return mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .title(title)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromBitmap(convertBitmap))
        );
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPALCEMENT);
    }

    /**
     * Auto-manage ties the client's connection to this activity's start and stop, and connect()
     * starts it now; onConnected follows on success.
     */
    private void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .enableAutoManage(this, this)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Returns true only when Play services are available. A fixable problem shows the system
     * dialog, any other problem ends the screen, and both return false so no client is built.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Toast.makeText(this, "This device is not supported", Toast.LENGTH_SHORT).show();
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map can be ready before or after the client connects; displayLocation is tried from
        // both places and does nothing until both are ready.
        mMap = googleMap;
        setMyLocationEnable(true);
        displayLocation();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        displayLocation();
        // Location updates start only after a connection, because the request needs a connected
        // client.
        startLocationUpdates();
    }

    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects right away when the connection is suspended.
        mGoogleApiClient.connect();
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed: ");
    }

    @Override
    public void onLocationChanged(Location location) {
        // The update itself is only stored; displayLocation reads the provider's last known fix
        // again.
        mLastLocation = location;
        displayLocation();
    }

    /**
     * While the picker is shown, every camera stop after the first reverse-geocodes the map centre
     * under the given status, so dragging the map changes the candidate address.
     */
    private void screenChangeLocation(final int status) {
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (pertamaGet) {
                    pertamaGet = false;
                } else {
                    LatLng latLng = mMap.getCameraPosition().target;
                    LocationAddress.getAddressFromLocation(latLng.latitude, latLng.longitude, getApplicationContext(), new GeocoderHandler(status, latLng));
                }

            }
        });
    }

    /**
     * Receives the reverse-geocode result for one point and one purpose, given as the status, and
     * passes it into the screen.
     */
    class GeocoderHandler extends Handler {
        String namaAlamat;
        String alamat;
        int status;
        LatLng latLng;

        GeocoderHandler(int status, LatLng latLng) {
            this.status = status;
            this.latLng = latLng;
        }

        @Override
        public void handleMessage(Message message) {
            // Message type 1 carries the address name under "alamat" and the full address under
            // "alamat_2"; any other type clears both to null, which is then shown as empty text.
            switch (message.what) {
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
         * Applies the geocoded address by status: a destination or pickup candidate updates its
         * panel and rebinds the Set button through setAlamat, while the opening status fills the
         * start address directly without waiting for a button press.
         */
        void setNilai() {
            if (status == PLACE_LOKASI_TUJUAN) {
                tvTujuan.setText(namaAlamat);
                tvTitle.setText("Set Lokasi Tujuan");
                btnSetAlamat.setText("Set Tujuan");
                Picasso.with(MapsActivity2.this).load(R.drawable.ic_lokasitujuan).noFade().into(imgInfoLokasi);
                setAlamat(namaAlamat, alamat, latLng, status);
            }
            if (status == PLACE_LOKASI_OPENING) {
                alamatAwal = alamat;
                namaAlamatAwal = namaAlamat;
                tvLokasi.setText(namaAlamat);
                tvLokasiAwal.setText(namaAlamat);

            }
            if (status == PLACE_LOKASI_AWAL) {
                tvLokasi.setText(namaAlamat);
                tvLokasiAwal.setText(namaAlamat);
                tvTitle.setText("Set Lokasi Jemput");
                btnSetAlamat.setText("Set JEMPUT");
                Picasso.with(MapsActivity2.this).load(R.drawable.ic_lokasijemput).noFade().into(imgInfoLokasi);
                setAlamat(namaAlamat, alamat, latLng, status);
            }

        }
    }

    /**
     * Sets up the bottom bar. The local navigation shadows the field of the same name, although
     * both come from the same view id. Selecting Home shows the map again and every other tab
     * hides it behind the fragment container.
     */
    private void buttomNav() {
        final BottomNavigationView navigation = findViewById(R.id.navigation);
        NavHelper.disableShift(navigation);

        menu = navigation.getMenu();
        menuItem = menu.getItem(0);
        menuItem.setChecked(true);

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        menuItem = menu.getItem(0);
                        menuItem.setChecked(true);
                        callFragment(new HomeFragment());
                        NavHelper.disableShift(navigation);
                        enableMap();
                        break;
                    case R.id.navigation_promo:
                        menuItem = menu.getItem(1);
                        menuItem.setChecked(true);
                        callFragment(new PromoFragment());
                        NavHelper.disableShift(navigation);
                        disableMap();
                        break;
                    case R.id.navigation_history:
                        menuItem = menu.getItem(2);
                        menuItem.setChecked(true);
                        callFragment(new HistoryFragment());
                        NavHelper.disableShift(navigation);
                        disableMap();
                        break;
                    case R.id.navigation_about:
                        menuItem = menu.getItem(3);
                        menuItem.setChecked(true);
                        callFragment(new AboutFragment());
                        NavHelper.disableShift(navigation);
                        disableMap();
                        break;
                    case R.id.navigation_profile:
                        menuItem = menu.getItem(4);
                        menuItem.setChecked(true);
                        callFragment(new ProfileFragment());
                        NavHelper.disableShift(navigation);
                        disableMap();
                        break;

                }
                // Returning false means the bar does not mark the tapped item itself, which is why
                // each case checks its item by hand.
                return false;
            }
        });
    }

    /**
     * Turns the device-location dot on or off; without either location permission it does nothing.
     */
    private void setMyLocationEnable(boolean enableOrDisable) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(enableOrDisable);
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
     * Replaces whatever fragment is in the container, so only one tab fragment exists at a time.
     */
    private void callFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    private void hideCariLokasi() {
        divCariLokasi.setVisibility(View.GONE);
        divHarga.setVisibility(View.VISIBLE);
    }

    /**
     * Returns from the route view to the search view, clearing the map and recentring on the last
     * device fix at zoom 16.
     */
    private void resetTampilan() {
        divHarga.setVisibility(View.GONE);
        divCariLokasi.setVisibility(View.VISIBLE);
        mMap.clear();
        setMyLocationEnable(true);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longtitude), 16));
    }

    /**
     * Greets the user by hour of day. "kk" gives hours 1 to 24, so 19 to 24 (midnight included) is
     * evening, 16 to 18 afternoon, 11 to 15 midday and 1 to 10 morning.
     */
    private void getWaktu() {
        long currentMillis = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("kk");
        int time = Integer.parseInt(sdf.format(currentMillis));

        String sapaan = "";

        if (time > 18) {
            sapaan = "Selamat Malam";
        } else {
            if (time > 15) {
                sapaan = "Selamat Sore";
            } else {
                if (time > 10) {
                    sapaan = "Selamat Siang";
                } else {
                    if (time <= 10) {
                        sapaan = "Selamat pagi";
                    }
                }
            }
        }

        User user = sharedPref.getUser();
        tvNama.setText(sapaan + ", " + user.nama);
    }

    /**
     * Binds every view the screen uses; all later steps assume these lookups found their views in
     * activity_main.
     */
    private void initView() {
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
    }

    @Override
    public void onBackPressed() {
        // While a route is shown, back clears it. Otherwise a second press within 2 seconds of the
        // first closes the screen, and a single press only shows the hint and arms the exit.
        if (resetAll) {
            resetAll = false;
            resetTampilan();
        } else if (willExit) {
            super.onBackPressed();
            finish();
        } else {
            Toast.makeText(this, "Tekan lagi untuk keluar", Toast.LENGTH_SHORT).show();
            willExit = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    willExit = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes fares, avatar and greeting each time the screen returns to the front.
        setValue();
    }

    private void setupDatabase() {
        // Room database "DbLokasi_2" for saved destinations. Main-thread queries are allowed, so
        // the list load and the duplicate check run on the UI thread.
        db = Room.databaseBuilder(getApplicationContext(),
                AppDbLokasi.class, "DbLokasi_2").allowMainThreadQueries().build();
    }

    /**
     * Inserts one saved destination off the main thread; the returned row id is not used, and the
     * list in rvSearch is not reloaded.
     */
    private void insertData(final TbLokasi data) {
        class SaveTask extends AsyncTask<Void, Void, Long> {

            @Override
            protected Long doInBackground(Void... voids) {
                return db.daoLokasi().insertData(data);
            }

            @Override
            protected void onPostExecute(Long status) {
            }
        }

        new SaveTask().execute();
    }

}

/*
 * Asks the Directions service for three driving routes between two points and reports the shortest
 * one by distance. The constructor starts all three requests asynchronously. Each successful
 * response stores its distance, duration text and route in fields and sets its flag, and getResult
 * goes on only once all three flags are set, so the report comes from whichever response is
 * handled last. The shorter of the toll-free and toll routes is then weighed against the shortest
 * toll-free alternative, which wins only when it is strictly shorter. A response whose status is
 * not OK only logs and shows a toast, leaving its flag unset.
 */
package com.elvezo.atlas.directionHelper;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.elvezo.atlas.R;
import com.elvezo.atlas.callback.DeractionCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class GetDirection {

    private DeractionCallback callback;
    private Activity context;

    /**
     * Each flag is set once the matching response has been handled, and getResult waits for all
     * three.
     */
    private boolean dirTol;
    private boolean dirNonTol;
    private boolean dirAlternatif;

    /**
     * Distances are in kilometres, as parsed by convertJarak.
     */
    private double jarakNonTol;
    private double jarakTol;
    private double jarakAlternatif;

    /**
     * Duration texts have every lowercase "m" turned into "M".
     */
    private String waktuNonTol;
    private String waktuTol;
    private String waktuAlternatif;

    private Route routeNonTol;
    private Route routeTol;
    private Route routeAlternatif;

    public GetDirection(Activity activity, LatLng origin, LatLng destination, DeractionCallback callback) {
        this.context = activity;
        this.callback = callback;
        // Starting the requests is the constructor's only work; the result comes later through the
        // callback.
        getDerection(origin, destination);
    }

    // Requests a toll-free route, a route with tolls and toll-free alternatives; the shortest is reported once all three arrive
    private void getDerection(LatLng origin, LatLng destination) {
        // The first request avoids toll roads and asks for no alternatives.
        GoogleDirection.withServerKey(context.getString(R.string.google_maps_key2))
                .from(origin)
                .to(destination)
                .transportMode("driving")
                .language("id")
                .optimizeWaypoints(true)
                .avoid("tolls")
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction, String rawBody) {
                        if (direction.isOK()) {
                            for (int i = 0; i < direction.getRouteList().size(); i++) {
                                Route oneRoute = direction.getRouteList().get(i);
                                // Only the first leg is read; these requests add no waypoints.
                                Leg oneLeg = oneRoute.getLegList().get(0);

                                String waktu = oneLeg.getDuration().getText().replace("m", "M");
                                jarakNonTol = convertJarak(oneLeg.getDistance().getText());
                                waktuNonTol = waktu;
                                routeNonTol = oneRoute;
                                dirNonTol = true;

                                // Each route in the list overwrites these fields, so the last one
                                // stands. Because getResult runs inside the loop, it can report
                                // more than once if the other two responses are already in.
                                getResult();
                            }
                        } else {
                            if (direction.getErrorMessage() != null) {
                                Log.e("MAPS", direction.getErrorMessage());
                            }
                            Toast.makeText(context, direction.getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDirectionFailure(Throwable t) {
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        // The second request is the same as the first, except that tolls are allowed.
        GoogleDirection.withServerKey(context.getString(R.string.google_maps_key2))
                .from(origin)
                .to(destination)
                .transportMode("driving")
                .language("id")
                .optimizeWaypoints(true)
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction, String rawBody) {
                        if (direction.isOK()) {
                            for (int i = 0; i < direction.getRouteList().size(); i++) {
                                Route oneRoute = direction.getRouteList().get(i);
                                Leg oneLeg = oneRoute.getLegList().get(0);

                                String waktu = oneLeg.getDuration().getText().replace("m", "M");
                                jarakTol = convertJarak(oneLeg.getDistance().getText());
                                waktuTol = waktu;
                                routeTol = oneRoute;
                                dirTol = true;

                                getResult();
                            }
                        } else {
                            if (direction.getErrorMessage() != null) {
                                Log.e("MAPS", direction.getErrorMessage());
                            }
                            Toast.makeText(context, direction.getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A failed toll request leaves dirTol false, so no result is ever reported.
                    @Override
                    public void onDirectionFailure(Throwable t) {
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        // The third request avoids tolls and asks for alternatives, so several routes may come
        // back.
        GoogleDirection.withServerKey(context.getString(R.string.google_maps_key2))
                .from(origin)
                .to(destination)
                .transportMode("driving")
                .language("id")
                .optimizeWaypoints(true)
                .avoid("tolls")
                .alternativeRoute(true)
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction, String rawBody) {
                        if (direction.isOK()) {
                            int index = 0;
                            // sJarak and nilaiJarak hold the same distances, but getSmallest sorts
                            // sJarak in place. nilaiJarak keeps response order, so its positions
                            // still match sWaktu, sRoute and sIndex.
                            ArrayList<Double> sJarak = new ArrayList<>();
                            ArrayList<Integer> sIndex = new ArrayList<>();
                            ArrayList<String> sWaktu = new ArrayList<>();
                            ArrayList<Route> sRoute = new ArrayList<>();
                            ArrayList<Double> nilaiJarak = new ArrayList<>();

                            for (int i = 0; i < direction.getRouteList().size(); i++) {
                                Route oneRoute = direction.getRouteList().get(i);
                                Leg oneLeg = oneRoute.getLegList().get(0);
                                // index is the route's one-based position in the response.
                                index = index + 1;
                                String waktu = oneLeg.getDuration().getText().replace("m", "M");
                                double jarak = convertJarak(oneLeg.getDistance().getText());

                                Log.d("Lewat Alternatif", "\nGet Jarak: " + jarak + " Get Waktu: " + waktu + " Route : " + direction.getRouteList().get(i));

                                sJarak.add(convertJarak(oneLeg.getDistance().getText()));
                                sWaktu.add(waktu);
                                sRoute.add(direction.getRouteList().get(i));
                                sIndex.add(index);
                                nilaiJarak.add(jarak);
                            }

                            // A response that is OK but lists no routes makes getSmallest throw on
                            // get(0).
                            getIndex(nilaiJarak, sWaktu, sRoute, getSmallest(sJarak), sIndex);
                            dirAlternatif = true;

                            getResult();
                        } else {
                            if (direction.getErrorMessage() != null) {
                                Log.e("MAPS", direction.getErrorMessage());
                            }
                            Toast.makeText(context, direction.getStatus(), Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onDirectionFailure(Throwable t) {
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // Sorts the list ascending in place and returns its first element
    private static double getSmallest(ArrayList<Double> jarakList) {
        double swap;
        // This is an exchange sort, where each pass moves the smallest remaining value to position
        // i: [12.5, 8.0, 10.2] becomes [8.0, 12.5, 10.2] and then [8.0, 10.2, 12.5], and 8.0 is
        // returned.
        for (int i = 0; i < jarakList.size(); i++) {
            for (int j = i + 1; j < jarakList.size(); j++) {
                if (jarakList.get(i) > jarakList.get(j)) {
                    swap = jarakList.get(i);
                    jarakList.set(i, jarakList.get(j));
                    jarakList.set(j, swap);
                }
            }
        }
        return jarakList.get(0);
    }

    /**
     * Finds the unsorted entry equal to the shortest distance and copies its distance, duration
     * and route into the alternative fields; the local index is only logged.
     */
    private void getIndex(ArrayList<Double> nilaiJarak, ArrayList<String> sWaktu,  ArrayList<Route> routes, double jarakDekat, ArrayList<Integer> indexs){
        int index =0;
        for (int i = 0; i < indexs.size(); i++) {
            // The Double unboxes for a numeric compare, and exact equality holds because both
            // values come from parsing the same text. If two routes tie, the later one wins, since
            // the loop keeps overwriting.
            if (nilaiJarak.get(i) == jarakDekat){
                index = indexs.get(i) - 1;
                jarakAlternatif = nilaiJarak.get(i);
                waktuAlternatif = sWaktu.get(i);
                routeAlternatif = routes.get(i);
            }

            Log.d("Comper Alternatif", "sJarak: " + nilaiJarak.get(i) + " Index: " + (indexs.get(i) - 1) + " Waktu: " + sWaktu.get(i) + " Route: " + routes.get(i));
        }

        // The logged index is zero-based, one less than the stored position.
        Log.d("Jalan Alternatif"," Index: " + index + " Jarak terdekat" + jarakAlternatif  +" Waktu: " + waktuAlternatif + " Route: " + routeAlternatif);
    }
    private void getResult(){
        if (dirNonTol && dirTol && dirAlternatif){
            // Ties go to the toll route, so 12.0 against 12.0 passes the toll values on.
            if (jarakNonTol < jarakTol){
                compareDgnAlternatif(waktuNonTol, jarakNonTol, routeNonTol, "Lewat Non Tol");
            } else {
                compareDgnAlternatif(waktuTol, jarakTol, routeTol, "Lewat use Tol");
            }
        }
    }

    private void compareDgnAlternatif(String waktu, double jarak, Route route, String rute){
        // The alternative must be strictly shorter: 9.5 against 10.0 reports the alternative,
        // while 10.0 against 10.0 keeps the route passed in.
        if (jarakAlternatif < jarak){
            callback.getResult(waktuAlternatif, jarakAlternatif, routeAlternatif);
            Log.d("Respon", "Lewat Alternat \nGet Jarak Non Tol: " + jarakNonTol + " Get Waktu Non Tol: " + waktuNonTol + " \nGet Jarak use Tol: " + jarakTol + " Get Waktu use Tol: " + waktuTol + " \nGet Jarak Alternat: " + jarakAlternatif+ " Get Waktu use Tol: " + waktuAlternatif);
        } else {
            callback.getResult(waktu, jarak, route);
            Log.d("Respon", rute + " \nGet Jarak Non Tol: " + jarakNonTol + " Get Waktu Non Tol: " + waktuNonTol + " \nGet Jarak use Tol: " + jarakTol + " Get Waktu use Tol: " + waktuTol + " \nGet Jarak Alternat: " + jarakAlternatif+ " Get Waktu use Tol: " + waktuAlternatif);
        }
    }

    // Parses a distance text such as "1.234,5 km" into a number
    private Double convertJarak(String value){
        String jarak = value;
        jarak = jarak.replace("km", "");
        jarak = jarak.replace(" ", "");
        // Dots are dropped as thousands separators before commas become decimal points; in the
        // other order the new point would be removed as well. For example, "1.234,5 km" becomes
        // "1234.5".
        jarak = jarak.replace(".", "");
        jarak = jarak.replace(",", ".");
        // This runs after "km" is gone, so a bare "m" suffix marks metres, e.g. "850 m" gives 0.85.
        if (jarak.contains("m")){
            return Double.parseDouble(jarak.replace("m", "")) / 1000;
        }
        // Text that is not a number in one of these forms makes parseDouble throw
        // NumberFormatException.
        return Double.parseDouble(jarak);

    }
}

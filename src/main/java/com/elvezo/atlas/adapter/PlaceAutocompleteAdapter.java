/*
 * Supplies place suggestions from the Places GeoDataClient to an autocomplete text field. As the
 * user types, the filter's performFiltering runs on a worker thread and calls getAutocomplete,
 * which blocks on the predictions task and freezes the returned buffer into a plain list.
 * publishResults then stores that list in mResultList on the UI thread and refreshes the view,
 * while getView draws each prediction as two lines with the matched text in bold. The bounds and
 * place filter given to the constructor, or the bounds changed later with setBounds, restrict
 * every query, and network failures are reported through the OnFailureCallback.
 */
package com.elvezo.atlas.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.elvezo.atlas.callback.OnFailureCallback;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    private static final String TAG = "PlaceAutocompleteAdapter";
    /**
     * One bold span is shared as the style applied to the matched parts of every row's text.
     */
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    /**
     * Current results returned by this adapter.
     */
    private ArrayList<AutocompletePrediction> mResultList;
    /**
     * Bounds used to restrict the request to a geographical area.
     */
    private LatLngBounds mBounds;
    /**
     * The autocomplete filter used to restrict queries to a specific set of place types.
     */
    private AutocompleteFilter mPlaceFilter;
    /**
     * Handles autocomplete requests.
     */
    private GeoDataClient mGeoDataClient;

    /**
     * Receives ("Network Error", 0) when a query fails with a network error.
     */
    private OnFailureCallback callback;

    public PlaceAutocompleteAdapter(Context context, GeoDataClient geoDataClient ,
                                    LatLngBounds bounds, AutocompleteFilter filter, OnFailureCallback callback) {
        // The two-line system row provides text1 and text2, which getView fills with the primary
        // and secondary text.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        mGeoDataClient = geoDataClient;
        mBounds = bounds;
        mPlaceFilter = filter;
        this.callback = callback;
    }

    /**
     * Sets the bounds for all subsequent queries.
     */
    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }

    @Override
    public int getCount() {
        // Null until a query first returns predictions.
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        // Reads from mResultList, the list that publishResults last stored.
        return mResultList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and writes a default text into text1; the lines
        // below overwrite it with the styled prediction text.
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getItem(position);
        TextView textView1 = row.findViewById(android.R.id.text1);
        TextView textView2 = row.findViewById(android.R.id.text2);
        textView1.setText(item.getPrimaryText(STYLE_BOLD));
        textView2.setText(item.getSecondaryText(STYLE_BOLD));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<AutocompletePrediction> filterData = new ArrayList<>();
                // A null constraint, as when the field is cleared, skips the query and yields an
                // empty list with count 0.
                if (constraint != null) {
                    filterData = getAutocomplete(constraint);
                }

                results.values = filterData;
                // getAutocomplete returns null after a timeout, an interruption or an API error,
                // so the count falls back to 0.
                if (filterData != null) {
                    results.count = filterData.size();
                } else {
                    results.count = 0;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A non-empty result replaces mResultList and notifies a change. An empty or
                // failed one leaves mResultList as it was and only calls notifyDataSetInvalidated.
                if (results != null && results.count > 0) {
                    mResultList = (ArrayList<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // When a suggestion is picked, the field takes the prediction's full text; passing
                // a null style leaves it unstyled.
                if (resultValue instanceof AutocompletePrediction) {
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
    }

    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        Log.i(TAG, "Starting autocomplete query for: " + constraint);

        // mBounds and mPlaceFilter are read when the query starts, so a setBounds call takes
        // effect from the next query onward.
        Task<AutocompletePredictionBufferResponse> results =
                mGeoDataClient.getAutocompletePredictions(constraint.toString(), mBounds,
                        mPlaceFilter);
        try {
            // Waits up to 60 seconds. An execution error is only logged here; getResult below then
            // decides the outcome. After a timeout or interruption the task is unfinished, so
            // there is no result and the query counts as failed.
            Tasks.await(results, 60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException | TimeoutException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // getResult throws RuntimeExecutionException if the task failed, which the catch below
            // handles.
            AutocompletePredictionBufferResponse autocompletePredictions = results.getResult();

            Log.i(TAG, "Query completed. Received " + autocompletePredictions.getCount()
                    + " predictions.");

            // freezeAndClose copies each prediction into a standalone object and releases the
            // buffer, so the returned list stays valid after the buffer is closed.
            return DataBufferUtils.freezeAndClose(autocompletePredictions);
        } catch (RuntimeExecutionException e) {
            Log.d("Getting Error", "" + e.getMessage());
            // Messages containing NETWORK_ERROR go to the callback; any other failure shows a
            // toast instead, and both paths return null.
            if (e.getMessage().contains("NETWORK_ERROR")) {
                callback.getResult("Network Error", 0);
            }else {
                Toast.makeText(getContext(), "Error On Connecting Api Service", Toast.LENGTH_SHORT).show();
            }
            Log.e(TAG, "Error getting autocomplete prediction API call", e);
            return null;
        }
    }
}
